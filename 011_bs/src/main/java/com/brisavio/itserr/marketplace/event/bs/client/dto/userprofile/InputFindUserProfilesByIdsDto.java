package com.brisavio.itserr.marketplace.event.bs.client.dto.userprofile;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of the user profile lookup by ids.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputFindUserProfilesByIdsDto {
    private List<UUID> ids;
}
