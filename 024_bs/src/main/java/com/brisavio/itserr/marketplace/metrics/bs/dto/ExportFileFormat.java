/*
 * Lists the file formats a metrics report download can ask for.
 */
package com.brisavio.itserr.marketplace.metrics.bs.dto;

public enum ExportFileFormat {
    CSV, EXCEL, PDF
}
