/*
 * Turns a validated export request into the body of the message that announces the new request.
 * MapStruct generates the implementation, and toMessageDto fills user and additionalData by
 * calling the two other methods through expressions. The user, and the D4S token inside
 * additionalData, are read from JwtTokenHolder, so mapping must happen while it holds the caller's
 * token.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.mapper;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.zenodo.bs.messaging.dto.ExportRequestCreatedMessageBodyDto;
import com.brisavio.itserr.marketplace.zenodo.bs.validation.CreateExportRequestValidator;
import com.brisavio.itserr.messaging.dto.MessagingEventUserDto;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(config = MapperConfiguration.class)
public interface ExportRequestMapper {

    @Mappings({
            // The id comes from the request's source rather than the catalog item; name, status,
            // category and message are left unset by this mapping.
            @Mapping(target = "id", source = "request.source.id"),
            @Mapping(target = "user", expression = "java(this.getMessageUserFromSecurity())"),
            @Mapping(target = "name", ignore = true),
            @Mapping(target = "title", source = "catalogItem.title"),
            @Mapping(target = "status", ignore = true),
            @Mapping(target = "category", ignore = true),
            @Mapping(target = "message", ignore = true),
            @Mapping(target = "timestamp", expression = "java(java.time.Instant.now())"),
            @Mapping(target = "additionalData", expression = "java(this.toExportRequestCreateAdditionalDataDto(src))")
    })
    ExportRequestCreatedMessageBodyDto toMessageDto(CreateExportRequestValidator.ValidatedRequest src);

    /**
     * Each claim missing from JwtTokenHolder becomes a null field rather than an error, so the
     * user object is always built.
     */
    default MessagingEventUserDto getMessageUserFromSecurity() {
        return MessagingEventUserDto.builder()
                .id(JwtTokenHolder.getUserId().orElse(null))
                .username(JwtTokenHolder.getPreferredUsername().orElse(null))
                .name(JwtTokenHolder.getName().orElse(null))
                .build();
    }

    @Mappings({
            // Copies the caller's D4S token and both Zenodo tokens into the message, so the
            // message body carries live credentials.
            @Mapping(target = "sourceType", source = "request.source.type"),
            @Mapping(target = "d4sJwtToken", expression = "java(com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder.getToken())"),
            @Mapping(target = "zenodoJwtToken", source = "zenodoToken.accessToken"),
            @Mapping(target = "zenodoJwtRefreshToken", source = "zenodoToken.refreshToken")
    })
    ExportRequestCreatedMessageBodyDto.AdditionalData toExportRequestCreateAdditionalDataDto(CreateExportRequestValidator.ValidatedRequest src);
}
