/*
 * Mutable value object holding a button's label, link, type and icon CSS class as strings, with
 * Lombok-generated builder, accessors, equality and toString.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * With no no-args constructor, instances come only from the builder or the four-argument
 * constructor, in field order.
 */
@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class ButtonIPDmDto {
    private String label;
    private String link;
    private String buttonType;
    private String iconCssClass;
}
