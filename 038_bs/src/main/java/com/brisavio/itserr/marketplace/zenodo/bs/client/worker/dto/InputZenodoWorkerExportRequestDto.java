/*
 * Payload sent to the worker for one export: the item id, its type, and the Zenodo access and
 * refresh tokens passed along with it.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.client.worker.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO for Zenodo worker export request.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class InputZenodoWorkerExportRequestDto {

  private UUID itemId;

  private String type;

  private String zenodoJwtToken;

  private String zenodoJwtRefreshToken;

}
