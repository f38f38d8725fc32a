package com.brisavio.itserr.marketplace.news.dm.entity;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An institutional page linked to a news item: one element {"id", "name"} of the news'
 * institutional_pages JSON array.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class InstitutionalPage {

    private UUID id;

    private String name;
}
