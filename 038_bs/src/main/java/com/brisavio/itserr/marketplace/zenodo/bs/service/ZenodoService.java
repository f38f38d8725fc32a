/*
 * Contract for the Zenodo export feature: one call returns Zenodo settings for clients, the other
 * starts an export from a non-null request.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.service;

import com.brisavio.itserr.marketplace.zenodo.bs.dto.InputCreateZenodoExportDto;
import com.brisavio.itserr.marketplace.zenodo.bs.dto.OutputZenodoConfigDto;

import org.springframework.lang.NonNull;

public interface ZenodoService {

    OutputZenodoConfigDto getConfig();

    void createExport(@NonNull InputCreateZenodoExportDto request);

}
