/*
 * Maps a manually entered bibliographic reference to Elasticsearch fields: searchable text for
 * title, URL and venue, exact keywords for volume, paragraph and pages, and embedded objects for
 * authors and publication.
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
public class ManualReference {

	/**
	 * Indexed as analyzed text for full-text search and as a title.keyword subfield for exact
	 * matching; values over 256 characters are left out of the keyword subfield only.
	 */
	@MultiField(
		mainField = @Field(type = FieldType.Text),
		otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256)
	)
	private String title;

	@MultiField(
		mainField = @Field(type = FieldType.Text),
		otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256)
	)
	private String url;

	@MultiField(
		mainField = @Field(type = FieldType.Text),
		otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256)
	)
	private String journalOrConference;

	/**
	 * Object type, not nested, so fields of different authors are flattened together and one query
	 * can match parts of two authors.
	 */
	@Field(type = FieldType.Object)
	private List<Author> authors;

	@Field(type = FieldType.Keyword)
	private String volume;

	@Field(type = FieldType.Keyword)
    private String paragraph;

	@Field(type = FieldType.Keyword)
    private String pages;
	
	@Field(type = FieldType.Object)
    private Publication publication;
}
