/*
 * Exposes the Zenodo API by passing each call straight to ZenodoService. One call returns the
 * OAuth settings a client needs; the other starts an export from an authorisation code and an item
 * id.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.controller;

import com.brisavio.itserr.marketplace.zenodo.bs.api.ZenodoApi;
import com.brisavio.itserr.marketplace.zenodo.bs.dto.InputCreateZenodoExportDto;
import com.brisavio.itserr.marketplace.zenodo.bs.dto.OutputZenodoConfigDto;
import com.brisavio.itserr.marketplace.zenodo.bs.service.ZenodoService;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class ZenodoController implements ZenodoApi {

    private final ZenodoService zenodoService;

    @Override
    public OutputZenodoConfigDto getZenodoConfig() {
        return zenodoService.getConfig();
    }

    /**
     * Returns no body, so a refusal can reach the caller only as an exception thrown by the
     * service.
     */
    @Override
    public void createExport(final InputCreateZenodoExportDto exportRequest) {
        zenodoService.createExport(exportRequest);
    }

}
