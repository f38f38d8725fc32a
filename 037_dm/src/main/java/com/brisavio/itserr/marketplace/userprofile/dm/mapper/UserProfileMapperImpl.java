/*
 * Converts user profiles between the create, update, user-patch and admin-patch input DTOs, the
 * persisted entity and the matching output DTOs. Nested input parts (CV, working location,
 * references, preferences, expertises) go through injected mappers, while projects, CVs, working
 * locations and expertises are turned into output DTOs by local helpers. Create builds a new
 * entity, update overwrites the given entity field by field even with nulls, and the two patch
 * methods change only fields that are non-null in the input. Each of these four write paths, once
 * past its null check, ends by calling setCV, setWorkingLocation, setReference, setProjects,
 * setPreference and setExpertise in that order. The output methods only read from the entity
 * through its getters.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputAdminPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputExpertiseDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputUpdateUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputAdminPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputCVDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputEndorsementDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputExpertiseDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputProjectDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputWorkingLocationDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.CVEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.EndorsementEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ExpertiseEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ProjectEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.UserProfileEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.WorkingLocationEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserProfileMapperImpl implements UserProfileMapper {

    /**
     * Nested mappers injected by field; endorsementMapper is reached only through the expertise
     * output helpers, never on the input side.
     */
    @Autowired
    private EndorsementMapper endorsementMapper;
    @Autowired
    private ExpertiseMapper expertiseMapper;
    @Autowired
    private UserPreferenceMapper userPreferenceMapper;
    @Autowired
    private ReferenceMapper referenceMapper;
    @Autowired
    private CVMapper cVMapper;
    @Autowired
    private WorkingLocationMapper workingLocationMapper;

    /**
     * Builds a new entity from the create DTO plus an id passed separately. Null is returned only
     * when both are null; with a null DTO and a given UUID, the result carries that id with every
     * other field left at the builder default, and it still goes through the six set hooks.
     */
    @Override
    public UserProfileEntity toEntity(InputUserProfileDto userProfileDto, UUID id) {

        if ( userProfileDto == null && id == null ) {
            return null;
        }

        UserProfileEntity.UserProfileEntityBuilder<?, ?> userProfileEntity = UserProfileEntity.builder();

        userProfileEntity.id( id );
        if ( userProfileDto != null ) {
            userProfileEntity.userProfileFolderId( userProfileDto.getUserProfileFolderId() );
            userProfileEntity.imageUrl( userProfileDto.getImageUrl() );
            userProfileEntity.orcid( userProfileDto.getOrcid() );
            userProfileEntity.openToCollaboration( userProfileDto.isOpenToCollaboration() );
            userProfileEntity.showPublicEmail( userProfileDto.isShowPublicEmail() );
            userProfileEntity.personalWebsite( userProfileDto.getPersonalWebsite() );
            userProfileEntity.linkedinProfile( userProfileDto.getLinkedinProfile() );
            userProfileEntity.socialProfile( userProfileDto.getSocialProfile() );
            userProfileEntity.shortBio( userProfileDto.getShortBio() );
            userProfileEntity.organizationAffiliation( userProfileDto.getOrganizationAffiliation() );
            // The ssd list is copied into a new ArrayList, so later changes to the DTO's list do
            // not reach the entity; a null list leaves the field unset on the builder.
            List<String> list = userProfileDto.getSsd();
            if ( list != null ) {
                userProfileEntity.ssd( new ArrayList<String>( list ) );
            }
            // Expertises are converted one by one in input order; CV, working location, references
            // and preferences each go through their own mapper, and whatever that mapper returns
            // for a null part is stored as is.
            userProfileEntity.expertises( inputExpertiseDtoListToExpertiseEntityList( userProfileDto.getExpertises() ) );
            userProfileEntity.cv( cVMapper.toEntity( userProfileDto.getCv() ) );
            userProfileEntity.workingLocation( workingLocationMapper.toEntity( userProfileDto.getWorkingLocation() ) );
            userProfileEntity.references( referenceMapper.toEntity( userProfileDto.getReferences() ) );
            userProfileEntity.publicProfile( userProfileDto.isPublicProfile() );
            // Interests are copied the same way as ssd, for the same reason.
            List<String> list1 = userProfileDto.getInterests();
            if ( list1 != null ) {
                userProfileEntity.interests( new ArrayList<String>( list1 ) );
            }
            userProfileEntity.preferences( userPreferenceMapper.toEntity( userProfileDto.getPreferences() ) );
            userProfileEntity.language( userProfileDto.getLanguage() );
            userProfileEntity.emailConsent( userProfileDto.isEmailConsent() );
            // The theme enum is stored by its name(), so a constant named X becomes the string
            // "X"; a null theme leaves appTheme at the builder default instead of failing on
            // name().
            if ( userProfileDto.getAppTheme() != null ) {
                userProfileEntity.appTheme( userProfileDto.getAppTheme().name() );
            }
        }

        UserProfileEntity userProfileEntityResult = userProfileEntity.build();

        // The hooks run on the built entity after every field is copied, so they see the final
        // nested objects; all four write paths call them in this same order.
        setCV(userProfileEntityResult);
        setWorkingLocation(userProfileEntityResult);
        setReference(userProfileEntityResult);
        setProjects(userProfileEntityResult);
        setPreference(userProfileEntityResult);
        setExpertise(userProfileEntityResult);
        return userProfileEntityResult;
    }

    /**
     * Builds the full output DTO; a null entity gives null. Unlike toEntity, it also reads names,
     * email, preferred username, creation and update times, and the hidePanel, disabled and
     * deleted flags, none of which the create DTO sets.
     */
    @Override
    public OutputUserProfileDto toDto(UserProfileEntity userProfileEntity) {

        if ( userProfileEntity == null ) {
            return null;
        }

        OutputUserProfileDto.OutputUserProfileDtoBuilder outputUserProfileDto = OutputUserProfileDto.builder();

        outputUserProfileDto.id( userProfileEntity.getId() );
        outputUserProfileDto.firstName( userProfileEntity.getFirstName() );
        outputUserProfileDto.lastName( userProfileEntity.getLastName() );
        outputUserProfileDto.email( userProfileEntity.getEmail() );
        outputUserProfileDto.preferredUsername( userProfileEntity.getPreferredUsername() );
        outputUserProfileDto.userProfileFolderId( userProfileEntity.getUserProfileFolderId() );
        outputUserProfileDto.imageUrl( userProfileEntity.getImageUrl() );
        // Projects are mapped by the local helpers; the input DTO is never read for projects, and
        // a null list stays null.
        outputUserProfileDto.projects( projectEntityListToOutputProjectDtoList( userProfileEntity.getProjects() ) );
        outputUserProfileDto.cv( cVEntityToOutputCVDto( userProfileEntity.getCv() ) );
        outputUserProfileDto.orcid( userProfileEntity.getOrcid() );
        outputUserProfileDto.openToCollaboration( userProfileEntity.isOpenToCollaboration() );
        outputUserProfileDto.showPublicEmail( userProfileEntity.isShowPublicEmail() );
        outputUserProfileDto.personalWebsite( userProfileEntity.getPersonalWebsite() );
        outputUserProfileDto.linkedinProfile( userProfileEntity.getLinkedinProfile() );
        outputUserProfileDto.socialProfile( userProfileEntity.getSocialProfile() );
        outputUserProfileDto.shortBio( userProfileEntity.getShortBio() );
        outputUserProfileDto.workingLocation( workingLocationEntityToOutputWorkingLocationDto( userProfileEntity.getWorkingLocation() ) );
        outputUserProfileDto.organizationAffiliation( userProfileEntity.getOrganizationAffiliation() );
        // ssd and interests are copied again so the output DTO does not hold the entity's own list
        // instances; a null list leaves the field unset.
        List<String> list = userProfileEntity.getSsd();
        if ( list != null ) {
            outputUserProfileDto.ssd( new ArrayList<String>( list ) );
        }
        outputUserProfileDto.expertises( expertiseEntityListToOutputExpertiseDtoList( userProfileEntity.getExpertises() ) );
        // References and preferences go back through the same injected mappers used on input, so
        // each nested type has one mapper for both directions.
        outputUserProfileDto.references( referenceMapper.toDto( userProfileEntity.getReferences() ) );
        outputUserProfileDto.creationTime( userProfileEntity.getCreationTime() );
        outputUserProfileDto.updateTime( userProfileEntity.getUpdateTime() );
        outputUserProfileDto.language( userProfileEntity.getLanguage() );
        outputUserProfileDto.publicProfile( userProfileEntity.isPublicProfile() );
        List<String> list1 = userProfileEntity.getInterests();
        if ( list1 != null ) {
            outputUserProfileDto.interests( new ArrayList<String>( list1 ) );
        }
        outputUserProfileDto.emailConsent( userProfileEntity.isEmailConsent() );
        outputUserProfileDto.preferences( userPreferenceMapper.toDto( userProfileEntity.getPreferences() ) );
        outputUserProfileDto.hidePanel( userProfileEntity.isHidePanel() );
        // appTheme is passed through as the stored value, with no conversion back to the enum.
        outputUserProfileDto.appTheme( userProfileEntity.getAppTheme() );
        outputUserProfileDto.disabled( userProfileEntity.isDisabled() );
        outputUserProfileDto.deleted( userProfileEntity.isDeleted() );

        return outputUserProfileDto.build();
    }

    /**
     * Full replacement of the editable fields: each field below is written even when the DTO value
     * is null, so an omitted field clears the stored one. A null DTO leaves the entity untouched
     * and skips the hooks; a null entity with a non-null DTO throws NullPointerException at the
     * first setter. Fields not written here, such as id, userProfileFolderId, emailConsent and
     * hidePanel, keep their values.
     */
    @Override
    public void updateEntity(InputUpdateUserProfileDto updateUserProfileDto, UserProfileEntity userProfileEntity) {
        if ( updateUserProfileDto == null ) {
            return;
        }

        userProfileEntity.setImageUrl( updateUserProfileDto.getImageUrl() );
        userProfileEntity.setOrcid( updateUserProfileDto.getOrcid() );
        userProfileEntity.setOpenToCollaboration( updateUserProfileDto.isOpenToCollaboration() );
        userProfileEntity.setShowPublicEmail( updateUserProfileDto.isShowPublicEmail() );
        userProfileEntity.setPersonalWebsite( updateUserProfileDto.getPersonalWebsite() );
        userProfileEntity.setLinkedinProfile( updateUserProfileDto.getLinkedinProfile() );
        userProfileEntity.setSocialProfile( updateUserProfileDto.getSocialProfile() );
        userProfileEntity.setShortBio( updateUserProfileDto.getShortBio() );
        userProfileEntity.setOrganizationAffiliation( updateUserProfileDto.getOrganizationAffiliation() );
        // When the entity already has an ssd list it is refilled in place, keeping the same list
        // instance: stored [a, b] with incoming [c] leaves that instance holding [c]. A null
        // incoming list sets the field to null.
        if ( userProfileEntity.getSsd() != null ) {
            List<String> list = updateUserProfileDto.getSsd();
            if ( list != null ) {
                userProfileEntity.getSsd().clear();
                userProfileEntity.getSsd().addAll( list );
            }
            else {
                userProfileEntity.setSsd( null );
            }
        }
        else {
            // With no stored list, a copy of the incoming list is set; a null incoming list leaves
            // the field null.
            List<String> list = updateUserProfileDto.getSsd();
            if ( list != null ) {
                userProfileEntity.setSsd( new ArrayList<String>( list ) );
            }
        }
        // Nested parts are rebuilt as new objects from the DTO rather than merged, and a missing
        // part replaces the stored one with whatever its mapper returns for null.
        userProfileEntity.setCv( cVMapper.toEntity( updateUserProfileDto.getCv() ) );
        userProfileEntity.setWorkingLocation( workingLocationMapper.toEntity( updateUserProfileDto.getWorkingLocation() ) );
        userProfileEntity.setReferences( referenceMapper.toEntity( updateUserProfileDto.getReferences() ) );
        userProfileEntity.setPublicProfile( updateUserProfileDto.isPublicProfile() );
        // Interests follow the same rules as ssd: refill in place, null out, or set a fresh copy.
        if ( userProfileEntity.getInterests() != null ) {
            List<String> list1 = updateUserProfileDto.getInterests();
            if ( list1 != null ) {
                userProfileEntity.getInterests().clear();
                userProfileEntity.getInterests().addAll( list1 );
            }
            else {
                userProfileEntity.setInterests( null );
            }
        }
        else {
            List<String> list1 = updateUserProfileDto.getInterests();
            if ( list1 != null ) {
                userProfileEntity.setInterests( new ArrayList<String>( list1 ) );
            }
        }
        userProfileEntity.setPreferences( userPreferenceMapper.toEntity( updateUserProfileDto.getPreferences() ) );
        userProfileEntity.setLanguage( updateUserProfileDto.getLanguage() );
        // Unlike toEntity, a null theme here clears the stored value.
        if ( updateUserProfileDto.getAppTheme() != null ) {
            userProfileEntity.setAppTheme( updateUserProfileDto.getAppTheme().name() );
        }
        else {
            userProfileEntity.setAppTheme( null );
        }
        // The hooks run only after every field has been replaced, in the same order as in
        // toEntity.
        setCV(userProfileEntity);
        setWorkingLocation(userProfileEntity);
        setReference(userProfileEntity);
        setProjects(userProfileEntity);
        setPreference(userProfileEntity);
        setExpertise(userProfileEntity);
    }

    /**
     * Partial update from the user patch DTO: a field is written only when the DTO carries a
     * non-null value, so null means unchanged and no field can be cleared this way. For example, a
     * patch with only language set changes language alone and then still runs the six hooks. A
     * null DTO returns before the hooks.
     */
    @Override
    public void patchEntity(InputPatchUserProfileDto patchUserProfileDto, UserProfileEntity userProfileEntity) {
        if ( patchUserProfileDto == null ) {
            return;
        }

        // The URI value passes through map to become the entity's imageUrl string.
        if ( patchUserProfileDto.getImageUri() != null ) {
            userProfileEntity.setImageUrl( map( patchUserProfileDto.getImageUri() ) );
        }
        // A supplied CV replaces the stored CV as a whole; fields of the old CV are not merged in.
        if ( patchUserProfileDto.getInputCVDto() != null ) {
            userProfileEntity.setCv( cVMapper.toEntity( patchUserProfileDto.getInputCVDto() ) );
        }
        if ( patchUserProfileDto.getLanguage() != null ) {
            userProfileEntity.setLanguage( patchUserProfileDto.getLanguage() );
        }
        // emailConsent and hidePanel are checked against null, so the patch DTO holds them as
        // objects where null means absent.
        if ( patchUserProfileDto.getEmailConsent() != null ) {
            userProfileEntity.setEmailConsent( patchUserProfileDto.getEmailConsent() );
        }
        if ( patchUserProfileDto.getHidePanel() != null ) {
            userProfileEntity.setHidePanel( patchUserProfileDto.getHidePanel() );
        }
        if ( patchUserProfileDto.getAppTheme() != null ) {
            userProfileEntity.setAppTheme( patchUserProfileDto.getAppTheme().name() );
        }
        setCV(userProfileEntity);
        setWorkingLocation(userProfileEntity);
        setReference(userProfileEntity);
        setProjects(userProfileEntity);
        setPreference(userProfileEntity);
        setExpertise(userProfileEntity);
    }

    /**
     * Returns the fields that the user patch can change; a null entity gives null.
     */
    @Override
    public OutputPatchUserProfileDto toPatchUserDto(UserProfileEntity userProfileEntity) {
        if ( userProfileEntity == null ) {
            return null;
        }

        OutputPatchUserProfileDto.OutputPatchUserProfileDtoBuilder outputPatchUserProfileDto = OutputPatchUserProfileDto.builder();

        // CV and image are the only fields here that pass through a conversion; the rest are
        // copied as they are.
        outputPatchUserProfileDto.outputCVDto( cVEntityToOutputCVDto1( userProfileEntity.getCv() ) );
        outputPatchUserProfileDto.imageUri( map( userProfileEntity.getImageUrl() ) );
        outputPatchUserProfileDto.language( userProfileEntity.getLanguage() );
        outputPatchUserProfileDto.emailConsent( userProfileEntity.isEmailConsent() );
        outputPatchUserProfileDto.hidePanel( userProfileEntity.isHidePanel() );
        outputPatchUserProfileDto.appTheme( userProfileEntity.getAppTheme() );

        return outputPatchUserProfileDto.build();
    }

    /**
     * The admin patch writes only publicProfile, and only when the DTO supplies a non-null value;
     * the six hooks still run even when nothing changed.
     */
    @Override
    public void patchEntity(InputAdminPatchUserProfileDto patchAdminUserProfileDto, UserProfileEntity userProfileEntity) {
        if ( patchAdminUserProfileDto == null ) {
            return;
        }

        if ( patchAdminUserProfileDto.getPublicProfile() != null ) {
            userProfileEntity.setPublicProfile( patchAdminUserProfileDto.getPublicProfile() );
        }
        setCV(userProfileEntity);
        setWorkingLocation(userProfileEntity);
        setReference(userProfileEntity);
        setProjects(userProfileEntity);
        setPreference(userProfileEntity);
        setExpertise(userProfileEntity);
    }

    /**
     * Returns only publicProfile, the one field the admin patch writes.
     */
    @Override
    public OutputAdminPatchUserProfileDto toAdminPatchUserProfileDto(UserProfileEntity userProfileEntity) {
        if ( userProfileEntity == null ) {
            return null;
        }

        OutputAdminPatchUserProfileDto.OutputAdminPatchUserProfileDtoBuilder outputAdminPatchUserProfileDto = OutputAdminPatchUserProfileDto.builder();

        outputAdminPatchUserProfileDto.publicProfile( userProfileEntity.isPublicProfile() );

        return outputAdminPatchUserProfileDto.build();
    }

    /**
     * Converts each input expertise in order, so the result has the same size. A null list gives
     * null, an empty list gives an empty list, and null elements are passed to expertiseMapper
     * unchanged.
     */
    protected List<ExpertiseEntity> inputExpertiseDtoListToExpertiseEntityList(List<InputExpertiseDto> list) {
        if ( list == null ) {
            return null;
        }

        List<ExpertiseEntity> list1 = new ArrayList<ExpertiseEntity>( list.size() );
        for ( InputExpertiseDto inputExpertiseDto : list ) {
            list1.add( expertiseMapper.toEntity( inputExpertiseDto ) );
        }

        return list1;
    }

    /**
     * Copies the six project fields into an output DTO. A null project gives a null entry, so the
     * list helper below can return a list that contains nulls.
     */
    protected OutputProjectDto projectEntityToOutputProjectDto(ProjectEntity projectEntity) {
        if ( projectEntity == null ) {
            return null;
        }

        OutputProjectDto.OutputProjectDtoBuilder outputProjectDto = OutputProjectDto.builder();

        outputProjectDto.projectId( projectEntity.getProjectId() );
        outputProjectDto.displayName( projectEntity.getDisplayName() );
        outputProjectDto.wp( projectEntity.getWp() );
        outputProjectDto.rootProjectId( projectEntity.getRootProjectId() );
        outputProjectDto.rootProjectDisplayName( projectEntity.getRootProjectDisplayName() );
        outputProjectDto.wpLead( projectEntity.getWpLead() );

        return outputProjectDto.build();
    }

    /**
     * Keeps the order and size of the project list; a null list gives null.
     */
    protected List<OutputProjectDto> projectEntityListToOutputProjectDtoList(List<ProjectEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<OutputProjectDto> list1 = new ArrayList<OutputProjectDto>( list.size() );
        for ( ProjectEntity projectEntity : list ) {
            list1.add( projectEntityToOutputProjectDto( projectEntity ) );
        }

        return list1;
    }

    /**
     * Copies file URL, file name and size of the CV for the full profile output; a null CV gives
     * null.
     */
    protected OutputCVDto cVEntityToOutputCVDto(CVEntity cVEntity) {
        if ( cVEntity == null ) {
            return null;
        }

        OutputCVDto.OutputCVDtoBuilder outputCVDto = OutputCVDto.builder();

        outputCVDto.fileUrl( cVEntity.getFileUrl() );
        outputCVDto.filename( cVEntity.getFilename() );
        outputCVDto.size( cVEntity.getSize() );

        return outputCVDto.build();
    }

    /**
     * Copies city, region, country and zip code for output; a null location gives null.
     */
    protected OutputWorkingLocationDto workingLocationEntityToOutputWorkingLocationDto(WorkingLocationEntity workingLocationEntity) {
        if ( workingLocationEntity == null ) {
            return null;
        }

        OutputWorkingLocationDto.OutputWorkingLocationDtoBuilder outputWorkingLocationDto = OutputWorkingLocationDto.builder();

        outputWorkingLocationDto.city( workingLocationEntity.getCity() );
        outputWorkingLocationDto.region( workingLocationEntity.getRegion() );
        outputWorkingLocationDto.country( workingLocationEntity.getCountry() );
        outputWorkingLocationDto.zipCode( workingLocationEntity.getZipCode() );

        return outputWorkingLocationDto.build();
    }

    /**
     * Maps endorsements one by one through endorsementMapper, keeping their order; it is called
     * only from the expertise helper below.
     */
    protected List<OutputEndorsementDto> endorsementEntityListToOutputEndorsementDtoList(List<EndorsementEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<OutputEndorsementDto> list1 = new ArrayList<OutputEndorsementDto>( list.size() );
        for ( EndorsementEntity endorsementEntity : list ) {
            list1.add( endorsementMapper.toDto( endorsementEntity ) );
        }

        return list1;
    }

    /**
     * Builds one output expertise, including its nested endorsement list; a null expertise gives
     * null.
     */
    protected OutputExpertiseDto expertiseEntityToOutputExpertiseDto(ExpertiseEntity expertiseEntity) {
        if ( expertiseEntity == null ) {
            return null;
        }

        OutputExpertiseDto.OutputExpertiseDtoBuilder outputExpertiseDto = OutputExpertiseDto.builder();

        outputExpertiseDto.id( expertiseEntity.getId() );
        outputExpertiseDto.labelId( expertiseEntity.getLabelId() );
        outputExpertiseDto.displayName( expertiseEntity.getDisplayName() );
        // endorsementCount is copied as stored on the entity, not counted from the endorsement
        // list mapped on the next line.
        outputExpertiseDto.endorsementCount( expertiseEntity.getEndorsementCount() );
        outputExpertiseDto.endorsements( endorsementEntityListToOutputEndorsementDtoList( expertiseEntity.getEndorsements() ) );

        return outputExpertiseDto.build();
    }

    /**
     * Uses the same order-keeping, null-in null-out rule as the other list helpers.
     */
    protected List<OutputExpertiseDto> expertiseEntityListToOutputExpertiseDtoList(List<ExpertiseEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<OutputExpertiseDto> list1 = new ArrayList<OutputExpertiseDto>( list.size() );
        for ( ExpertiseEntity expertiseEntity : list ) {
            list1.add( expertiseEntityToOutputExpertiseDto( expertiseEntity ) );
        }

        return list1;
    }

    /**
     * Used by toPatchUserDto; it copies the same three CV fields as cVEntityToOutputCVDto.
     */
    protected OutputCVDto cVEntityToOutputCVDto1(CVEntity cVEntity) {
        if ( cVEntity == null ) {
            return null;
        }

        OutputCVDto.OutputCVDtoBuilder outputCVDto = OutputCVDto.builder();

        outputCVDto.fileUrl( cVEntity.getFileUrl() );
        outputCVDto.filename( cVEntity.getFilename() );
        outputCVDto.size( cVEntity.getSize() );

        return outputCVDto.build();
    }
}
