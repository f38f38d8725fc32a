package com.brisavio.itserr.marketplace.catalog.bs.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A catalog item. The properties that no field names are kept in {@code otherProperties} and
 * written back out, so an item passed on (to the search index) keeps all that it was read with.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputItemDto {
    private UUID id;
    private String title;
    private ItemStatus status;
    private OutputItemTypeDto type;
    private OutputItemPublicationDto publication;
    private OutputUserProfileDto maintainer;
    private List<OutputItemAuthorDto> authors;
    private OutputItemInstitutionalPageDto institutionalPage;
    @Builder.Default
    private Map<String, Object> otherProperties = new LinkedHashMap<>();

    @JsonAnyGetter
    public Map<String, Object> getOtherProperties() {
        return otherProperties;
    }

    @JsonAnySetter
    public void setOtherProperty(String name, Object value) {
        otherProperties.put(name, value);
    }
}
