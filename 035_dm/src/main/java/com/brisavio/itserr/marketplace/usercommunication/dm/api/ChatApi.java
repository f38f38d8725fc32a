package com.brisavio.itserr.marketplace.usercommunication.dm.api;

import io.swagger.v3.oas.annotations.Hidden;

/**
 * Hidden keeps this interface out of the generated OpenAPI document; it declares no operations.
 */
@Hidden
public interface ChatApi {
}
