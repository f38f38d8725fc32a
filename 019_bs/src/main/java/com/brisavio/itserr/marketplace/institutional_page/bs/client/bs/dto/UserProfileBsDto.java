package com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** A profile answered by the user profile service; only its id is read. */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserProfileBsDto {
    private UUID id;
}
