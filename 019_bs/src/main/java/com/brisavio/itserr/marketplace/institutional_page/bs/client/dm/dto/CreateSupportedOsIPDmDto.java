/*
 * Lombok data holder with one string field per operating system; the fields are independent, and
 * any of them may be left null.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class CreateSupportedOsIPDmDto {
    private String macOs;
    private String linux;
    private String windows;
}
