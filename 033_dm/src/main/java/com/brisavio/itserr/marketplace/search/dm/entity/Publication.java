/*
 * Holds the publication date and location embedded in a reference document.
 */
package com.brisavio.itserr.marketplace.search.dm.entity;

import com.brisavio.itserr.marketplace.search.dm.constant.DateTimeFormats;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.elasticsearch.annotations.Field;
import org.springframework.data.elasticsearch.annotations.FieldType;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class Publication {

	/**
	 * The empty format list drops the built-in Elasticsearch date formats, so dates are written
	 * and parsed only by the DateTimeFormats.ISO_DATE pattern.
	 */
	@Field(type = FieldType.Date, format = {}, pattern = DateTimeFormats.ISO_DATE)
	private LocalDate date;

	@Field(type = FieldType.Object)
    private Location location;

}
