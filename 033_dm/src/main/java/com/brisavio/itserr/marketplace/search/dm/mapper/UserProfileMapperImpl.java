/*
 * Translates user profile data in both directions. Incoming InputUserProfileDto objects become
 * UserProfile entities, and stored entities become the full, local-search, global-search and
 * autocomplete output shapes, plus the reduced UserProfileMinimal form and its DTO. Each public
 * method fills the target's static builder field by field. Nested values go to the protected
 * helpers at the bottom, which convert one location, expertise or project at a time and walk lists
 * element by element. The class holds no fields, so its methods share no state and can be called
 * in any order.
 */
package com.brisavio.itserr.marketplace.search.dm.mapper;

import com.brisavio.itserr.marketplace.search.dm.dto.InputUserProfileDto;
import com.brisavio.itserr.marketplace.search.dm.dto.LocationDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputUserProfileLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.UserProfileExpertiseDto;
import com.brisavio.itserr.marketplace.search.dm.dto.UserProfileMinimalDto;
import com.brisavio.itserr.marketplace.search.dm.dto.UserProfileProjectDto;
import com.brisavio.itserr.marketplace.search.dm.entity.Location;
import com.brisavio.itserr.marketplace.search.dm.entity.UserProfile;
import com.brisavio.itserr.marketplace.search.dm.entity.UserProfileMinimal;
import com.brisavio.itserr.marketplace.search.dm.entity.UserProfileProject;
import java.util.ArrayList;
import java.util.List;
import org.springframework.stereotype.Component;

/**
 * Spring bean that converts UserProfile documents between the input DTO, the entity and the output
 * shapes; every method returns null for null input.
 */
@Component
public class UserProfileMapperImpl implements UserProfileMapper {

    /**
     * Builds the storage entity from the request DTO. The ssd and interests lists are copied into
     * new ArrayLists, so later changes to the DTO's lists do not reach the entity, though the
     * String elements themselves are shared. A null list is left unset on the builder rather than
     * turned into an empty list. Score is not set here, while toDto does read it from the entity.
     */
    @Override
    public UserProfile toEntity(InputUserProfileDto dto) {
        if (dto == null) {
            return null;
        }

        UserProfile.UserProfileBuilder userProfile = UserProfile.builder();

        userProfile.id(dto.getId());
        userProfile.firstName(dto.getFirstName());
        userProfile.lastName(dto.getLastName());
        userProfile.email(dto.getEmail());
        userProfile.preferredUsername(dto.getPreferredUsername());
        userProfile.orcid(dto.getOrcid());
        userProfile.imageUrl(dto.getImageUrl());
        userProfile.shortBio(dto.getShortBio());
        userProfile.organizationAffiliation(dto.getOrganizationAffiliation());
        List<String> list = dto.getSsd();
        // The null check keeps the ArrayList copy constructor from throwing NullPointerException
        // when the DTO has no list.
        if (list != null) {
            userProfile.ssd(new ArrayList<String>(list));
        }
        List<String> list1 = dto.getInterests();
        if (list1 != null) {
            userProfile.interests(new ArrayList<String>(list1));
        }
        userProfile.openToCollaboration(dto.getOpenToCollaboration());
        userProfile.publicProfile(dto.isPublicProfile());
        // Each nested helper returns null for null input, so a missing location, expertise list or
        // project list stays null on the entity instead of failing.
        userProfile.workingLocation(locationDtoToLocation(dto.getWorkingLocation()));
        userProfile.expertises(userProfileExpertiseDtoListToExpertiseList(dto.getExpertises()));
        userProfile.projects(userProfileProjectDtoListToUserProfileProjectList(dto.getProjects()));
        userProfile.creationTime(dto.getCreationTime());
        userProfile.updateTime(dto.getUpdateTime());

        return userProfile.build();
    }

    /**
     * Full read view of a stored profile. Every field that toEntity writes is copied back, plus
     * score. All lists, including the mapped expertise and project lists, are new instances, so
     * the DTO shares no list object with the entity.
     */
    @Override
    public OutputUserProfileDto toDto(UserProfile userProfile) {
        if (userProfile == null) {
            return null;
        }

        OutputUserProfileDto.OutputUserProfileDtoBuilder outputUserProfileDto = OutputUserProfileDto.builder();

        outputUserProfileDto.id(userProfile.getId());
        outputUserProfileDto.firstName(userProfile.getFirstName());
        outputUserProfileDto.lastName(userProfile.getLastName());
        outputUserProfileDto.email(userProfile.getEmail());
        outputUserProfileDto.preferredUsername(userProfile.getPreferredUsername());
        outputUserProfileDto.orcid(userProfile.getOrcid());
        outputUserProfileDto.imageUrl(userProfile.getImageUrl());
        outputUserProfileDto.shortBio(userProfile.getShortBio());
        outputUserProfileDto.organizationAffiliation(userProfile.getOrganizationAffiliation());
        List<String> list = userProfile.getSsd();
        if (list != null) {
            outputUserProfileDto.ssd(new ArrayList<String>(list));
        }
        List<String> list1 = userProfile.getInterests();
        if (list1 != null) {
            outputUserProfileDto.interests(new ArrayList<String>(list1));
        }
        outputUserProfileDto.openToCollaboration(userProfile.getOpenToCollaboration());
        outputUserProfileDto.publicProfile(userProfile.isPublicProfile());
        outputUserProfileDto.workingLocation(locationToLocationDto(userProfile.getWorkingLocation()));
        outputUserProfileDto.expertises(expertiseListToUserProfileExpertiseDtoList(userProfile.getExpertises()));
        outputUserProfileDto.projects(userProfileProjectListToUserProfileProjectDtoList(userProfile.getProjects()));
        outputUserProfileDto.creationTime(userProfile.getCreationTime());
        outputUserProfileDto.updateTime(userProfile.getUpdateTime());
        outputUserProfileDto.score(userProfile.getScore());

        return outputUserProfileDto.build();
    }

    /**
     * Autocomplete entry carrying only id, score and a title. The title is derived from the whole
     * entity by mapEntityToTitle, which this class does not declare and so inherits from
     * UserProfileMapper.
     */
    @Override
    public OutputGlobalSearchAutoCompleteDataDto toAutoCompleteDataDto(UserProfile entity) {
        if (entity == null) {
            return null;
        }

        OutputGlobalSearchAutoCompleteDataDto.OutputGlobalSearchAutoCompleteDataDtoBuilder outputGlobalSearchAutoCompleteDataDto = OutputGlobalSearchAutoCompleteDataDto.builder();

        outputGlobalSearchAutoCompleteDataDto.title(mapEntityToTitle(entity));
        outputGlobalSearchAutoCompleteDataDto.id(entity.getId());
        outputGlobalSearchAutoCompleteDataDto.score(entity.getScore());

        return outputGlobalSearchAutoCompleteDataDto.build();
    }

    /**
     * Local search row with identity, contact, bio, affiliation, collaboration flag, location,
     * expertises, projects and score. Preferred username, ssd, interests, the publicProfile flag
     * and both timestamps are left out of this shape.
     */
    @Override
    public OutputUserProfileLocalSearchDto toLocalSearchDto(UserProfile entity) {
        if (entity == null) {
            return null;
        }

        OutputUserProfileLocalSearchDto.OutputUserProfileLocalSearchDtoBuilder outputUserProfileLocalSearchDto = OutputUserProfileLocalSearchDto.builder();

        outputUserProfileLocalSearchDto.id(entity.getId());
        outputUserProfileLocalSearchDto.firstName(entity.getFirstName());
        outputUserProfileLocalSearchDto.lastName(entity.getLastName());
        outputUserProfileLocalSearchDto.email(entity.getEmail());
        outputUserProfileLocalSearchDto.orcid(entity.getOrcid());
        outputUserProfileLocalSearchDto.imageUrl(entity.getImageUrl());
        outputUserProfileLocalSearchDto.shortBio(entity.getShortBio());
        outputUserProfileLocalSearchDto.organizationAffiliation(entity.getOrganizationAffiliation());
        outputUserProfileLocalSearchDto.openToCollaboration(entity.getOpenToCollaboration());
        outputUserProfileLocalSearchDto.workingLocation(locationToLocationDto(entity.getWorkingLocation()));
        outputUserProfileLocalSearchDto.expertises(expertiseListToUserProfileExpertiseDtoList(entity.getExpertises()));
        outputUserProfileLocalSearchDto.projects(userProfileProjectListToUserProfileProjectDtoList(entity.getProjects()));
        outputUserProfileLocalSearchDto.score(entity.getScore());

        return outputUserProfileLocalSearchDto.build();
    }

    /**
     * Global search card: the same mapEntityToTitle title as the autocomplete entry, the short bio
     * reused as the description, plus id, image URL and score.
     */
    @Override
    public OutputGlobalSearchDataDto toGlobalSearchDataDto(UserProfile entity) {
        if (entity == null) {
            return null;
        }

        OutputGlobalSearchDataDto.OutputGlobalSearchDataDtoBuilder outputGlobalSearchDataDto = OutputGlobalSearchDataDto.builder();

        outputGlobalSearchDataDto.title(mapEntityToTitle(entity));
        outputGlobalSearchDataDto.description(entity.getShortBio());
        outputGlobalSearchDataDto.id(entity.getId());
        outputGlobalSearchDataDto.imageUrl(entity.getImageUrl());
        outputGlobalSearchDataDto.score(entity.getScore());

        return outputGlobalSearchDataDto.build();
    }

    /**
     * Reduces a full profile to the five identity fields kept in UserProfileMinimal: id, first and
     * last name, email and orcid. Location, expertises, projects and everything else are dropped.
     */
    @Override
    public UserProfileMinimal fullEntityToMinimalEntity(UserProfile entity) {
        if (entity == null) {
            return null;
        }

        UserProfileMinimal.UserProfileMinimalBuilder userProfileMinimal = UserProfileMinimal.builder();

        userProfileMinimal.id(entity.getId());
        userProfileMinimal.firstName(entity.getFirstName());
        userProfileMinimal.lastName(entity.getLastName());
        userProfileMinimal.email(entity.getEmail());
        userProfileMinimal.orcid(entity.getOrcid());

        return userProfileMinimal.build();
    }

    /**
     * Copies the same five fields that toMinimalDto copies, in the opposite direction, so a
     * minimal value passes through the DTO and back unchanged.
     */
    @Override
    public UserProfileMinimal toMinimalEntity(UserProfileMinimalDto dto) {
        if (dto == null) {
            return null;
        }

        UserProfileMinimal.UserProfileMinimalBuilder userProfileMinimal = UserProfileMinimal.builder();

        userProfileMinimal.id(dto.getId());
        userProfileMinimal.firstName(dto.getFirstName());
        userProfileMinimal.lastName(dto.getLastName());
        userProfileMinimal.email(dto.getEmail());
        userProfileMinimal.orcid(dto.getOrcid());

        return userProfileMinimal.build();
    }

    /**
     * Mirror of toMinimalEntity; the only fields carried are id, names, email and orcid.
     */
    @Override
    public UserProfileMinimalDto toMinimalDto(UserProfileMinimal userProfileMinimal) {
        if (userProfileMinimal == null) {
            return null;
        }

        UserProfileMinimalDto.UserProfileMinimalDtoBuilder userProfileMinimalDto = UserProfileMinimalDto.builder();

        userProfileMinimalDto.id(userProfileMinimal.getId());
        userProfileMinimalDto.firstName(userProfileMinimal.getFirstName());
        userProfileMinimalDto.lastName(userProfileMinimal.getLastName());
        userProfileMinimalDto.email(userProfileMinimal.getEmail());
        userProfileMinimalDto.orcid(userProfileMinimal.getOrcid());

        return userProfileMinimalDto.build();
    }

    /**
     * Location and LocationDto carry the same four fields. This helper serves toEntity, and
     * locationToLocationDto below is its exact reverse for the output mappings.
     */
    protected Location locationDtoToLocation(LocationDto locationDto) {
        if (locationDto == null) {
            return null;
        }

        Location.LocationBuilder location = Location.builder();

        location.zipCode(locationDto.getZipCode());
        location.city(locationDto.getCity());
        location.region(locationDto.getRegion());
        location.country(locationDto.getCountry());

        return location.build();
    }

    /**
     * Copies label id, display name and endorsement count; the count is passed through as given,
     * with no range check.
     */
    protected UserProfile.Expertise userProfileExpertiseDtoToExpertise(UserProfileExpertiseDto userProfileExpertiseDto) {
        if (userProfileExpertiseDto == null) {
            return null;
        }

        UserProfile.Expertise.ExpertiseBuilder expertise = UserProfile.Expertise.builder();

        expertise.labelId(userProfileExpertiseDto.getLabelId());
        expertise.displayName(userProfileExpertiseDto.getDisplayName());
        expertise.endorsementCount(userProfileExpertiseDto.getEndorsementCount());

        return expertise.build();
    }

    /**
     * A null list yields null rather than an empty list, which keeps "not provided" distinct from
     * "provided but empty". The new list is sized to the input and keeps its order. A null element
     * maps to a null element, so an input of three entries with one null gives three entries, one
     * of them null.
     */
    protected List<UserProfile.Expertise> userProfileExpertiseDtoListToExpertiseList(List<UserProfileExpertiseDto> list) {
        if (list == null) {
            return null;
        }

        List<UserProfile.Expertise> list1 = new ArrayList<UserProfile.Expertise>(list.size());
        for (UserProfileExpertiseDto userProfileExpertiseDto : list) {
            list1.add(userProfileExpertiseDtoToExpertise(userProfileExpertiseDto));
        }

        return list1;
    }

    /**
     * Copies the project's own id and display name, its wp value, and the id and display name of
     * its root project.
     */
    protected UserProfileProject userProfileProjectDtoToUserProfileProject(UserProfileProjectDto userProfileProjectDto) {
        if (userProfileProjectDto == null) {
            return null;
        }

        UserProfileProject.UserProfileProjectBuilder userProfileProject = UserProfileProject.builder();

        userProfileProject.projectId(userProfileProjectDto.getProjectId());
        userProfileProject.displayName(userProfileProjectDto.getDisplayName());
        userProfileProject.wp(userProfileProjectDto.getWp());
        userProfileProject.rootProjectId(userProfileProjectDto.getRootProjectId());
        userProfileProject.rootProjectDisplayName(userProfileProjectDto.getRootProjectDisplayName());

        return userProfileProject.build();
    }

    /**
     * Follows the same null, ordering and null-element rules as the expertise list helper.
     */
    protected List<UserProfileProject> userProfileProjectDtoListToUserProfileProjectList(List<UserProfileProjectDto> list) {
        if (list == null) {
            return null;
        }

        List<UserProfileProject> list1 = new ArrayList<UserProfileProject>(list.size());
        for (UserProfileProjectDto userProfileProjectDto : list) {
            list1.add(userProfileProjectDtoToUserProfileProject(userProfileProjectDto));
        }

        return list1;
    }

    /**
     * Reverse of locationDtoToLocation, used by toDto and toLocalSearchDto.
     */
    protected LocationDto locationToLocationDto(Location location) {
        if (location == null) {
            return null;
        }

        LocationDto.LocationDtoBuilder locationDto = LocationDto.builder();

        locationDto.zipCode(location.getZipCode());
        locationDto.city(location.getCity());
        locationDto.region(location.getRegion());
        locationDto.country(location.getCountry());

        return locationDto.build();
    }

    /**
     * Reverse of userProfileExpertiseDtoToExpertise; endorsementCount again passes through
     * unchanged.
     */
    protected UserProfileExpertiseDto expertiseToUserProfileExpertiseDto(UserProfile.Expertise expertise) {
        if (expertise == null) {
            return null;
        }

        UserProfileExpertiseDto.UserProfileExpertiseDtoBuilder userProfileExpertiseDto = UserProfileExpertiseDto.builder();

        userProfileExpertiseDto.labelId(expertise.getLabelId());
        userProfileExpertiseDto.displayName(expertise.getDisplayName());
        userProfileExpertiseDto.endorsementCount(expertise.getEndorsementCount());

        return userProfileExpertiseDto.build();
    }

    /**
     * A null list gives null, and each element, including a null one, is mapped in place with the
     * order kept.
     */
    protected List<UserProfileExpertiseDto> expertiseListToUserProfileExpertiseDtoList(List<UserProfile.Expertise> list) {
        if (list == null) {
            return null;
        }

        List<UserProfileExpertiseDto> list1 = new ArrayList<UserProfileExpertiseDto>(list.size());
        for (UserProfile.Expertise expertise : list) {
            list1.add(expertiseToUserProfileExpertiseDto(expertise));
        }

        return list1;
    }

    /**
     * Reverse of userProfileProjectDtoToUserProfileProject, carrying the same five project fields.
     */
    protected UserProfileProjectDto userProfileProjectToUserProfileProjectDto(UserProfileProject userProfileProject) {
        if (userProfileProject == null) {
            return null;
        }

        UserProfileProjectDto.UserProfileProjectDtoBuilder userProfileProjectDto = UserProfileProjectDto.builder();

        userProfileProjectDto.projectId(userProfileProject.getProjectId());
        userProfileProjectDto.displayName(userProfileProject.getDisplayName());
        userProfileProjectDto.wp(userProfileProject.getWp());
        userProfileProjectDto.rootProjectId(userProfileProject.getRootProjectId());
        userProfileProjectDto.rootProjectDisplayName(userProfileProject.getRootProjectDisplayName());

        return userProfileProjectDto.build();
    }

    /**
     * Builds the project list for both toDto and toLocalSearchDto, with the same null and order
     * rules as the other list helpers.
     */
    protected List<UserProfileProjectDto> userProfileProjectListToUserProfileProjectDtoList(List<UserProfileProject> list) {
        if (list == null) {
            return null;
        }

        List<UserProfileProjectDto> list1 = new ArrayList<UserProfileProjectDto>(list.size());
        for (UserProfileProject userProfileProject : list) {
            list1.add(userProfileProjectToUserProfileProjectDto(userProfileProject));
        }

        return list1;
    }
}
