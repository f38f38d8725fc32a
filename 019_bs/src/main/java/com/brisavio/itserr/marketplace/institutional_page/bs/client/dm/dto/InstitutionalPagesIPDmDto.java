/*
 * Holds one slice of institutional-page records with a nested Page block describing that slice;
 * Lombok generates the accessors, constructors, builder, equality and toString.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class InstitutionalPagesIPDmDto {
    @Getter
    @Setter
    private List<InstitutionalPageIPDmDto> content;

    @Getter
    @Setter
    private Page page;

    /**
     * Page keeps its size, number and totals as primitive longs, so a Page built with the
     * no-argument constructor, or with builder fields left unset, reports zero instead of null.
     */
    @Builder
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Page {
        @Getter
        @Setter
        private long size;

        @Getter
        @Setter
        private long number;

        @Getter
        @Setter
        private long totalElements;

        @Getter
        @Setter
        private long totalPages;
    }
}
