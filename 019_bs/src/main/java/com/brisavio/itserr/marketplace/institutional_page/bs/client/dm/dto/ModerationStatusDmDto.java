/*
 * Holds a moderation outcome as a boxed approved flag, which can be null as well as true or false,
 * plus a message string.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@AllArgsConstructor
@Builder
public class ModerationStatusDmDto {
    @Getter
    @Setter
    private Boolean approved;

    @Getter
    @Setter
    private String message;
}
