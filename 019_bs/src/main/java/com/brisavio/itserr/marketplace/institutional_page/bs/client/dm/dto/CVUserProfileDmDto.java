/*
 * Mutable value object describing a CV file by URL, name and size, with a Lombok builder,
 * accessors, equality, toString and both constructors.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class CVUserProfileDmDto {
    private String fileUrl;
    private String filename;
    /**
     * Being a primitive long, an unset size reads as 0 rather than null.
     */
    private long size;
}
