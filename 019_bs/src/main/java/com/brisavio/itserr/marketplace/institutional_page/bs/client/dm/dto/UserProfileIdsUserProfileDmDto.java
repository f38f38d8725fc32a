/*
 * Wraps a list of user profile UUIDs; Lombok generates accessors and a one-argument constructor
 * only.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserProfileIdsUserProfileDmDto {
    private List<UUID> ids;
}
