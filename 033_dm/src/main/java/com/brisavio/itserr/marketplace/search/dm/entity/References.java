/*
 * Holds citation data for an Elasticsearch document: DOI strings plus manual reference objects.
 * Lombok supplies accessors, builder and constructors, and unknown JSON properties are ignored.
 */
package com.brisavio.itserr.marketplace.search.dm.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.elasticsearch.annotations.Field;
import org.springframework.data.elasticsearch.annotations.FieldType;
import org.springframework.data.elasticsearch.annotations.InnerField;
import org.springframework.data.elasticsearch.annotations.MultiField;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class References {
    /**
     * DOIs get analyzed full-text search plus a dois.keyword subfield for exact matches; values
     * over 256 characters are left out of that subfield.
     */
    @MultiField(
            mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256)
    )
    private List<String> dois;

    @Field(type = FieldType.Object)
    private List<ManualReference> manualReferences;
}
