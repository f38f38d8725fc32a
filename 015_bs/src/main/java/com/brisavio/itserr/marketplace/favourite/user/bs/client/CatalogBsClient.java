/*
 * Declarative Feign client for the catalog service: getItemById issues a GET for one item by its
 * string ID, against the base URL read from the favourite-user.bs.catalog-bs.base-url property.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.client;

import com.brisavio.itserr.marketplace.favourite.user.bs.dto.catalog.OutputItemDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(name = "catalog-bs", url = "${favourite-user.bs.catalog-bs.base-url}")
public interface CatalogBsClient {

	@GetMapping(path = "/catalog/items/{id}")
	OutputItemDto getItemById(@PathVariable(name="id") String id);
	
	
}
