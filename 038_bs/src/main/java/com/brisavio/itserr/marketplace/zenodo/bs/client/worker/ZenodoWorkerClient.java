/*
 * Feign client that forwards export jobs to a separate worker service; its base URL comes from the
 * zenodo.bs.zenodo-worker.base-url property.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.client.worker;

import com.brisavio.itserr.marketplace.zenodo.bs.client.worker.dto.InputZenodoWorkerExportRequestDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Client for the Zenodo worker API.
 */
@FeignClient(name = "zenodo-worker", url = "${zenodo.bs.zenodo-worker.base-url}")
public interface ZenodoWorkerClient {

  /**
   * Posts the request as JSON and ignores any response body. With Feign's default error handling,
   * a non-2xx status from the worker is raised to the caller as a FeignException.
   */
  @PostMapping(path = "/zenodo/depositions", consumes = "application/json")
  void triggerExport(@RequestBody InputZenodoWorkerExportRequestDto workerRequest);

}
