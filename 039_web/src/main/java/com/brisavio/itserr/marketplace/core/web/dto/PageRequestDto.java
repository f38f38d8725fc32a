package com.brisavio.itserr.marketplace.core.web.dto;

import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * What page of a list a caller asks for.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PageRequestDto {
    private int pageNumber;
    private int pageSize;
    private String sort;
    private SortDirection direction;
}
