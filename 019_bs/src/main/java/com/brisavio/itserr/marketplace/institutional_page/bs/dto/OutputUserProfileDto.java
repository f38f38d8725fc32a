/*
 * User profile as this service returns it. UserProfileMapper builds it from a user-profile-dm or
 * catalog profile, and PublicationMapperImpl builds it for publication maintainers. The summary
 * and maintainer mappings fill only a few fields. The remaining object fields stay null and the
 * primitive booleans stay false.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.CVUserProfileDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.ExpertiseDmDto;

import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Schema(name = "OutputUserProfileDto", description = "Output DTO of a user profile")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputUserProfileDto {
    private UUID id;
    private String firstName;
    private String lastName;
    private String email;
    private String preferredUsername;
    /**
     * Primitive, so a mapping that skips this field leaves false rather than null.
     */
    private boolean userExists;
    private UUID userProfileFolderId;
    private String imageUrl;
    private CVUserProfileDmDto cv;
    private String orcid;
    private boolean openToCollaboration;
    private boolean showPublicEmail;
    private String personalWebsite;
    private String linkedinProfile;
    private String socialProfile;
    private String shortBio;
    private Map<String, Object> workingLocation;
    private String organizationAffiliation;
    private List<String> ssd;
    private List<ExpertiseDmDto> expertises;
    private List<Project> projects;
    private ZonedDateTime creationTime;
    private ZonedDateTime updateTime;
    private String language;

    /**
     * One project the user belongs to, together with the root project it sits under. Lombok gives
     * it the same builder and constructors as the outer class.
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Project {
        private UUID projectId;
        private String displayName;
        private String wp;
        private UUID rootProjectId;
        private String rootProjectDisplayName;
    }
}
