package com.brisavio.itserr.marketplace.news.bs.client.dto.institutionalpage;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The search of institutional-page-bs's published pages, here by ids only.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputSearchPublishedInstitutionalPageDto {

    private List<UUID> ids;
}
