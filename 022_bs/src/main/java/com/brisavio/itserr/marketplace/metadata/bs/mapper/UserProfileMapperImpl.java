/*
 * Spring component that implements UserProfileMapper by copying a client user profile into
 * OutputUserProfileDto through its builder, and returns null for null input.
 */
package com.brisavio.itserr.marketplace.metadata.bs.mapper;

import com.brisavio.itserr.marketplace.metadata.bs.client.userprofile.dto.OutputUserProfileDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputUserProfileDto;

import org.springframework.stereotype.Component;

@Component
public class UserProfileMapperImpl implements UserProfileMapper {

    @Override
    public OutputUserProfileDto userProfileDtoToCreatorDto(OutputUserProfileDmDto src) {
        if (src == null) {
            return null;
        }

        OutputUserProfileDto.OutputUserProfileDtoBuilder outputUserProfileDto = OutputUserProfileDto.builder();

        // All seven values are copied unchanged, with no checks or reformatting, so a null in the
        // source stays null in the result.
        outputUserProfileDto.id(src.getId());
        outputUserProfileDto.firstName(src.getFirstName());
        outputUserProfileDto.lastName(src.getLastName());
        outputUserProfileDto.email(src.getEmail());
        outputUserProfileDto.orcid(src.getOrcid());
        outputUserProfileDto.preferredUsername(src.getPreferredUsername());
        outputUserProfileDto.imageUrl(src.getImageUrl());

        return outputUserProfileDto.build();
    }
}
