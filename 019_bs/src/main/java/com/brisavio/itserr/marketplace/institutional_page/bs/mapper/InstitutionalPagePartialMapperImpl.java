/*
 * Converts between this service's institutional page DTOs and the DTOs of two client packages.
 * Create and update requests are turned into the dm client's create and update shapes, and dm page
 * records, bs workspace items and lock results are turned back into output DTOs. Each public
 * method returns null for a null argument, fills a builder one field at a time, and hands nested
 * objects and lists to protected helpers that follow the same pattern. List and map fields are
 * copied into new ArrayList or LinkedHashMap instances, so a result never shares a collection
 * object with its source. Two enum conversions match constants by name and throw on any constant
 * they do not list.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.mapper;

import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.OutputItemDtoWorkspaceBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.OutputMetadataWorkspaceBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.ButtonIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.CopyrightIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.CreateButtonIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.CreateCopyrightIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.CreateInstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.CreateParagraphIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.CreateRepositoriesIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageViewIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.OutputProjectionIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.OutputRequestUpdateDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.ParagraphIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.RelatedInstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.RepositoriesIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.UpdateInstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.UpdateParagraphIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputButtonDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputCopyrightDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputCreateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputParagraphDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputRepositoriesDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputUpdateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InstitutionalPageView;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputButtonDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputCopyrightDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputDocumentMetadataDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputParagraphDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputRelatedInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputRepositoriesDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputRequestUpdateDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputWorkspaceItemDto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so that callers can obtain it through the
 * InstitutionalPagePartialMapper interface. The class has no fields, so one instance keeps no data
 * between calls and every result depends only on its argument.
 */
@Component
public class InstitutionalPagePartialMapperImpl implements InstitutionalPagePartialMapper {

    @Override
    public CreateInstitutionalPageIPDmDto toCreateInstitutionalPageDmDto(InputCreateInstitutionalPageDto dto) {
        // A null request maps to a null result rather than to an empty builder output, so callers
        // must check for null before sending the create to the dm client.
        if ( dto == null ) {
            return null;
        }

        // Unlike the update mapping below, create carries parentInstitutionalPageId and published
        // but not maintainer or imageUrl, so those two fields are never set on a create request
        // built here.
        CreateInstitutionalPageIPDmDto.CreateInstitutionalPageIPDmDtoBuilder createInstitutionalPageIPDmDto = CreateInstitutionalPageIPDmDto.builder();

        createInstitutionalPageIPDmDto.name( dto.getName() );
        createInstitutionalPageIPDmDto.parentInstitutionalPageId( dto.getParentInstitutionalPageId() );
        createInstitutionalPageIPDmDto.published( dto.getPublished() );
        createInstitutionalPageIPDmDto.category( dto.getCategory() );
        createInstitutionalPageIPDmDto.abstractContent( dto.getAbstractContent() );
        createInstitutionalPageIPDmDto.copyright( inputCopyrightDtoToCreateCopyrightIPDmDto( dto.getCopyright() ) );
        // The paragraph list keeps its length and order. A null list stays null, and a null
        // element becomes a null entry, because the per-item helper returns null for null.
        createInstitutionalPageIPDmDto.paragraphs( inputParagraphDtoListToCreateParagraphIPDmDtoList( dto.getParagraphs() ) );
        // Tags are copied into a new ArrayList only when present. For a null list the builder's
        // tags method is never called, so the built object keeps whatever default its builder has
        // for that field.
        List<String> list = dto.getTags();
        if ( list != null ) {
            createInstitutionalPageIPDmDto.tags( new ArrayList<String>( list ) );
        }
        // Languages follow the same rule as tags: copied when non-null, otherwise left at the
        // builder default.
        List<String> list1 = dto.getLanguages();
        if ( list1 != null ) {
            createInstitutionalPageIPDmDto.languages( new ArrayList<String>( list1 ) );
        }
        createInstitutionalPageIPDmDto.userManualUrl( dto.getUserManualUrl() );
        createInstitutionalPageIPDmDto.faqsUrl( dto.getFaqsUrl() );
        createInstitutionalPageIPDmDto.applicationVersion( dto.getApplicationVersion() );
        createInstitutionalPageIPDmDto.applicationType( dto.getApplicationType() );
        createInstitutionalPageIPDmDto.license( dto.getLicense() );
        createInstitutionalPageIPDmDto.supportedOs( dto.getSupportedOs() );
        // Repositories is a single nested object, not a list, converted by the create-specific
        // helper; null stays null.
        createInstitutionalPageIPDmDto.repositories( inputRepositoriesDtoToCreateRepositoriesIPDmDto( dto.getRepositories() ) );
        // The copy uses LinkedHashMap, so additional fields keep the insertion order of the source
        // map. For example, {b=1, a=2} stays in the order b, a.
        LinkedHashMap<String, String> linkedHashMap = dto.getAdditionalFields();
        if ( linkedHashMap != null ) {
            createInstitutionalPageIPDmDto.additionalFields( new LinkedHashMap<String, String>( linkedHashMap ) );
        }
        // External links are copied in the same order-preserving way, and only when the source map
        // is non-null.
        LinkedHashMap<String, String> linkedHashMap1 = dto.getExternalLinks();
        if ( linkedHashMap1 != null ) {
            createInstitutionalPageIPDmDto.externalLinks( new LinkedHashMap<String, String>( linkedHashMap1 ) );
        }
        // Buttons are mapped to CreateButtonIPDmDto one per element, in the same order. Null
        // entries are kept as nulls and are not dropped.
        createInstitutionalPageIPDmDto.buttons( inputButtonDtoListToCreateButtonIPDmDtoList( dto.getButtons() ) );

        return createInstitutionalPageIPDmDto.build();
    }

    @Override
    public UpdateInstitutionalPageIPDmDto toUpdateInstitutionalPageDmDto(InputUpdateInstitutionalPageDto dto) {
        if ( dto == null ) {
            return null;
        }

        // The update path mirrors create but targets the dm update types. It adds maintainer and
        // imageUrl and omits parentInstitutionalPageId and published, so a parent or publish flag
        // cannot be changed through this mapping.
        UpdateInstitutionalPageIPDmDto.UpdateInstitutionalPageIPDmDtoBuilder updateInstitutionalPageIPDmDto = UpdateInstitutionalPageIPDmDto.builder();

        updateInstitutionalPageIPDmDto.name( dto.getName() );
        updateInstitutionalPageIPDmDto.maintainer( dto.getMaintainer() );
        updateInstitutionalPageIPDmDto.category( dto.getCategory() );
        updateInstitutionalPageIPDmDto.abstractContent( dto.getAbstractContent() );
        // Paragraphs become UpdateParagraphIPDmDto items. These carry the same five fields as the
        // create variant and no id, so an input paragraph cannot name an existing paragraph here.
        updateInstitutionalPageIPDmDto.paragraphs( inputParagraphDtoListToUpdateParagraphIPDmDtoList( dto.getParagraphs() ) );
        updateInstitutionalPageIPDmDto.copyright( inputCopyrightDtoToCopyrightIPDmDto( dto.getCopyright() ) );
        List<String> list = dto.getTags();
        if ( list != null ) {
            updateInstitutionalPageIPDmDto.tags( new ArrayList<String>( list ) );
        }
        List<String> list1 = dto.getLanguages();
        if ( list1 != null ) {
            updateInstitutionalPageIPDmDto.languages( new ArrayList<String>( list1 ) );
        }
        updateInstitutionalPageIPDmDto.imageUrl( dto.getImageUrl() );
        updateInstitutionalPageIPDmDto.userManualUrl( dto.getUserManualUrl() );
        updateInstitutionalPageIPDmDto.faqsUrl( dto.getFaqsUrl() );
        updateInstitutionalPageIPDmDto.applicationVersion( dto.getApplicationVersion() );
        updateInstitutionalPageIPDmDto.applicationType( dto.getApplicationType() );
        updateInstitutionalPageIPDmDto.license( dto.getLicense() );
        updateInstitutionalPageIPDmDto.supportedOs( dto.getSupportedOs() );
        // Repositories likewise uses the general RepositoriesIPDmDto type on update.
        updateInstitutionalPageIPDmDto.repositories( inputRepositoriesDtoToRepositoriesIPDmDto( dto.getRepositories() ) );
        LinkedHashMap<String, String> linkedHashMap = dto.getAdditionalFields();
        if ( linkedHashMap != null ) {
            updateInstitutionalPageIPDmDto.additionalFields( new LinkedHashMap<String, String>( linkedHashMap ) );
        }
        // Buttons are set before external links here, unlike in create. Each field goes to its own
        // builder setter, so the order of these calls does not change the result.
        updateInstitutionalPageIPDmDto.buttons( inputButtonDtoListToButtonIPDmDtoList( dto.getButtons() ) );
        LinkedHashMap<String, String> linkedHashMap1 = dto.getExternalLinks();
        if ( linkedHashMap1 != null ) {
            updateInstitutionalPageIPDmDto.externalLinks( new LinkedHashMap<String, String>( linkedHashMap1 ) );
        }

        return updateInstitutionalPageIPDmDto.build();
    }

    @Override
    public OutputInstitutionalPageDto toOutputInstitutionalPageDto(InstitutionalPageIPDmDto dto) {
        if ( dto == null ) {
            return null;
        }

        // Maps a dm page record to the API output. It also carries server-side fields that the
        // input DTOs lack: id, workspace folder, hierarchy, moderation and version status,
        // rejection message and timestamps.
        OutputInstitutionalPageDto.OutputInstitutionalPageDtoBuilder outputInstitutionalPageDto = OutputInstitutionalPageDto.builder();

        outputInstitutionalPageDto.id( dto.getId() );
        outputInstitutionalPageDto.name( dto.getName() );
        outputInstitutionalPageDto.workspaceFolderId( dto.getWorkspaceFolderId() );
        // The parent is a single related-page summary and the children are a list of them; each
        // entry carries id, name, workspace folder, category and isMember.
        outputInstitutionalPageDto.parentInstitutionalPage( relatedInstitutionalPageIPDmDtoToOutputRelatedInstitutionalPageDto( dto.getParentInstitutionalPage() ) );
        outputInstitutionalPageDto.childInstitutionalPages( relatedInstitutionalPageIPDmDtoListToOutputRelatedInstitutionalPageDtoList( dto.getChildInstitutionalPages() ) );
        // Root id and root name are copied as separate plain values and are not derived from the
        // parent here.
        outputInstitutionalPageDto.rootInstitutionalPageId( dto.getRootInstitutionalPageId() );
        outputInstitutionalPageDto.rootInstitutionalPageName( dto.getRootInstitutionalPageName() );
        outputInstitutionalPageDto.published( dto.getPublished() );
        // The status flags and moderation fields are passed through unchanged, with no defaulting,
        // so a null in the dm record stays null in the output.
        outputInstitutionalPageDto.toDelete( dto.getToDelete() );
        outputInstitutionalPageDto.hasUpdatedVersion( dto.getHasUpdatedVersion() );
        outputInstitutionalPageDto.category( dto.getCategory() );
        outputInstitutionalPageDto.moderationStatus( dto.getModerationStatus() );
        outputInstitutionalPageDto.parallelVersionStatus( dto.getParallelVersionStatus() );
        outputInstitutionalPageDto.publicationTime( dto.getPublicationTime() );
        outputInstitutionalPageDto.rejectionMessage( dto.getRejectionMessage() );
        outputInstitutionalPageDto.abstractContent( dto.getAbstractContent() );
        outputInstitutionalPageDto.copyright( copyrightIPDmDtoToOutputCopyrightDto( dto.getCopyright() ) );
        outputInstitutionalPageDto.paragraphs( paragraphIPDmDtoListToOutputParagraphDtoList( dto.getParagraphs() ) );
        List<String> list = dto.getTags();
        if ( list != null ) {
            outputInstitutionalPageDto.tags( new ArrayList<String>( list ) );
        }
        List<String> list1 = dto.getLanguages();
        if ( list1 != null ) {
            outputInstitutionalPageDto.languages( new ArrayList<String>( list1 ) );
        }
        outputInstitutionalPageDto.imageUrl( dto.getImageUrl() );
        outputInstitutionalPageDto.userManualUrl( dto.getUserManualUrl() );
        outputInstitutionalPageDto.faqsUrl( dto.getFaqsUrl() );
        outputInstitutionalPageDto.applicationVersion( dto.getApplicationVersion() );
        outputInstitutionalPageDto.applicationType( dto.getApplicationType() );
        outputInstitutionalPageDto.license( dto.getLicense() );
        outputInstitutionalPageDto.supportedOs( dto.getSupportedOs() );
        // Repositories is converted as a single object; null stays null.
        outputInstitutionalPageDto.repositories( repositoriesIPDmDtoToOutputRepositoriesDto( dto.getRepositories() ) );
        LinkedHashMap<String, String> linkedHashMap = dto.getAdditionalFields();
        if ( linkedHashMap != null ) {
            outputInstitutionalPageDto.additionalFields( new LinkedHashMap<String, String>( linkedHashMap ) );
        }
        LinkedHashMap<String, String> linkedHashMap1 = dto.getExternalLinks();
        if ( linkedHashMap1 != null ) {
            outputInstitutionalPageDto.externalLinks( new LinkedHashMap<String, String>( linkedHashMap1 ) );
        }
        // Buttons are rebuilt as OutputButtonDto entries, one per element, in order.
        outputInstitutionalPageDto.buttons( buttonIPDmDtoListToOutputButtonDtoList( dto.getButtons() ) );
        // Creation and update times are copied as the same values, with no conversion of type or
        // zone.
        outputInstitutionalPageDto.creationTime( dto.getCreationTime() );
        outputInstitutionalPageDto.updateTime( dto.getUpdateTime() );

        return outputInstitutionalPageDto.build();
    }

    @Override
    public OutputWorkspaceItemDto toOutputWorkspaceItemDto(OutputItemDtoWorkspaceBsDto src) {
        if ( src == null ) {
            return null;
        }

        // Copies a bs workspace item into the output shape field by field. Only the metadata field
        // needs a nested conversion.
        OutputWorkspaceItemDto.OutputWorkspaceItemDtoBuilder outputWorkspaceItemDto = OutputWorkspaceItemDto.builder();

        outputWorkspaceItemDto.id( src.getId() );
        outputWorkspaceItemDto.isFolder( src.getIsFolder() );
        outputWorkspaceItemDto.uploadType( src.getUploadType() );
        outputWorkspaceItemDto.isShareable( src.getIsShareable() );
        outputWorkspaceItemDto.isRootShareFolder( src.getIsRootShareFolder() );
        outputWorkspaceItemDto.isDeletable( src.getIsDeletable() );
        outputWorkspaceItemDto.folderUserPermission( src.getFolderUserPermission() );
        outputWorkspaceItemDto.name( src.getName() );
        outputWorkspaceItemDto.path( src.getPath() );
        outputWorkspaceItemDto.parentId( src.getParentId() );
        outputWorkspaceItemDto.parentPath( src.getParentPath() );
        outputWorkspaceItemDto.primaryType( src.getPrimaryType() );
        // The trashed, externalManaged, shared, locked, publicItem, hidden and vreFolder values
        // are read through is-prefixed getters. The other flags use getIs-prefixed getters, so a
        // renamed accessor on either side must be matched here.
        outputWorkspaceItemDto.trashed( src.isTrashed() );
        outputWorkspaceItemDto.externalManaged( src.isExternalManaged() );
        outputWorkspaceItemDto.shared( src.isShared() );
        outputWorkspaceItemDto.locked( src.isLocked() );
        outputWorkspaceItemDto.publicItem( src.isPublicItem() );
        outputWorkspaceItemDto.title( src.getTitle() );
        outputWorkspaceItemDto.description( src.getDescription() );
        outputWorkspaceItemDto.lastModifiedBy( src.getLastModifiedBy() );
        outputWorkspaceItemDto.lastModificationTime( src.getLastModificationTime() );
        outputWorkspaceItemDto.creationTime( src.getCreationTime() );
        outputWorkspaceItemDto.owner( src.getOwner() );
        outputWorkspaceItemDto.lastAction( src.getLastAction() );
        outputWorkspaceItemDto.hidden( src.isHidden() );
        outputWorkspaceItemDto.privilege( src.getPrivilege() );
        outputWorkspaceItemDto.vreFolder( src.isVreFolder() );
        outputWorkspaceItemDto.displayName( src.getDisplayName() );
        outputWorkspaceItemDto.value( src.getValue() );
        // Metadata is rebuilt through the helper at the end of the class, which copies its fields
        // map into a new LinkedHashMap.
        outputWorkspaceItemDto.metadata( outputMetadataWorkspaceBsDtoToOutputDocumentMetadataDto( src.getMetadata() ) );
        outputWorkspaceItemDto.size( src.getSize() );

        return outputWorkspaceItemDto.build();
    }

    @Override
    public OutputRequestUpdateDto toOutputRequestUpdateDto(OutputRequestUpdateDmDto src) {
        if ( src == null ) {
            return null;
        }

        // Maps the dm answer to an update-lock request. It says whether the lock was obtained and
        // who holds it, and both values are passed through as they are.
        OutputRequestUpdateDto.OutputRequestUpdateDtoBuilder outputRequestUpdateDto = OutputRequestUpdateDto.builder();

        outputRequestUpdateDto.updateLockObtained( src.getUpdateLockObtained() );
        outputRequestUpdateDto.updateLockedBy( src.getUpdateLockedBy() );

        return outputRequestUpdateDto.build();
    }

    @Override
    public InstitutionalPageViewIPDmDto toInstitutionalPageViewIPDmDto(InstitutionalPageView src) {
        // This check must come before the switch, because switching on a null enum reference
        // throws NullPointerException in Java.
        if ( src == null ) {
            return null;
        }

        InstitutionalPageViewIPDmDto institutionalPageViewIPDmDto;

        switch ( src ) {
            case ORIGINAL: institutionalPageViewIPDmDto = InstitutionalPageViewIPDmDto.ORIGINAL;
            break;
            case LATEST: institutionalPageViewIPDmDto = InstitutionalPageViewIPDmDto.LATEST;
            break;
            case APPROVED: institutionalPageViewIPDmDto = InstitutionalPageViewIPDmDto.APPROVED;
            break;
            case PENDING: institutionalPageViewIPDmDto = InstitutionalPageViewIPDmDto.PENDING;
            break;
            case REJECTED: institutionalPageViewIPDmDto = InstitutionalPageViewIPDmDto.REJECTED;
            break;
            case DRAFT: institutionalPageViewIPDmDto = InstitutionalPageViewIPDmDto.DRAFT;
            break;
            // Reached only for a source constant other than the six listed. The mapping then fails
            // with IllegalArgumentException instead of returning null.
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + src );
        }

        return institutionalPageViewIPDmDto;
    }

    @Override
    public OutputProjectionIPDmDto toOutputProjectionIPDmDto(OutputProjection src) {
        if ( src == null ) {
            return null;
        }

        OutputProjectionIPDmDto outputProjectionIPDmDto;

        switch ( src ) {
            case SUMMARY: outputProjectionIPDmDto = OutputProjectionIPDmDto.SUMMARY;
            break;
            case FULL: outputProjectionIPDmDto = OutputProjectionIPDmDto.FULL;
            break;
            // Any other source constant fails here with IllegalArgumentException, as in the view
            // mapping.
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + src );
        }

        return outputProjectionIPDmDto;
    }

    protected CreateCopyrightIPDmDto inputCopyrightDtoToCreateCopyrightIPDmDto(InputCopyrightDto inputCopyrightDto) {
        if ( inputCopyrightDto == null ) {
            return null;
        }

        CreateCopyrightIPDmDto.CreateCopyrightIPDmDtoBuilder createCopyrightIPDmDto = CreateCopyrightIPDmDto.builder();

        createCopyrightIPDmDto.text( inputCopyrightDto.getText() );
        createCopyrightIPDmDto.year( inputCopyrightDto.getYear() );

        return createCopyrightIPDmDto.build();
    }

    /**
     * Copies one input paragraph for a create request. The labels list is copied only when
     * non-null, and otherwise keeps the builder's default.
     */
    protected CreateParagraphIPDmDto inputParagraphDtoToCreateParagraphIPDmDto(InputParagraphDto inputParagraphDto) {
        if ( inputParagraphDto == null ) {
            return null;
        }

        CreateParagraphIPDmDto.CreateParagraphIPDmDtoBuilder createParagraphIPDmDto = CreateParagraphIPDmDto.builder();

        createParagraphIPDmDto.title( inputParagraphDto.getTitle() );
        createParagraphIPDmDto.content( inputParagraphDto.getContent() );
        createParagraphIPDmDto.imageUrl( inputParagraphDto.getImageUrl() );
        createParagraphIPDmDto.resourceUrl( inputParagraphDto.getResourceUrl() );
        List<String> list = inputParagraphDto.getLabels();
        if ( list != null ) {
            createParagraphIPDmDto.labels( new ArrayList<String>( list ) );
        }

        return createParagraphIPDmDto.build();
    }

    protected List<CreateParagraphIPDmDto> inputParagraphDtoListToCreateParagraphIPDmDtoList(List<InputParagraphDto> list) {
        if ( list == null ) {
            return null;
        }

        // The result list is sized to the source and filled in iteration order. For example, [p1,
        // null, p2] gives three entries [c1, null, c2].
        List<CreateParagraphIPDmDto> list1 = new ArrayList<CreateParagraphIPDmDto>( list.size() );
        for ( InputParagraphDto inputParagraphDto : list ) {
            list1.add( inputParagraphDtoToCreateParagraphIPDmDto( inputParagraphDto ) );
        }

        return list1;
    }

    /**
     * Builds the create variant of repositories from repoName and website only.
     */
    protected CreateRepositoriesIPDmDto inputRepositoriesDtoToCreateRepositoriesIPDmDto(InputRepositoriesDto inputRepositoriesDto) {
        if ( inputRepositoriesDto == null ) {
            return null;
        }

        CreateRepositoriesIPDmDto.CreateRepositoriesIPDmDtoBuilder createRepositoriesIPDmDto = CreateRepositoriesIPDmDto.builder();

        createRepositoriesIPDmDto.repoName( inputRepositoriesDto.getRepoName() );
        createRepositoriesIPDmDto.website( inputRepositoriesDto.getWebsite() );

        return createRepositoriesIPDmDto.build();
    }

    /**
     * Copies label, link, buttonType and iconCssClass as they are. The type of buttonType is not
     * converted.
     */
    protected CreateButtonIPDmDto inputButtonDtoToCreateButtonIPDmDto(InputButtonDto inputButtonDto) {
        if ( inputButtonDto == null ) {
            return null;
        }

        CreateButtonIPDmDto.CreateButtonIPDmDtoBuilder createButtonIPDmDto = CreateButtonIPDmDto.builder();

        createButtonIPDmDto.label( inputButtonDto.getLabel() );
        createButtonIPDmDto.link( inputButtonDto.getLink() );
        createButtonIPDmDto.buttonType( inputButtonDto.getButtonType() );
        createButtonIPDmDto.iconCssClass( inputButtonDto.getIconCssClass() );

        return createButtonIPDmDto.build();
    }

    protected List<CreateButtonIPDmDto> inputButtonDtoListToCreateButtonIPDmDtoList(List<InputButtonDto> list) {
        if ( list == null ) {
            return null;
        }

        // Same list rule as the paragraphs: same length and order, and null elements are kept as
        // nulls.
        List<CreateButtonIPDmDto> list1 = new ArrayList<CreateButtonIPDmDto>( list.size() );
        for ( InputButtonDto inputButtonDto : list ) {
            list1.add( inputButtonDtoToCreateButtonIPDmDto( inputButtonDto ) );
        }

        return list1;
    }

    /**
     * Update variant of the paragraph mapping, with the same fields and the same null handling as
     * the create variant.
     */
    protected UpdateParagraphIPDmDto inputParagraphDtoToUpdateParagraphIPDmDto(InputParagraphDto inputParagraphDto) {
        if ( inputParagraphDto == null ) {
            return null;
        }

        UpdateParagraphIPDmDto.UpdateParagraphIPDmDtoBuilder updateParagraphIPDmDto = UpdateParagraphIPDmDto.builder();

        updateParagraphIPDmDto.title( inputParagraphDto.getTitle() );
        updateParagraphIPDmDto.content( inputParagraphDto.getContent() );
        updateParagraphIPDmDto.imageUrl( inputParagraphDto.getImageUrl() );
        updateParagraphIPDmDto.resourceUrl( inputParagraphDto.getResourceUrl() );
        List<String> list = inputParagraphDto.getLabels();
        if ( list != null ) {
            updateParagraphIPDmDto.labels( new ArrayList<String>( list ) );
        }

        return updateParagraphIPDmDto.build();
    }

    protected List<UpdateParagraphIPDmDto> inputParagraphDtoListToUpdateParagraphIPDmDtoList(List<InputParagraphDto> list) {
        if ( list == null ) {
            return null;
        }

        // Sized to the input and filled in order, so paragraph positions sent to the dm client
        // match the request.
        List<UpdateParagraphIPDmDto> list1 = new ArrayList<UpdateParagraphIPDmDto>( list.size() );
        for ( InputParagraphDto inputParagraphDto : list ) {
            list1.add( inputParagraphDtoToUpdateParagraphIPDmDto( inputParagraphDto ) );
        }

        return list1;
    }

    protected CopyrightIPDmDto inputCopyrightDtoToCopyrightIPDmDto(InputCopyrightDto inputCopyrightDto) {
        if ( inputCopyrightDto == null ) {
            return null;
        }

        CopyrightIPDmDto.CopyrightIPDmDtoBuilder copyrightIPDmDto = CopyrightIPDmDto.builder();

        copyrightIPDmDto.text( inputCopyrightDto.getText() );
        copyrightIPDmDto.year( inputCopyrightDto.getYear() );

        return copyrightIPDmDto.build();
    }

    /**
     * Update variant of the repositories mapping, with the same two fields as the create variant.
     */
    protected RepositoriesIPDmDto inputRepositoriesDtoToRepositoriesIPDmDto(InputRepositoriesDto inputRepositoriesDto) {
        if ( inputRepositoriesDto == null ) {
            return null;
        }

        RepositoriesIPDmDto.RepositoriesIPDmDtoBuilder repositoriesIPDmDto = RepositoriesIPDmDto.builder();

        repositoriesIPDmDto.repoName( inputRepositoriesDto.getRepoName() );
        repositoriesIPDmDto.website( inputRepositoriesDto.getWebsite() );

        return repositoriesIPDmDto.build();
    }

    /**
     * Update variant of the button mapping. Its fields match the create and output button
     * mappings.
     */
    protected ButtonIPDmDto inputButtonDtoToButtonIPDmDto(InputButtonDto inputButtonDto) {
        if ( inputButtonDto == null ) {
            return null;
        }

        ButtonIPDmDto.ButtonIPDmDtoBuilder buttonIPDmDto = ButtonIPDmDto.builder();

        buttonIPDmDto.label( inputButtonDto.getLabel() );
        buttonIPDmDto.link( inputButtonDto.getLink() );
        buttonIPDmDto.buttonType( inputButtonDto.getButtonType() );
        buttonIPDmDto.iconCssClass( inputButtonDto.getIconCssClass() );

        return buttonIPDmDto.build();
    }

    protected List<ButtonIPDmDto> inputButtonDtoListToButtonIPDmDtoList(List<InputButtonDto> list) {
        if ( list == null ) {
            return null;
        }

        // Keeps the button order and length of the input list, including null entries.
        List<ButtonIPDmDto> list1 = new ArrayList<ButtonIPDmDto>( list.size() );
        for ( InputButtonDto inputButtonDto : list ) {
            list1.add( inputButtonDtoToButtonIPDmDto( inputButtonDto ) );
        }

        return list1;
    }

    /**
     * Builds one related-page summary, used for both the parent and each child of an output page.
     */
    protected OutputRelatedInstitutionalPageDto relatedInstitutionalPageIPDmDtoToOutputRelatedInstitutionalPageDto(RelatedInstitutionalPageIPDmDto relatedInstitutionalPageIPDmDto) {
        if ( relatedInstitutionalPageIPDmDto == null ) {
            return null;
        }

        OutputRelatedInstitutionalPageDto.OutputRelatedInstitutionalPageDtoBuilder outputRelatedInstitutionalPageDto = OutputRelatedInstitutionalPageDto.builder();

        outputRelatedInstitutionalPageDto.institutionalPageId( relatedInstitutionalPageIPDmDto.getInstitutionalPageId() );
        outputRelatedInstitutionalPageDto.institutionalPageName( relatedInstitutionalPageIPDmDto.getInstitutionalPageName() );
        outputRelatedInstitutionalPageDto.workspaceFolderId( relatedInstitutionalPageIPDmDto.getWorkspaceFolderId() );
        outputRelatedInstitutionalPageDto.category( relatedInstitutionalPageIPDmDto.getCategory() );
        // isMember is copied as it is; this mapping does not compute it.
        outputRelatedInstitutionalPageDto.isMember( relatedInstitutionalPageIPDmDto.getIsMember() );

        return outputRelatedInstitutionalPageDto.build();
    }

    protected List<OutputRelatedInstitutionalPageDto> relatedInstitutionalPageIPDmDtoListToOutputRelatedInstitutionalPageDtoList(List<RelatedInstitutionalPageIPDmDto> list) {
        if ( list == null ) {
            return null;
        }

        // The children list keeps the dm order, and null entries stay null.
        List<OutputRelatedInstitutionalPageDto> list1 = new ArrayList<OutputRelatedInstitutionalPageDto>( list.size() );
        for ( RelatedInstitutionalPageIPDmDto relatedInstitutionalPageIPDmDto : list ) {
            list1.add( relatedInstitutionalPageIPDmDtoToOutputRelatedInstitutionalPageDto( relatedInstitutionalPageIPDmDto ) );
        }

        return list1;
    }

    protected OutputCopyrightDto copyrightIPDmDtoToOutputCopyrightDto(CopyrightIPDmDto copyrightIPDmDto) {
        if ( copyrightIPDmDto == null ) {
            return null;
        }

        OutputCopyrightDto.OutputCopyrightDtoBuilder outputCopyrightDto = OutputCopyrightDto.builder();

        outputCopyrightDto.text( copyrightIPDmDto.getText() );
        outputCopyrightDto.year( copyrightIPDmDto.getYear() );

        return outputCopyrightDto.build();
    }

    /**
     * Unlike the input paragraph mappings, this one copies the dm paragraph id into the output.
     */
    protected OutputParagraphDto paragraphIPDmDtoToOutputParagraphDto(ParagraphIPDmDto paragraphIPDmDto) {
        if ( paragraphIPDmDto == null ) {
            return null;
        }

        OutputParagraphDto.OutputParagraphDtoBuilder outputParagraphDto = OutputParagraphDto.builder();

        outputParagraphDto.id( paragraphIPDmDto.getId() );
        outputParagraphDto.title( paragraphIPDmDto.getTitle() );
        outputParagraphDto.content( paragraphIPDmDto.getContent() );
        outputParagraphDto.imageUrl( paragraphIPDmDto.getImageUrl() );
        outputParagraphDto.resourceUrl( paragraphIPDmDto.getResourceUrl() );
        List<String> list = paragraphIPDmDto.getLabels();
        if ( list != null ) {
            outputParagraphDto.labels( new ArrayList<String>( list ) );
        }

        return outputParagraphDto.build();
    }

    protected List<OutputParagraphDto> paragraphIPDmDtoListToOutputParagraphDtoList(List<ParagraphIPDmDto> list) {
        if ( list == null ) {
            return null;
        }

        // The output paragraph order follows the dm list exactly.
        List<OutputParagraphDto> list1 = new ArrayList<OutputParagraphDto>( list.size() );
        for ( ParagraphIPDmDto paragraphIPDmDto : list ) {
            list1.add( paragraphIPDmDtoToOutputParagraphDto( paragraphIPDmDto ) );
        }

        return list1;
    }

    /**
     * Output repositories carries repoName and website as they are.
     */
    protected OutputRepositoriesDto repositoriesIPDmDtoToOutputRepositoriesDto(RepositoriesIPDmDto repositoriesIPDmDto) {
        if ( repositoriesIPDmDto == null ) {
            return null;
        }

        OutputRepositoriesDto.OutputRepositoriesDtoBuilder outputRepositoriesDto = OutputRepositoriesDto.builder();

        outputRepositoriesDto.repoName( repositoriesIPDmDto.getRepoName() );
        outputRepositoriesDto.website( repositoriesIPDmDto.getWebsite() );

        return outputRepositoriesDto.build();
    }

    protected OutputButtonDto buttonIPDmDtoToOutputButtonDto(ButtonIPDmDto buttonIPDmDto) {
        if ( buttonIPDmDto == null ) {
            return null;
        }

        OutputButtonDto.OutputButtonDtoBuilder outputButtonDto = OutputButtonDto.builder();

        outputButtonDto.label( buttonIPDmDto.getLabel() );
        outputButtonDto.link( buttonIPDmDto.getLink() );
        outputButtonDto.buttonType( buttonIPDmDto.getButtonType() );
        outputButtonDto.iconCssClass( buttonIPDmDto.getIconCssClass() );

        return outputButtonDto.build();
    }

    protected List<OutputButtonDto> buttonIPDmDtoListToOutputButtonDtoList(List<ButtonIPDmDto> list) {
        if ( list == null ) {
            return null;
        }

        // Buttons keep their dm order in the output, with nulls preserved.
        List<OutputButtonDto> list1 = new ArrayList<OutputButtonDto>( list.size() );
        for ( ButtonIPDmDto buttonIPDmDto : list ) {
            list1.add( buttonIPDmDtoToOutputButtonDto( buttonIPDmDto ) );
        }

        return list1;
    }

    /**
     * Converts workspace metadata. The id is copied directly and the fields map is copied when
     * present.
     */
    protected OutputDocumentMetadataDto outputMetadataWorkspaceBsDtoToOutputDocumentMetadataDto(OutputMetadataWorkspaceBsDto outputMetadataWorkspaceBsDto) {
        if ( outputMetadataWorkspaceBsDto == null ) {
            return null;
        }

        OutputDocumentMetadataDto.OutputDocumentMetadataDtoBuilder outputDocumentMetadataDto = OutputDocumentMetadataDto.builder();

        outputDocumentMetadataDto.id( outputMetadataWorkspaceBsDto.getId() );
        Map<String, Object> map = outputMetadataWorkspaceBsDto.getFields();
        if ( map != null ) {
            // Only the map object is copied: the new LinkedHashMap holds the same value objects,
            // so nested maps or lists inside the metadata are shared with the source, and entry
            // order follows the source map's iteration order.
            outputDocumentMetadataDto.fields( new LinkedHashMap<String, Object>( map ) );
        }

        return outputDocumentMetadataDto.build();
    }
}
