/*
 * Holds the fields a patch may change on a favourite, which here is only the followed flag.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "InputPatchFavouriteUserItem", description = "DTO for patching a favourite user item: absent fields stay")
public class InputPatchFavouriteUserItemDto {

    /**
     * The field is a boxed Boolean, so null can mean "leave as is" while false turns following
     * off.
     */
    @Schema(description = "Whether the user follows the item's news", example = "false")
    private Boolean followed;
}
