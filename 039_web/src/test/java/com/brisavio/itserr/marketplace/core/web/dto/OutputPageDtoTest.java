/*
 * Checks that OutputPageDto reads the JSON that Spring Data's PagedModel writes, and writes the
 * same JSON tree back, both from the read DTO and when built from a Page. Also checks that map and
 * emptyWithPageSize keep the page metadata.
 */
package com.brisavio.itserr.marketplace.core.web.dto;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.web.PagedModel;

class OutputPageDtoTest {

    private final ObjectMapper objectMapper = new ObjectMapper();

    @Test
    void readsWhatADataManagerWritesAndWritesTheSameShape() throws Exception {
        // Page index 1 of size 2 with 7 elements in total gives ceil(7 / 2) = 4 total pages.
        PageImpl<String> page = new PageImpl<>(List.of("a", "b"), PageRequest.of(1, 2), 7);
        String served = objectMapper.writeValueAsString(new PagedModel<>(page));

        OutputPageDto<String> read = objectMapper.readValue(served, new TypeReference<>() { });

        assertThat(read.getContent()).containsExactly("a", "b");
        assertThat(read.getPage().getTotalElements()).isEqualTo(7);
        assertThat(read.getPage().getTotalPages()).isEqualTo(4);
        // Comparing JSON trees ignores field order and formatting and checks only the shape and
        // values.
        assertThat(objectMapper.readTree(objectMapper.writeValueAsString(read)))
                .isEqualTo(objectMapper.readTree(served));
        assertThat(objectMapper.readTree(objectMapper.writeValueAsString(OutputPageDto.fromPage(page))))
                .isEqualTo(objectMapper.readTree(served));
    }

    @Test
    void mapKeepsThePage() {
        // An unpaged PageImpl of two elements has a total of 2. map converts the content to
        // lengths and keeps the metadata.
        OutputPageDto<Integer> mapped = OutputPageDto.fromPage(new PageImpl<>(List.of("a", "bb"))).map(String::length);

        assertThat(mapped.getContent()).containsExactly(1, 2);
        assertThat(mapped.getPage().getTotalElements()).isEqualTo(2);
        // The size survives even with no content.
        assertThat(OutputPageDto.emptyWithPageSize(5).getPage().getSize()).isEqualTo(5);
    }
}
