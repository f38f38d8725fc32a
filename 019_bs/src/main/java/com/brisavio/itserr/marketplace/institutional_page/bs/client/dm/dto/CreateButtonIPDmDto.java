/*
 * Holds the same four button strings as ButtonIPDmDto but as a separate type, so Lombok's equals
 * never matches a ButtonIPDmDto holding equal values.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class CreateButtonIPDmDto {
    private String label;
    private String link;
    private String buttonType;
    private String iconCssClass;
}
