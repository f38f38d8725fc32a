package com.brisavio.itserr.marketplace.metrics.bs.dto;

import lombok.Getter;

/**
 * Represents the type of the report to be generated
 */
@Getter
public enum ReportType {

    /**
     * getValue returns this capitalised label, not the constant name.
     */
    SUMMARY("Summary"),
    DETAIL("Detail");

    private final String value;

    ReportType(String value) {
        this.value = value;
    }

}
