/*
 * Catalog publication as this service returns it alongside an institutional page.
 * PublicationMapperImpl fills it from a catalog item. The maintainer carries only id, names and
 * email, and its other fields stay empty.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import java.time.LocalDate;
import java.util.UUID;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Schema(name = "OutputPublicationDto", description = "Output DTO of a catalog publication of the institutional page")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputPublicationDto {
    private UUID id;
    private String title;
    private String status;
    private String type;
    private LocalDate publicationDate;
    private OutputUserProfileDto maintainer;
}
