/*
 * Carries one paragraph of an institutional page as sent by a client; only the title is required,
 * while the text, two URLs and labels are optional but length-bounded, and every supplied label
 * must hold real text.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import com.brisavio.itserr.marketplace.institutionalpage.dm.util.Constants;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Schema(name = "InputParagraphDto", description = "Input DTO of a paragraph related to the institutional page")
@AllArgsConstructor
@Builder
@Data
public class InputParagraphDto {

    @Schema(description = "The title of the paragraph", example = "Outcomes")
    @NotBlank(message = "Required field")
    @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
    private String title;

    /**
     * Allowed up to MAX_LONG_TEXT_LENGTH, the larger text limit, and may be null or empty.
     */
    @Schema(description = "The content of the paragraph", example = "A shared library of reusable software components")
    @Size(max = Constants.MAX_LONG_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
    private String content;

    /**
     * Optional and bounded only by MAX_URL_LENGTH; the content of the URL is not checked.
     */
    @Schema(description = "The image url of the paragraph", example = "https://picsum.photos/200")
    @Size(max = Constants.MAX_URL_LENGTH, message = "Field length must be between {min} and {max}")
    private String imageUrl;

    /**
     * Validated the same way as imageUrl: may be null, otherwise length-limited to MAX_URL_LENGTH.
     */
    @Schema(description = "The resource url of the paragraph", example = "https://www.example.com/")
    @Size(max = Constants.MAX_URL_LENGTH, message = "Field length must be between {min} and {max}")
    private String resourceUrl;

    /**
     * The list itself may be null or empty, but each element is checked: for example ["god", " "]
     * is rejected because the second label is blank, and a label longer than
     * MAX_MEDIUM_TEXT_LENGTH fails too.
     */
    @Schema(description = "list of labels related to the paragraph", example = "[\"god\",\"marriage\"]")
    private List<@NotBlank(message = "Required field") @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}") String> labels;
}
