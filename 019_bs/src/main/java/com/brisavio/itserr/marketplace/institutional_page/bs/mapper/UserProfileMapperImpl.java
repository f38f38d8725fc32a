/*
 * Converts user profile DTOs from two client sources into OutputUserProfileDto through its
 * builder, as the Spring bean implementing UserProfileMapper. The data-layer profile has a full
 * and a summary conversion, while the catalog profile has only a four-field one, and every public
 * method returns null for null input. Nested projects go through projectListToProjectList, which
 * calls projectToProject once per element. The string and expertise lists are copied into new
 * lists.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.mapper;

import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.UserProfileCatalogBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.ExpertiseDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.UserProfileDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputUserProfileDto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class UserProfileMapperImpl implements UserProfileMapper {

    @Override
    public OutputUserProfileDto toOutputUserProfileDto(UserProfileDmDto userProfile) {
        if ( userProfile == null ) {
            return null;
        }

        OutputUserProfileDto.OutputUserProfileDtoBuilder outputUserProfileDto = OutputUserProfileDto.builder();

        outputUserProfileDto.id( userProfile.getId() );
        outputUserProfileDto.firstName( userProfile.getFirstName() );
        outputUserProfileDto.lastName( userProfile.getLastName() );
        outputUserProfileDto.email( userProfile.getEmail() );
        outputUserProfileDto.preferredUsername( userProfile.getPreferredUsername() );
        outputUserProfileDto.userExists( userProfile.isUserExists() );
        outputUserProfileDto.userProfileFolderId( userProfile.getUserProfileFolderId() );
        outputUserProfileDto.imageUrl( userProfile.getImageUrl() );
        outputUserProfileDto.cv( userProfile.getCv() );
        outputUserProfileDto.orcid( userProfile.getOrcid() );
        outputUserProfileDto.openToCollaboration( userProfile.isOpenToCollaboration() );
        outputUserProfileDto.showPublicEmail( userProfile.isShowPublicEmail() );
        outputUserProfileDto.personalWebsite( userProfile.getPersonalWebsite() );
        outputUserProfileDto.linkedinProfile( userProfile.getLinkedinProfile() );
        outputUserProfileDto.socialProfile( userProfile.getSocialProfile() );
        outputUserProfileDto.shortBio( userProfile.getShortBio() );
        outputUserProfileDto.workingLocation( userProfile.getWorkingLocation() );
        outputUserProfileDto.organizationAffiliation( userProfile.getOrganizationAffiliation() );
        // The ssd and expertises lists are copied, so the output holds a distinct list object from
        // the source's, but the elements are the same objects and a later change to an
        // ExpertiseDmDto shows in both. A null list skips the builder call entirely rather than
        // passing null.
        List<String> list = userProfile.getSsd();
        if ( list != null ) {
            outputUserProfileDto.ssd( new ArrayList<String>( list ) );
        }
        List<ExpertiseDmDto> list1 = userProfile.getExpertises();
        if ( list1 != null ) {
            outputUserProfileDto.expertises( new ArrayList<ExpertiseDmDto>( list1 ) );
        }
        // Unlike ssd and expertises, projects is always passed to the builder, as null when the
        // source list is null.
        outputUserProfileDto.projects( projectListToProjectList( userProfile.getProjects() ) );
        outputUserProfileDto.creationTime( userProfile.getCreationTime() );
        outputUserProfileDto.updateTime( userProfile.getUpdateTime() );
        outputUserProfileDto.language( userProfile.getLanguage() );

        return outputUserProfileDto.build();
    }

    /**
     * Summary form: only id, names, email, preferred username, image URL and short bio are set,
     * and flags, lists and timestamps are left at the builder's unset values.
     */
    @Override
    public OutputUserProfileDto toOutputUserProfileSummaryDto(UserProfileDmDto userProfile) {
        if ( userProfile == null ) {
            return null;
        }

        OutputUserProfileDto.OutputUserProfileDtoBuilder outputUserProfileDto = OutputUserProfileDto.builder();

        outputUserProfileDto.id( userProfile.getId() );
        outputUserProfileDto.firstName( userProfile.getFirstName() );
        outputUserProfileDto.lastName( userProfile.getLastName() );
        outputUserProfileDto.email( userProfile.getEmail() );
        outputUserProfileDto.preferredUsername( userProfile.getPreferredUsername() );
        outputUserProfileDto.imageUrl( userProfile.getImageUrl() );
        outputUserProfileDto.shortBio( userProfile.getShortBio() );

        return outputUserProfileDto.build();
    }

    /**
     * A catalog-side profile yields only id, first and last name and email, so callers get a
     * thinner DTO than from the data-layer overload.
     */
    @Override
    public OutputUserProfileDto toOutputUserProfileDto(UserProfileCatalogBsDto userProfile) {
        if ( userProfile == null ) {
            return null;
        }

        OutputUserProfileDto.OutputUserProfileDtoBuilder outputUserProfileDto = OutputUserProfileDto.builder();

        outputUserProfileDto.id( userProfile.getId() );
        outputUserProfileDto.firstName( userProfile.getFirstName() );
        outputUserProfileDto.lastName( userProfile.getLastName() );
        outputUserProfileDto.email( userProfile.getEmail() );

        return outputUserProfileDto.build();
    }

    /**
     * Copies the five project fields one to one; a null project gives null.
     */
    protected OutputUserProfileDto.Project projectToProject(UserProfileDmDto.Project project) {
        if ( project == null ) {
            return null;
        }

        OutputUserProfileDto.Project.ProjectBuilder project1 = OutputUserProfileDto.Project.builder();

        project1.projectId( project.getProjectId() );
        project1.displayName( project.getDisplayName() );
        project1.wp( project.getWp() );
        project1.rootProjectId( project.getRootProjectId() );
        project1.rootProjectDisplayName( project.getRootProjectDisplayName() );

        return project1.build();
    }

    /**
     * Keeps order and length: the new list is sized to the source, and a null element becomes a
     * null entry rather than being dropped. For example, a source of [p1, null] yields [converted
     * p1, null].
     */
    protected List<OutputUserProfileDto.Project> projectListToProjectList(List<UserProfileDmDto.Project> list) {
        if ( list == null ) {
            return null;
        }

        List<OutputUserProfileDto.Project> list1 = new ArrayList<OutputUserProfileDto.Project>( list.size() );
        for ( UserProfileDmDto.Project project : list ) {
            list1.add( projectToProject( project ) );
        }

        return list1;
    }
}
