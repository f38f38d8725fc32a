/*
 * Receives an institutional page read for a favourite and exposes its UUID as the string item id.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.dto.institutionalpage;

import com.brisavio.itserr.marketplace.favourite.user.bs.dto.FavouriteUserItemDetail;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.people.OutputUserProfileDto;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An institutional page as institutional-page-bs's search returns it, with its WP leaders.
 */
@Data
@NoArgsConstructor
public class OutputInstitutionalPageFavouriteDto implements FavouriteUserItemDetail {

    /**
     * The id is a UUID here, while getItemId returns it as text.
     */
    private UUID id;
    private String name;
    private String category;
    private String abstractContent;
    private String imageUrl;
    /**
     * The field is boxed, so a missing value stays null rather than false.
     */
    private Boolean published;
    private String moderationStatus;
    private UUID rootInstitutionalPageId;
    private String rootInstitutionalPageName;
    /**
     * Each leader reuses the people profile type, so each one also offers getName.
     */
    private List<OutputUserProfileDto> wpLeads;
    /**
     * The times are Instants, unlike the ZonedDateTime times on favourites.
     */
    private Instant creationTime;
    private Instant updateTime;

    @Override
    public String getItemId() {
        // A null id gives a null item id instead of a NullPointerException. Otherwise the result
        // is the UUID's hyphenated lowercase text.
        return id == null ? null : id.toString();
    }
}
