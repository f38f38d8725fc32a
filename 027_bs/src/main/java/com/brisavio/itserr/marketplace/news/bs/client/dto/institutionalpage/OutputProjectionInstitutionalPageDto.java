package com.brisavio.itserr.marketplace.news.bs.client.dto.institutionalpage;

/**
 * How much of each page institutional-page-bs answers.
 */
public enum OutputProjectionInstitutionalPageDto {
    SUMMARY,
    FULL
}
