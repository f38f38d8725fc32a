/*
 * Holds a user profile that can stand as a favourite's item detail and also fills the WP leader
 * lists of institutional pages. Its UUID serves as the item id, and getName derives a display name
 * from the two name parts.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.dto.people;

import com.brisavio.itserr.marketplace.favourite.user.bs.dto.FavouriteUserItemDetail;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user profile as user-profile-dm returns it; name is the first and last names.
 */
@Data
@NoArgsConstructor
public class OutputUserProfileDto implements FavouriteUserItemDetail {

    private UUID id;
    private String firstName;
    private String lastName;
    private String email;
    private String preferredUsername;
    private String imageUrl;
    private String orcid;
    private String shortBio;
    private String organizationAffiliation;
    private List<OutputExpertiseDto> expertises;

    /**
     * Keeps only the non-null, non-blank parts and joins them with one space: ("A", "B") gives "A
     * B", (" ", "B") gives "B", and two missing parts give an empty string. Kept parts are not
     * trimmed. As a getter with no field behind it, this method is also written as a name
     * property.
     */
    public String getName() {
        return Stream.of(firstName, lastName).filter(part -> part != null && !part.isBlank())
                .collect(Collectors.joining(" "));
    }

    @Override
    public String getItemId() {
        // This uses the same null-safe UUID-to-text step as the institutional page, so a profile
        // without an id has no item id.
        return id == null ? null : id.toString();
    }
}
