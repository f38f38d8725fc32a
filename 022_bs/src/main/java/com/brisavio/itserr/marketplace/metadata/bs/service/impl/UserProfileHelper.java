/*
 * Fills in user profiles on metadata DTOs in two steps. A caller first calls one of the fetch
 * methods once for a whole page of data-manager DTOs, which gathers the relevant user ids and
 * resolves them with a single provider call. It then passes the returned map to the matching
 * enrich method for each item, which copies the source item's creator, and for full metadata also
 * its updater, onto the output DTO. The helper holds no state of its own, so the map must come
 * from a fetch over the same items being enriched.
 */
package com.brisavio.itserr.marketplace.metadata.bs.service.impl;

import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataFieldExtDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataPreviewDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataFieldExtDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataPreviewDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.metadata.bs.service.UserProfileDetailProvider;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Stream;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Fills in the profiles of the creators and last editors of metadata read from the data manager:
 * the profiles of a whole page are fetched at once, then set on each item. A user without a
 * profile is shown by id only.
 */
@Component
@RequiredArgsConstructor
public class UserProfileHelper {

    private final UserProfileDetailProvider userProfileDetailProvider;

    public Map<UUID, OutputUserProfileDto> fetchUserDetails(List<OutputMetadataDmDto> metadata) {
        // Both the creator and the updater of each item are collected: items (A, A) and (A, B)
        // yield A, A, A, B, which fetch reduces to [A, B].
        return fetch(metadata.stream().flatMap(dto -> Stream.of(dto.getCreatorId(), dto.getUpdaterId())));
    }

    public Map<UUID, OutputUserProfileDto> fetchUserDetailsFromPreviews(List<OutputMetadataPreviewDmDto> previews) {
        return fetch(previews.stream().map(OutputMetadataPreviewDmDto::getCreatorId));
    }

    public Map<UUID, OutputUserProfileDto> fetchUserDetailsFromMetadataFieldExt(List<OutputMetadataFieldExtDmDto> fields) {
        // Items without nested metadata contribute no id; enrichMetadataFieldExtDto skips the same
        // items.
        return fetch(fields.stream().filter(field -> field.getMetadata() != null).map(field -> field.getMetadata().getCreatorId()));
    }

    public void enrichMetadataDto(OutputMetadataDmDto src, OutputMetadataDto dst, Map<UUID, OutputUserProfileDto> userDetails) {
        dst.setCreator(profile(src.getCreatorId(), userDetails));
        dst.setUpdatedBy(profile(src.getUpdaterId(), userDetails));
    }

    public void enrichMetadataPreviewDto(OutputMetadataPreviewDmDto src, OutputMetadataPreviewDto dst,
                                         Map<UUID, OutputUserProfileDto> userDetails) {
        dst.setCreator(profile(src.getCreatorId(), userDetails));
    }

    public void enrichMetadataFieldExtDto(OutputMetadataFieldExtDmDto src, OutputMetadataFieldExtDto dst,
                                          Map<UUID, OutputUserProfileDto> userDetails) {
        // Both sides need nested metadata; if either lacks it, dst is left unchanged instead of
        // failing on a null.
        if (src.getMetadata() != null && dst.getMetadata() != null) {
            dst.getMetadata().setCreator(profile(src.getMetadata().getCreatorId(), userDetails));
        }
    }

    private Map<UUID, OutputUserProfileDto> fetch(Stream<UUID> userIds) {
        // Null ids are dropped because a creator or updater may be missing, and distinct() ensures
        // each user is asked for once, in first-seen order.
        List<UUID> ids = userIds.filter(Objects::nonNull).distinct().toList();
        // When no ids remain, the remote call is skipped and an immutable empty map is returned,
        // so every user then falls back to an id-only profile in profile().
        return ids.isEmpty() ? Map.of() : userProfileDetailProvider.getUserDetailById(ids);
    }

    private static OutputUserProfileDto profile(UUID userId, Map<UUID, OutputUserProfileDto> userDetails) {
        // A null id stays null in the output. An id missing from the map gets a profile holding
        // only that id. The fallback object is built on every call, even when the map has the id.
        return userId == null ? null : userDetails.getOrDefault(userId, OutputUserProfileDto.builder().id(userId).build());
    }
}
