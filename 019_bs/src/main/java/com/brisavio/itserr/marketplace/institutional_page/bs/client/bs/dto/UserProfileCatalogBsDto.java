/*
 * Carries a catalog user's id, names and email; Lombok supplies accessors, a builder and both
 * constructors, so Jackson can bind it.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** A user as the catalog service names it. */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserProfileCatalogBsDto {
    private UUID id;
    private String firstName;
    private String lastName;
    private String email;
}
