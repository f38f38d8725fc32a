/*
 * Converts profiles between request and response DTOs and UserProfileEntity. There are separate
 * paths for create, full update, owner patch and admin patch, and each patch has its own output
 * shape. updateEntity and both patchEntity overloads change the given entity in place, so the
 * caller saves that same instance afterwards. The default set helpers point child entities back at
 * their profile, and setExpertise also writes each expertise's position; the service calls it
 * after rebuilding the expertise list. The two map methods convert between URI and String wherever
 * one side holds a URI and the other a string.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputAdminPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputUpdateUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputAdminPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ExpertiseEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.UserProfileEntity;

import java.net.URI;
import java.util.List;
import java.util.UUID;

/**
 * UserProfileMapper. The set helpers link the profile's parts back to the profile, so that they
 * are stored with it.
 */
public interface UserProfileMapper {

    /**
     * The id comes in as its own argument; the service passes the authenticated user's id, so the
     * key never comes from the request body.
     */
    UserProfileEntity toEntity(InputUserProfileDto userProfileDto, UUID id);

    OutputUserProfileDto toDto(UserProfileEntity userProfileEntity);

    void updateEntity(InputUpdateUserProfileDto updateUserProfileDto, UserProfileEntity userProfileEntity);

    void patchEntity(InputPatchUserProfileDto patchUserProfileDto, UserProfileEntity userProfileEntity);

    OutputPatchUserProfileDto toPatchUserDto(UserProfileEntity userProfileEntity);

    /**
     * Overload of patchEntity that Java selects by the static type of the first argument, here the
     * admin patch DTO.
     */
    void patchEntity(InputAdminPatchUserProfileDto patchAdminUserProfileDto, UserProfileEntity userProfileEntity);

    OutputAdminPatchUserProfileDto toAdminPatchUserProfileDto(UserProfileEntity userProfileEntity);

    /**
     * Each single-part helper does nothing when that part is null, so all of them can be called on
     * any profile.
     */
    default void setCV(UserProfileEntity entity) {
        if (entity.getCv() != null) {
            entity.getCv().setUserProfile(entity);
        }
    }

    default void setWorkingLocation(UserProfileEntity entity) {
        if (entity.getWorkingLocation() != null) {
            entity.getWorkingLocation().setUserProfile(entity);
        }
    }

    /**
     * references holds one object, not a collection, so it gets a single back-link.
     */
    default void setReference(UserProfileEntity entity) {
        if (entity.getReferences() != null) {
            entity.getReferences().setUserProfile(entity);
        }
    }

    default void setProjects(UserProfileEntity entity) {
        if (entity.getProjects() != null) {
            // Every project in the collection gets its back-link, including one just added to the
            // list before this call.
            entity.getProjects().forEach(project -> project.setUserProfile(entity));
        }
    }

    default void setPreference(UserProfileEntity entity) {
        if (entity.getPreferences() != null) {
            entity.getPreferences().setUserProfile(entity);
        }
    }

    /**
     * Links each expertise to the profile and numbers it by its place in the list.
     */
    default void setExpertise(UserProfileEntity entity) {
        List<ExpertiseEntity> expertises = entity.getExpertises();
        if (expertises == null) {
            return;
        }
        // Numbering starts at zero and follows the current list position. For example, a list [A,
        // B, C] gets orders 0, 1 and 2, and calling it again after a reorder renumbers the
        // expertises.
        for (int i = 0; i < expertises.size(); i++) {
            expertises.get(i).setUserProfile(entity);
            expertises.get(i).setExpertiseOrder(i);
        }
    }

    default String map(URI uri) {
        return uri == null ? null : uri.toString();
    }

    default URI map(String uri) {
        // Null maps to null in both directions; URI.create throws IllegalArgumentException when
        // the string is not a valid URI.
        return uri == null ? null : URI.create(uri);
    }
}
