/*
 * Business-level service for institutional pages that hands storage to a data-management Feign
 * client, using DtoBuilder to map business enums and DTOs to the data-management ones and back.
 * Every public method maps Feign failures to WP2 exceptions: 401 becomes an authentication error,
 * 404 becomes not-found where that branch exists, and any other Feign error becomes a business
 * error. Write operations work in a fixed order: workspace folder or image work first, then the
 * data-management call, then notifications and entity-service events built from its result.
 * Uploaded images get a name prefix derived from the page's folder id, and folder listings hide
 * entries with that prefix. A bulk method walks all published pages in batches and emits a create
 * event for each one.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthenticationException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2FeignClientException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.InstitutionalPageDmClient;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.PublishedInstitutionalPageDmClient;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.CreateInstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageViewIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.ModerationIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.OutputProjectionIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.OutputRequestUpdateDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.UpdateInstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.component.DtoBuilder;
import com.brisavio.itserr.marketplace.institutional_page.bs.component.InstitutionalPageEntityProducer;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputCreateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputModerationStatusDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSearchForMemberInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputUpdateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InstitutionalPageView;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputRequestUpdateDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputWorkspaceItemDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.enums.OperationType;
import com.brisavio.itserr.marketplace.institutional_page.bs.exceptions.WP2InvalidImageException;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.NotificationMessageFactory;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.NotificationProducer;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.InstitutionalPageDeletedNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.InstitutionalPageStatusChangeNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.repository.UserProfileRepository;
import com.brisavio.itserr.marketplace.institutional_page.bs.repository.WorkspaceRepository;
import com.brisavio.itserr.marketplace.institutional_page.bs.service.InstitutionalPageService;
import com.brisavio.itserr.marketplace.institutional_page.bs.util.Constants;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import feign.FeignException;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring service whose final collaborators are injected through the Lombok-generated constructor;
 * it keeps no mutable state, so all request data travels through method parameters.
 */
@Service
@RequiredArgsConstructor
@Slf4j
public class DefaultInstitutionalPageService implements InstitutionalPageService {

    /**
     * Batch size for publishAllInstitutionalPagesMessages, whose loop stops at the first batch
     * shorter than this; 120 published pages are read as 50, 50 and 20, while exactly 100 causes a
     * third request that returns an empty list.
     */
    private static final int PUBLISHED_PAGE_SIZE = 50;

    private final DtoBuilder dtoBuilder;
    /**
     * Used for create, read, update, delete, search, hierarchy and moderation calls, and also by
     * the private lookups that fetch the original and approved views.
     */
    private final InstitutionalPageDmClient institutionalPageDmClient;
    /**
     * Creates the per-page workspace folder, stores uploaded images in it and lists its children.
     */
    private final WorkspaceRepository workspaceRepository;
    private final UserProfileRepository userProfileRepository;
    private final NotificationMessageFactory notificationMessageFactory;
    private final NotificationProducer notificationProducer;
    /**
     * Emits create, update and delete events to the entity service; each is called only after the
     * matching data-management call has returned.
     */
    private final InstitutionalPageEntityProducer institutionalPageEntityProducer;
    /**
     * Used only by the bulk publishing loop to page through published institutional pages.
     */
    private final PublishedInstitutionalPageDmClient publishedInstitutionalPageDmClient;

    /**
     * Converts the view and projection to their data-management forms, fetches one page of results
     * and rebuilds it as a business page. withPublications goes only to DtoBuilder, not to the
     * data-management query. This method has no NotFound branch, so a 404 reaches the caller as a
     * WP2BusinessException.
     */
    @Override
    public OutputPageDto<OutputInstitutionalPageDto> getAllInstitutionalPages(
            @NonNull InstitutionalPageView view, boolean includePublishedAndNotMember,
            OutputProjection outputProjection, Set<String> associationsToLoad,
            boolean withPublications, int pageNumber, int pageSize,
            String sort, SortDirection direction) {
        try {
            // Convert BS Enums to DM Enums
            InstitutionalPageViewIPDmDto viewIPDmDto = dtoBuilder.toInstitutionalPageViewIPDmDto(view);
            OutputProjectionIPDmDto outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);

            // Retrieve institutional pages from DM
            OutputPageDto<InstitutionalPageIPDmDto> institutionalPagesDmDto = institutionalPageDmClient.findAllInstitutionalPages(
                    viewIPDmDto, includePublishedAndNotMember, outputProjectionIPDmDto, associationsToLoad,
                    pageNumber, pageSize, sort, direction);

            // Convert DM page to BS output page
            return dtoBuilder.buildOutputPageDto(institutionalPagesDmDto, outputProjection, withPublications);

        } catch (FeignException.Unauthorized e) {
            // The Unauthorized catch must stay before the general FeignException catch, because
            // Java rejects a subclass catch that follows its superclass as unreachable.
            throw new WP2AuthenticationException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Loads one page in the requested view. includePublishedAndNotMember is forwarded unchanged to
     * the data-management lookup, and a 404 becomes WP2ResourceNotFoundException wrapping the
     * Feign exception itself.
     */
    @Override
    public OutputInstitutionalPageDto getInstitutionalPageById(
            UUID institutionalPageId, @NonNull InstitutionalPageView view, boolean includePublishedAndNotMember,
            OutputProjection outputProjection, Set<String> associationsToLoad, boolean withPublications) {
        try {
            // Convert BS Enums to DM Enums
            InstitutionalPageViewIPDmDto viewIPDmDto = dtoBuilder.toInstitutionalPageViewIPDmDto(view);
            OutputProjectionIPDmDto outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);

            // Retrieve institutional page from DM
            InstitutionalPageIPDmDto institutionalPageDmDto = institutionalPageDmClient.findInstitutionalPageById(
                    institutionalPageId, viewIPDmDto, includePublishedAndNotMember,
                    outputProjectionIPDmDto, associationsToLoad);

            return dtoBuilder.buildOutputInstitutionalPageDto(institutionalPageDmDto, outputProjection, withPublications);

        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e);
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Steps run in order: check the image metadata, create the workspace folder named after the
     * page, upload the image into that folder, build the data-management DTO with the folder id
     * and image URL, create the page, convert the result, then publish the created notification.
     * The folder id is needed before the data-management call because it is part of the create
     * DTO.
     */
    @Override
    public OutputInstitutionalPageDto createInstitutionalPage(
            OutputProjection outputProjection, Set<String> associationsToLoad, boolean withPublications,
            InputCreateInstitutionalPageDto institutionalPageDto, MultipartFile imageFile) {
        try {
            // Validate image parameters if image file is provided
            if (imageFile != null && !imageFile.isEmpty()) {
                // Rejects a non-empty file whose metadata is missing or whose name is null or
                // blank after trimming, so a name of "   " fails. The check runs before the folder
                // is created, so a rejected request creates nothing in the workspace.
                if (institutionalPageDto.getImageMetadata() == null || 
                    institutionalPageDto.getImageMetadata().getName() == null || 
                    institutionalPageDto.getImageMetadata().getName().trim().isEmpty()) {
                    throw new WP2InvalidImageException("Image name is required when uploading an image file");
                }
            }

            // Create the institutional page workspace folder
            UUID institutionalPageFolderId = workspaceRepository.createInstitutionalPageFolder(
                    institutionalPageDto.getName());

            // Stays null when no file is sent or the file is empty, and DtoBuilder receives that
            // null.
            String imageUrl = null;
            
            // Handle image upload if imageFile is provided
            if (imageFile != null && !imageFile.isEmpty()) {
                try {
                    // A missing description is stored as an empty string.
                    String imageDescription = institutionalPageDto.getImageMetadata().getDescription() != null 
                        ? institutionalPageDto.getImageMetadata().getDescription() 
                        : "";
                    
                    // The stored name is the folder prefix followed by the supplied name; if the
                    // folder id hashes to 255 and the name is "logo.png", the file is stored as
                    // "ff_logo.png", which retrieveFolderContent then hides from listings.
                    String internalResourcesPrefix = getInternalResourcesPrefix(institutionalPageFolderId);
                    String imageName = internalResourcesPrefix + institutionalPageDto.getImageMetadata().getName();
                    
                    // imageFile.getInputStream() can throw IOException, which the catch just below
                    // handles.
                    URI uploadedImageUri = workspaceRepository.uploadInstitutionalPageImage(
                        institutionalPageFolderId, 
                        imageFile.getInputStream(), 
                        imageName, 
                        imageDescription);
                    
                    imageUrl = uploadedImageUri.toString();
                } catch (IOException e) {
                    log.error("Failed to upload image for institutional page", e);
                    // The IOException is logged with its stack trace, and only its message text
                    // goes into the business exception.
                    throw new WP2BusinessException("Failed to upload image: " + e.getMessage());
                }
            }

            // Build the create input DTO for the DM
            CreateInstitutionalPageIPDmDto createInstitutionalPageDmDto = dtoBuilder.toCreateInstitutionalPageDmDto(
                    institutionalPageDto, institutionalPageFolderId, imageUrl);

            // Convert BS Enums to DM Enums
            OutputProjectionIPDmDto outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);

            // Create the institutional page in DM
            InstitutionalPageIPDmDto institutionalPageDmDto = institutionalPageDmClient.createInstitutionalPage(
                    outputProjectionIPDmDto, associationsToLoad, createInstitutionalPageDmDto);

            OutputInstitutionalPageDto outputInstitutionalPageDto = dtoBuilder.buildOutputInstitutionalPageDto(institutionalPageDmDto, outputProjection, withPublications);

            // The notification is built from the converted output DTO, so it is sent only after
            // the data-management create has returned.
            var notificationMessage = notificationMessageFactory.createInstitutionalPageCreatedNotification(outputInstitutionalPageDto);
            notificationProducer.publishInstitutionalPageCreatedNotification(notificationMessage);

            return outputInstitutionalPageDto;

        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e);
        } catch (FeignException.NotFound e) {
            // Unlike getInstitutionalPageById, this not-found exception carries only the Feign
            // message, not the exception.
            throw new WP2ResourceNotFoundException(e.getMessage());
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Same image check as create, but the existing folder is looked up through the page's original
     * view instead of being created. Then the maintainer is checked, the page is updated, and an
     * updated notification and an entity update event are sent.
     */
    @Override
    public OutputInstitutionalPageDto updateInstitutionalPage(
            UUID institutionalPageId, OutputProjection outputProjection,
            Set<String> associationsToLoad, boolean withPublications,
            InputUpdateInstitutionalPageDto institutionalPageDto, MultipartFile imageFile) {
        try {
            // Validate image parameters if image file is provided
            if (imageFile != null && !imageFile.isEmpty()) {
                if (institutionalPageDto.getImageMetadata() == null || 
                    institutionalPageDto.getImageMetadata().getName() == null || 
                    institutionalPageDto.getImageMetadata().getName().trim().isEmpty()) {
                    // Thrown before any lookup or upload, so an invalid image request makes no
                    // remote calls.
                    throw new WP2InvalidImageException("Image name is required when uploading an image file");
                }
            }

            // Handle image upload if imageFile is provided
            String finalImageUrl = null;
            // An uploaded file takes precedence over imageUrl in the input DTO; if there is no
            // file and no URL, null is passed to DtoBuilder.
            if (imageFile != null && !imageFile.isEmpty()) {
                try {
                    // Retrieve the institutional page folder ID
                    UUID institutionalPageFolderId = retrieveInstitutionalPageFolderId(institutionalPageId);
                    
                    String imageDescription = institutionalPageDto.getImageMetadata().getDescription() != null 
                        ? institutionalPageDto.getImageMetadata().getDescription() 
                        : "";
                    
                    String internalResourcesPrefix = getInternalResourcesPrefix(institutionalPageFolderId);
                    String imageName = internalResourcesPrefix + institutionalPageDto.getImageMetadata().getName();
                    
                    URI uploadedImageUri = workspaceRepository.uploadInstitutionalPageImage(
                        institutionalPageFolderId, 
                        imageFile.getInputStream(), 
                        imageName, 
                        imageDescription);
                    
                    // The URI returned by the workspace upload becomes the URL sent in the update
                    // DTO.
                    finalImageUrl = uploadedImageUri.toString();
                } catch (IOException e) {
                    log.error("Failed to upload image for institutional page update", e);
                    throw new WP2BusinessException("Failed to upload image: " + e.getMessage());
                }
            } else if (institutionalPageDto.getImageUrl() != null) {
                // Use the provided image URL if no file is uploaded
                finalImageUrl = institutionalPageDto.getImageUrl();
            }

            // Build the update input DTO for the DM
            UpdateInstitutionalPageIPDmDto updateInstitutionalPageDmDto = dtoBuilder.toUpdateInstitutionalPageDmDto(
                    institutionalPageDto, finalImageUrl);

            // Validate maintainer if present
            if (updateInstitutionalPageDmDto.getMaintainer() != null) {
                // Called only for its checks; its result is discarded. Because it runs before the
                // data-management update, the page is not updated if this call throws.
                userProfileRepository.getMemberProfilesOrThrow(
                        List.of(updateInstitutionalPageDmDto.getMaintainer()), OutputProjection.SUMMARY);
            }

            // Convert BS Enums to DM Enums
            OutputProjectionIPDmDto outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);

            // Update the institutional page in DM
            InstitutionalPageIPDmDto institutionalPageDmDto = institutionalPageDmClient.updateInstitutionalPageById(
                    institutionalPageId, outputProjectionIPDmDto, associationsToLoad, updateInstitutionalPageDmDto);

            // The converted DTO feeds the updated notification below and is also what this method
            // returns.
            OutputInstitutionalPageDto outputInstitutionalPageDto = dtoBuilder.buildOutputInstitutionalPageDto(institutionalPageDmDto, outputProjection, withPublications);

            // The updated notification is published before the entity event; both use data from
            // the data-management call that has already returned.
            var notificationMessage = notificationMessageFactory.createInstitutionalPageUpdatedNotification(outputInstitutionalPageDto);
            notificationProducer.publishInstitutionalPageUpdatedNotification(notificationMessage);

            // Publish update event to entity service if approved institutional page exists
            institutionalPageEntityProducer.publishUpdateEventIfApprovedInstitutionalPageExists(institutionalPageId);

            // The entity event is sent by page id, so its publisher decides whether an approved
            // version exists.
            return outputInstitutionalPageDto;

        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e);
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e.getMessage());
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * The member search filters in the input DTO are passed unchanged to the data-management
     * search; only the view and projection enums are converted.
     */
    @Override
    @NonNull
    public OutputPageDto<OutputInstitutionalPageDto> search(
            @NonNull InstitutionalPageView view, OutputProjection outputProjection,
            Set<String> associationsToLoad, boolean withPublications, int pageNumber,
            int pageSize, String sort, SortDirection direction, 
            @NonNull InputSearchForMemberInstitutionalPageDto inputSearchForMemberInstitutionalPageDto) {
        // The paging and sort arguments go straight to the data-management client; this method
        // does not check their ranges.
        try {
            // Convert BS Enums to DM Enums
            InstitutionalPageViewIPDmDto viewIPDmDto = dtoBuilder.toInstitutionalPageViewIPDmDto(view);
            OutputProjectionIPDmDto outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);

            // Search institutional pages in DM with advanced filters
            OutputPageDto<InstitutionalPageIPDmDto> institutionalPagesDmDto = institutionalPageDmClient.search(
                    viewIPDmDto, outputProjectionIPDmDto, associationsToLoad, pageNumber, pageSize, sort, direction, inputSearchForMemberInstitutionalPageDto);

            // Convert DM page to BS output page
            return dtoBuilder.buildOutputPageDto(institutionalPagesDmDto, outputProjection, withPublications);
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e);
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e.getMessage());
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Deletes a page, then notifies in one of two ways depending on whether the data-management
     * client reports the delete role. With the role, the deletion counts as an approved
     * moderation, and the entity service gets a delete event for the approved version. Without it,
     * a deleted notification is sent and an entity update event is sent if an approved version
     * exists.
     */
    @Override
    public void deleteInstitutionalPage(UUID institutionalPageId) {
        try {
            // Read before the delete call, so the approved snapshot reflects the state before
            // deletion; a 404 from this lookup yields null instead of aborting the delete.
            InstitutionalPageIPDmDto approvedInstitutionalPageIPDmDto = retrieveApprovedInstitutionalPageByIdOrNull(institutionalPageId);

            // Requests the full projection with all associations so the returned DTO is complete
            // for the moderation object and deleted notification built below.
            InstitutionalPageIPDmDto institutionalPageIPDmDto = institutionalPageDmClient.deleteInstitutionalPageById(
                    institutionalPageId, OutputProjectionIPDmDto.FULL, Set.of(Constants.ASSOCIATION_TO_LOAD_ALL));

            // Decides which kind of notification this delete produces.
            if (institutionalPageDmClient.hasIPDeleteRole()) {
                // An approved moderation with an empty message is built here for a delete that has
                // not gone through a moderation request.
                InputModerationStatusDto inputModerationStatusDto = InputModerationStatusDto.builder()
                        .approved(true).message("").build();
                // Pairs the deleted page with the DELETE operation type so the status-change
                // notification describes a removal.
                ModerationIPDmDto moderationIPDmDto = ModerationIPDmDto.builder()
                        .institutionalPage(institutionalPageIPDmDto).operationType(OperationType.DELETE).build();
                MessagingEventDto<InstitutionalPageStatusChangeNotificationData> notificationMessage =
                        notificationMessageFactory.createInstitutionalPageStatusChangeNotification(
                                inputModerationStatusDto, moderationIPDmDto);
                notificationProducer.publishInstitutionalPageStatusChangeNotification(notificationMessage);

                // Publish delete event to entity service for the approved institutional page
                if (approvedInstitutionalPageIPDmDto != null) {
                    // Rebuilt with the full projection and publications so the delete event
                    // carries the whole approved page.
                    OutputInstitutionalPageDto approvedInstitutionalPageDto = dtoBuilder.buildOutputInstitutionalPageDto(
                            approvedInstitutionalPageIPDmDto, OutputProjection.FULL, true);
                    institutionalPageEntityProducer.publishDeleteEvent(approvedInstitutionalPageDto);
                }
            } else {
                // Built from the data-management DTO returned by the delete, not from a converted
                // output DTO.
                MessagingEventDto<InstitutionalPageDeletedNotificationData> notificationMessage =
                    notificationMessageFactory.createInstitutionalPageDeletedNotification(institutionalPageIPDmDto);
                notificationProducer.publishInstitutionalPageDeletedNotification(notificationMessage);

                // Publish update event to entity service if approved institutional page exists
                institutionalPageEntityProducer.publishUpdateEventIfApprovedInstitutionalPageExists(institutionalPageId);
            }
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e);
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e.getMessage());
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Pages through the hierarchy under the given root page. A 404 becomes
     * WP2ResourceNotFoundException built from the root id instead of the Feign message.
     */
    @Override
    @NonNull
    public OutputPageDto<OutputInstitutionalPageDto> findInstitutionalPagesHierarchyByRootId(
            @NonNull UUID rootInstitutionalPageId, OutputProjection outputProjection,
            Set<String> associationsToLoad, boolean withPublications, int pageNumber,
            int pageSize, String sort, SortDirection direction) {
        try {
            // Convert BS Enums to DM Enums
            OutputProjectionIPDmDto outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);

            // Find institutional pages hierarchy in DM starting from the root ID
            OutputPageDto<InstitutionalPageIPDmDto> institutionalPagesDmDto = institutionalPageDmClient.findInstitutionalPagesHierarchyByRootId(
                    rootInstitutionalPageId, outputProjectionIPDmDto, associationsToLoad, 
                    pageNumber, pageSize, sort, direction);

            // Convert DM page to BS output page
            return dtoBuilder.buildOutputPageDto(institutionalPagesDmDto, outputProjection, withPublications);

        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e);
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(rootInstitutionalPageId);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Lists one page of the page's workspace folder, with the internal images left out. The folder
     * id comes from the page's original view.
     */
    @Override
    public List<OutputWorkspaceItemDto> retrieveFolderContent(
            UUID institutionalPageId, int pageNumber, int pageSize) {
        try {
            // Get the institutional page folder id
            UUID folderId = retrieveInstitutionalPageFolderId(institutionalPageId);

            String internalResourcesPrefix = getInternalResourcesPrefix(folderId);

            // The workspace applies paging before this filter, so a page may hold fewer than
            // pageSize items; with pageSize 10 and two prefixed images among the first ten
            // children, eight items are returned.
            return workspaceRepository.getWorkspaceChildrenByFolderId(folderId, pageNumber, pageSize)
                    .stream()
                    .filter(workspaceBsDto -> !workspaceBsDto.getName().startsWith(internalResourcesPrefix))
                    .map(dtoBuilder::toOutputWorkspaceItemDto).toList();
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e);
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e.getMessage());
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Asks the data-management service to start moderation, then sends a moderation-request
     * notification and, if an approved version exists, an entity update event. Here a 401 is
     * converted using only the Feign message.
     */
    @Override
    public OutputInstitutionalPageDto requestModerationInstitutionalPage(
            UUID institutionalPageId, OutputProjection outputProjection,
            Set<String> associationsToLoad, boolean withPublications) {
        try {
            // Convert BS Enums to DM Enums
            OutputProjectionIPDmDto outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);

            InstitutionalPageIPDmDto institutionalPageDmDto = institutionalPageDmClient.requestModerationInstitutionalPageById(
                    institutionalPageId, outputProjectionIPDmDto, associationsToLoad);

            // Both the notification and the return value come from this converted DTO.
            OutputInstitutionalPageDto outputInstitutionalPageDto = dtoBuilder.buildOutputInstitutionalPageDto(institutionalPageDmDto, outputProjection, withPublications);

            var notification = notificationMessageFactory.createInstitutionalPageModerationRequestNotification(outputInstitutionalPageDto);
            notificationProducer.publishInstitutionalPageModerationRequestNotification(notification);

            // Publish update event to entity service if approved institutional page exists
            institutionalPageEntityProducer.publishUpdateEventIfApprovedInstitutionalPageExists(institutionalPageId);

            return outputInstitutionalPageDto;
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e.getMessage());
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Same flow as the moderation request, but for publication: data-management request,
     * publication-request notification, then an entity update event if an approved version exists.
     */
    @Override
    public OutputInstitutionalPageDto requestPublicationInstitutionalPage(
            UUID institutionalPageId, OutputProjection outputProjection,
            Set<String> associationsToLoad, boolean withPublications) {
        try {
            // Convert BS Enums to DM Enums
            OutputProjectionIPDmDto outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);

            InstitutionalPageIPDmDto institutionalPageDmDto = institutionalPageDmClient.requestPublicationInstitutionalPageById(
                    institutionalPageId, outputProjectionIPDmDto, associationsToLoad);

            // The result uses the caller's projection and publication flag, and the notification
            // is built from that same DTO.
            OutputInstitutionalPageDto outputInstitutionalPageDto = dtoBuilder.buildOutputInstitutionalPageDto(institutionalPageDmDto, outputProjection, withPublications);

            var notification = notificationMessageFactory.createInstitutionalPagePublicationRequestNotification(outputInstitutionalPageDto);
            notificationProducer.publishInstitutionalPagePublicationRequestNotification(notification);

            // Publish update event to entity service if approved institutional page exists
            institutionalPageEntityProducer.publishUpdateEventIfApprovedInstitutionalPageExists(institutionalPageId);

            return outputInstitutionalPageDto;
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e.getMessage());
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Asks the data-management service to open an update on the page and maps its result to the
     * business DTO; no notification or event is sent.
     */
    @Override
    @NonNull
    public OutputRequestUpdateDto requestUpdateInstitutionalPageById(@NonNull UUID institutionalPageId) {
        try {
            OutputRequestUpdateDmDto outputRequestUpdateDmDto = institutionalPageDmClient.requestUpdateInstitutionalPageById(institutionalPageId);
            return dtoBuilder.toOutputRequestUpdateDto(outputRequestUpdateDmDto);
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e);
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e.getMessage());
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Cancels a pending update through the data-management service only; it sends no notification
     * and no entity event.
     */
    @Override
    public void cancelUpdateInstitutionalPageById(@NonNull UUID institutionalPageId) {
        try {
            institutionalPageDmClient.cancelUpdateInstitutionalPageById(institutionalPageId);
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e);
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e.getMessage());
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    @Override
    public void publishAllInstitutionalPagesMessages() {
        // The published pages are read a page of PUBLISHED_PAGE_SIZE at a time, by name; a short
        // page is the last one.
        int pageNumber = 0;
        // Holds the most recent batch so the loop condition can check its size.
        List<InstitutionalPageIPDmDto> content;
        do {
            // The post-increment sends page 0 first and advances the counter for the next pass.
            // Every request asks for the full projection with all associations, sorted by name.
            content = publishedInstitutionalPageDmClient.findAllPublishedInstitutionalPages(OutputProjectionIPDmDto.FULL,
                    Set.of(Constants.ASSOCIATION_TO_LOAD_ALL), pageNumber++, PUBLISHED_PAGE_SIZE, "name", SortDirection.ASC).getContent();
            // Each batch is converted with the full projection and publications, and every page in
            // it gets its own create event. A Feign failure here is not caught in this method.
            dtoBuilder.buildOutputInstitutionalPageDtoList(content, OutputProjection.FULL, true)
                    .forEach(institutionalPageEntityProducer::publishCreateEvent);
        } while (content.size() == PUBLISHED_PAGE_SIZE);
    }

    // Private methods

    /**
     * Returns the internal resources prefix for the given institutional page folder id.
     *
     * @param institutionalPageFolderId the folder id
     * @return the internal resources prefix
     */
    private static String getInternalResourcesPrefix(UUID institutionalPageFolderId) {
        // The prefix is the folder UUID's hashCode in unsigned hexadecimal without leading zeros,
        // plus an underscore: 255 gives "ff_" and -1 gives "ffffffff_". The same folder always
        // yields the same prefix, which lets uploads and folder listings agree; different folders
        // can share a prefix.
        return Integer.toHexString(institutionalPageFolderId.hashCode()) + "_";
    }

    /**
     * Retrieves the workspace folder id of the given institutional page.
     *
     * @param institutionalPageId the institutional page id
     * @return the folder id
     */
    private UUID retrieveInstitutionalPageFolderId(UUID institutionalPageId) {
        // A single data-management lookup; the folder id is taken from the page's original view.
        return retrieveOriginalInstitutionalPageById(institutionalPageId).getWorkspaceFolderId();
    }

    /**
     * Returns the original view of the institutional page with the given id.
     *
     * @param institutionalPageId the institutional page id
     * @return the original institutional page
     */
    private InstitutionalPageIPDmDto retrieveOriginalInstitutionalPageById(UUID institutionalPageId) {
        // The original view is read without published non-member pages and with no associations,
        // since callers here use only the folder id.
        return institutionalPageDmClient.findInstitutionalPageById(institutionalPageId,
                InstitutionalPageViewIPDmDto.ORIGINAL,
                false, OutputProjectionIPDmDto.FULL, Set.of(Constants.ASSOCIATION_TO_LOAD_NONE));
    }

    /**
     * Returns the approved institutional page with the given id (if it exists) or null if it cannot be found.
     *
     * @param institutionalPageId the institutional page id
     * @return the approved institutional page or null if it cannot be found
     */
    private InstitutionalPageIPDmDto retrieveApprovedInstitutionalPageByIdOrNull(
            final UUID institutionalPageId) {
        try {
            // The approved view is read with published non-member pages included and all
            // associations loaded, so the result can be converted in full for the delete event.
            return institutionalPageDmClient.findInstitutionalPageById(institutionalPageId,
                    InstitutionalPageViewIPDmDto.APPROVED,
                    true, OutputProjectionIPDmDto.FULL, Set.of(Constants.ASSOCIATION_TO_LOAD_ALL));
        } catch (final WP2FeignClientException exception) {
            // Only a 404 is turned into null; every other status is rethrown unchanged to the
            // caller.
            if (exception.getHttpStatus() == HttpStatus.NOT_FOUND) {
                return null;
            }
            throw exception;
        }
    }

}
