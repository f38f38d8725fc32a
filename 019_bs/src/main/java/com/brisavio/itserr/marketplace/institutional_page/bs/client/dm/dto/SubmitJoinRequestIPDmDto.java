/*
 * The message of a join request for the data manager; unlike InputSubmitJoinRequestDto, it carries
 * no length constraint.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SubmitJoinRequestIPDmDto {
    private String message;
}
