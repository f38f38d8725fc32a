/*
 * Fetches the approved catalog items that belong to a set of institutional pages and returns them
 * as publication DTOs grouped by page id. getPublications makes a single ItemClient call for all
 * requested pages, drops items that carry no page or page id, and groups the rest by that id. Each
 * item is converted through toOutputPublication, which chooses the summary or the full
 * PublicationMapper method from the projection.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.repository;

import com.brisavio.itserr.marketplace.catalog.bs.client.ItemClient;
import com.brisavio.itserr.marketplace.catalog.bs.dto.ItemStatus;
import com.brisavio.itserr.marketplace.catalog.bs.dto.OutputItemDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputPublicationDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.mapper.PublicationMapper;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Spring bean whose Lombok-generated constructor injects the two final fields below.
 */
@Component
@RequiredArgsConstructor
public class CatalogRepository {

    private final ItemClient itemClient;

    private final PublicationMapper publicationMapper;

    public Map<UUID, List<OutputPublicationDto>> getPublications(
            List<UUID> institutionalPageIds,
            OutputProjection outputProjection
    ) {
        // One request covers every page id. Page 0 with size Integer.MAX_VALUE asks for all
        // matches in a single page, so getContent holds the whole result. The status argument
        // limits it to ItemStatus.APPROVED.
        List<OutputItemDto> items = itemClient.getAllItems(
                0,
                Integer.MAX_VALUE,
                null,
                null,
                null,
                null,
                null,
                null,
                ItemStatus.APPROVED,
                institutionalPageIds
        ).getContent();
        // The null filters keep groupingBy from being handed a null key, which it rejects with a
        // NullPointerException. A requested page id with no items gets no entry, so callers must
        // expect absent keys rather than empty lists. For example, items A and B on page P1 and C
        // on P2 give {P1: [A, B], P2: [C]}, and a requested P3 is missing.
        return items.stream()
                .filter(Objects::nonNull)
                .filter(item -> Objects.nonNull(item.getInstitutionalPage()))
                .filter(item -> Objects.nonNull(item.getInstitutionalPage().getId()))
                .collect(Collectors.groupingBy(
                        itemDto -> itemDto.getInstitutionalPage().getId(),
                        Collectors.mapping(
                                item -> toOutputPublication(item, outputProjection),
                                Collectors.toList()
                        )
                ));
    }

    private OutputPublicationDto toOutputPublication(
            OutputItemDto item,
            OutputProjection outputProjection
    ) {
        // Only SUMMARY picks the summary mapper. A null or any other projection yields the full
        // DTO, and calling equals on the constant keeps a null projection from throwing.
        if (OutputProjection.SUMMARY.equals(outputProjection))
            return publicationMapper.toOutputPublicationSummaryDto(item);
        return publicationMapper.toOutputPublicationDto(item);
    }

}
