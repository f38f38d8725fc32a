/*
 * Pairs an operation type with the institutional page it applies to; Lombok supplies accessors,
 * equality, toString, a builder and an all-arguments constructor.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import com.brisavio.itserr.marketplace.institutional_page.bs.enums.OperationType;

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
public class ModerationIPDmDto {
    @Getter
    @Setter
    private OperationType operationType;

    @Getter
    @Setter
    private InstitutionalPageIPDmDto institutionalPage;
}
