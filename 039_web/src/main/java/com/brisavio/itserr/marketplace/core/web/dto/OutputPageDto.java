/*
 * Carries one page of results as a content list plus a block with the size, number and totals. A
 * page is built either empty or from a Spring Data Page, and map converts it element by element
 * while keeping the same block.
 */
package com.brisavio.itserr.marketplace.core.web.dto;

import java.util.List;
import java.util.function.Function;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.domain.Page;

/**
 * A page of results, in the shape that Spring Data writes a page in ({@code VIA_DTO}):
 * {@code {content, page{size, number, totalElements, totalPages}}}.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputPageDto<T> {

    private List<T> content;
    private PageMetadata page;

    /**
     * The content is an immutable empty list, so callers cannot add to it, and the block passed in
     * is kept as it is.
     */
    public static <T> OutputPageDto<T> emptyWithPage(PageMetadata page) {
        return OutputPageDto.<T>builder().content(List.of()).page(page).build();
    }

    public static <T> OutputPageDto<T> emptyWithPageSize(int size) {
        // The totals are zero, so a size of 20 gives size 20, number 0, totalElements 0 and
        // totalPages 0.
        return emptyWithPage(new PageMetadata(size, 0, 0, 0));
    }

    public static <T> OutputPageDto<T> fromPage(Page<T> page) {
        return OutputPageDto.<T>builder()
                .content(page.getContent())
                .page(new PageMetadata(page.getSize(), page.getNumber(), page.getTotalElements(), page.getTotalPages()))
                .build();
    }

    public <R> OutputPageDto<R> map(Function<? super T, ? extends R> mapper) {
        // A null content maps to an empty list instead of failing, and the new page points to the
        // same block object, so the two pages share it.
        List<R> mapped = content == null ? List.of() : content.stream().<R>map(mapper).toList();
        return OutputPageDto.<R>builder().content(mapped).page(page).build();
    }

    /**
     * The page's size, number (from 0), and totals.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class PageMetadata {
        private long size;
        private long number;
        private long totalElements;
        private long totalPages;
    }
}
