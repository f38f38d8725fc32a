/*
 * The profile fields mirror those of an unregistered author, and workingLocation reuses the news
 * location type, so registered and unregistered authors carry the same data.
 */
package com.brisavio.itserr.marketplace.news.bs.client.dto.userprofile;

import com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm.OutputLocationDto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The part of a user-profile-dm profile that news authors show.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputUserProfileDto {

    private UUID id;
    private String firstName;
    private String lastName;
    private String email;
    private String orcid;
    private OutputLocationDto workingLocation;
}
