/*
 * MapStruct contract for endorsement output. One method turns an entity into a bare DTO. The other
 * merges four inputs into an acknowledgement DTO: an endorsement, a user profile DTO, the endorsed
 * profile id and the expertise display name.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputEndorsementAcknowledgementDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputEndorsementDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.EndorsementEntity;

import java.util.UUID;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * EndorsementMapper
 */
@Mapper(config = MapperConfiguration.class)
public interface EndorsementMapper {

    /**
     * The six personal fields are ignored, so toDto fills only what the entity itself supplies and
     * leaves those fields empty.
     */
    @Mappings({
        @Mapping(target = "firstName", ignore = true),
        @Mapping(target = "lastName", ignore = true),
        @Mapping(target = "preferredUsername", ignore = true),
        @Mapping(target = "email", ignore = true),
        @Mapping(target = "imageUrl", ignore = true),
        @Mapping(target = "shortBio", ignore = true)
    })
    OutputEndorsementDto toDto(EndorsementEntity entity);

    /**
     * With several sources, id and both timestamps are tied to the entity so they are never taken
     * from the profile DTO. endorsedId and expertiseDisplayName come from the plain profileId and
     * displayName parameters.
     */
    @Mappings({
        @Mapping(target = "id", source = "entity.id"),
        @Mapping(target = "creationTime", source = "entity.creationTime"),
        @Mapping(target = "updateTime", source = "entity.updateTime"),
        @Mapping(target = "endorsedId", source = "profileId"),
        @Mapping(target = "expertiseDisplayName", source = "displayName")
    })
    OutputEndorsementAcknowledgementDto toEndorsementAcknowledgementDto(
        EndorsementEntity entity,
        OutputUserProfileDto userProfileDto,
        UUID profileId,
        String displayName
    );
}
