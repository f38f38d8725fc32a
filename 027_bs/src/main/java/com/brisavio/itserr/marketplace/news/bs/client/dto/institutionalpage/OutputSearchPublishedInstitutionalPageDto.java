package com.brisavio.itserr.marketplace.news.bs.client.dto.institutionalpage;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The part of a published institutional page that news use: its id and name.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputSearchPublishedInstitutionalPageDto {

    private UUID id;
    private String name;
}
