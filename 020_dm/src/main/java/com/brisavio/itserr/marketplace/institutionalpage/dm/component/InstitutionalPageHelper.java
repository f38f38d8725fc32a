/*
 * Central data access for institutional pages: the one place that stamps and saves pages and turns
 * id-and-view lookups into repository queries. Single-page lookups run the unpaged list queries
 * with the id as the only id filter and take the first row through first, which throws
 * InstitutionalPageNotFoundException when nothing matches. retrieveInstitutionalPage instead loads
 * one stored row by its own id. Each list filter that is off is sent as a false flag with NO_IDS
 * or NO_STATUSES, and each Pageable passes through columnSorted. Static helpers derive a page's
 * original and root ids, which the hierarchy lookups use to step from any version to the stored
 * original or root row.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.component;

import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.InstitutionalPageEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.ParagraphEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.InstitutionalPageView;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.ModerationStatus;
import com.brisavio.itserr.marketplace.institutionalpage.dm.exception.InstitutionalPageNotFoundException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.model.SearchForMemberInstitutionalPageModel;
import com.brisavio.itserr.marketplace.institutionalpage.dm.model.SearchInstitutionalPageModel;
import com.brisavio.itserr.marketplace.institutionalpage.dm.repository.InstitutionalPageRepository;
import com.brisavio.itserr.marketplace.institutionalpage.dm.util.SpringDataUtils;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

/**
 * Reads and writes of institutional pages. Ids given from outside are original ids: the lookups
 * match every version of a page through {@code coalesce(original_institutional_page_id, id)} and
 * pick one by view (original, latest, or a moderation status).
 */
@Component
@RequiredArgsConstructor
public class InstitutionalPageHelper {

    /**
     * Stand in for the list parameters of a filter that is off, since SQL has no empty IN list.
     */
    private static final List<UUID> NO_IDS = List.of(new UUID(0L, 0L));
    /**
     * Paired with a false status flag, as NO_IDS is paired with a false id flag, so the list
     * parameter is never null or empty.
     */
    private static final List<String> NO_STATUSES = List.of("");
    private static final String APPROVED = ModerationStatus.APPROVED.getLabel();
    /**
     * The two statuses a moderator works on, sent together so one query returns both.
     */
    private static final List<String> PENDING_OR_REJECTED = List.of(ModerationStatus.PENDING.getLabel(),
            ModerationStatus.REJECTED.getLabel());

    private final InstitutionalPageRepository institutionalPageRepository;
    private final EntityBuilder entityBuilder;

    /**
     * The filter that a view applies: moderation statuses (null: any), or one version.
     */
    private record ViewFilter(List<String> statuses, boolean originalVersionOnly, boolean latestVersionOnly) {

        /**
         * LATEST and ORIGINAL pick one version whatever its status. Any other view is read as the
         * ModerationStatus of the same name: a view named APPROVED filters on APPROVED's label.
         */
        static ViewFilter of(InstitutionalPageView view) {
            return switch (view) {
                case ORIGINAL -> new ViewFilter(null, true, false);
                case LATEST -> new ViewFilter(null, false, true);
                // A view name with no matching ModerationStatus constant makes valueOf throw
                // IllegalArgumentException.
                default -> new ViewFilter(List.of(ModerationStatus.valueOf(view.name()).getLabel()), false, false);
            };
        }
    }

    /**
     * A copy stores the id of the page it was made from, while an original stores null. So a copy
     * made from page P gives P's id, and P gives its own id.
     */
    public static UUID getOriginalInstitutionalPageId(InstitutionalPageEntity institutionalPageEntity) {
        return Objects.requireNonNullElse(institutionalPageEntity.getOriginalInstitutionalPageId(), institutionalPageEntity.getId());
    }

    public static UUID getRootInstitutionalPageId(InstitutionalPageEntity institutionalPageEntity) {
        List<UUID> ancestors = institutionalPageEntity.getAncestorInstitutionalPageIds();
        // Takes the first ancestor id as the root, so ancestor lists are read root first. A page
        // with a null or empty list counts as a root and yields its original id, which makes a
        // copy of a root point at the stored root row.
        return ancestors != null && !ancestors.isEmpty() ? ancestors.getFirst() : getOriginalInstitutionalPageId(institutionalPageEntity);
    }

    /**
     * Stamps the times and the modifying user, links members and paragraphs to the page and
     * numbers the paragraphs by their list position, then saves.
     */
    public InstitutionalPageEntity save(UUID userId, InstitutionalPageEntity institutionalPageEntity) {
        prepareForSave(userId, institutionalPageEntity);
        return institutionalPageRepository.save(institutionalPageEntity);
    }

    /**
     * Each page is prepared in list order before one saveAll. Each page reads the clock on its
     * own, so update times within one batch can differ slightly.
     */
    public void saveAll(UUID userId, List<InstitutionalPageEntity> institutionalPageEntities) {
        institutionalPageEntities.forEach(institutionalPageEntity -> prepareForSave(userId, institutionalPageEntity));
        institutionalPageRepository.saveAll(institutionalPageEntities);
    }

    private void prepareForSave(UUID userId, InstitutionalPageEntity institutionalPageEntity) {
        Instant now = Instant.now();
        // Creation time is set only on the first save and kept afterwards; update time and last
        // modifier are overwritten on every save.
        if (institutionalPageEntity.getCreationTime() == null) {
            institutionalPageEntity.setCreationTime(now);
        }
        institutionalPageEntity.setUpdateTime(now);
        institutionalPageEntity.setLastModifiedBy(userId);
        entityBuilder.updateAssociationsForSave(institutionalPageEntity);
        List<ParagraphEntity> paragraphs = institutionalPageEntity.getParagraphs();
        if (paragraphs != null) {
            // Stored order is replaced by list index, so the list order is the paragraph order.
            // Three paragraphs are numbered 0, 1 and 2 whatever their earlier values, and moving
            // one in the list renumbers the others. A null list is left alone.
            for (int position = 0; position < paragraphs.size(); position++) {
                paragraphs.get(position).setParagraphOrder(position);
            }
        }
    }

    public void delete(InstitutionalPageEntity institutionalPageEntity) {
        institutionalPageRepository.delete(institutionalPageEntity);
    }

    /**
     * Only the parent id decides this; the ancestor list is not consulted.
     */
    public boolean isRoot(InstitutionalPageEntity institutionalPageEntity) {
        return institutionalPageEntity.getParentInstitutionalPageId() == null;
    }

    /*
    single pages
     */
    public InstitutionalPageEntity retrieveInstitutionalPage(UUID institutionalPageId) {
        // Matches the row's own id, not the original-id match, so passing a copy's id returns that
        // copy.
        return institutionalPageRepository.findById(institutionalPageId)
                .orElseThrow(() -> new InstitutionalPageNotFoundException(institutionalPageId));
    }

    /**
     * Only latestVersionOnly is set, so any moderation status qualifies.
     */
    public InstitutionalPageEntity retrieveLatestById(UUID institutionalPageId) {
        return first(institutionalPageId, findAll(Pageable.unpaged(), null, List.of(institutionalPageId), null, null, null, false, true, null));
    }

    public InstitutionalPageEntity retrieveLatestForMemberById(UUID userId, UUID institutionalPageId) {
        return retrieveByViewForMemberById(userId, institutionalPageId, InstitutionalPageView.LATEST, false);
    }

    public InstitutionalPageEntity retrieveOriginalById(UUID institutionalPageId) {
        return first(institutionalPageId, findAll(Pageable.unpaged(), null, List.of(institutionalPageId), null, null, null, true, false, null));
    }

    public InstitutionalPageEntity retrieveOriginalForMemberById(UUID userId, UUID institutionalPageId) {
        return retrieveByViewForMemberById(userId, institutionalPageId, InstitutionalPageView.ORIGINAL, false);
    }

    /**
     * Membership is a condition of the query. With includePublishedAndNotMember false, a
     * non-member therefore gets the same InstitutionalPageNotFoundException as a missing page.
     */
    public InstitutionalPageEntity retrieveByViewForMemberById(UUID userId, UUID institutionalPageId,
            InstitutionalPageView view, boolean includePublishedAndNotMember) {
        SearchForMemberInstitutionalPageModel filters = SearchForMemberInstitutionalPageModel.builder()
                .ids(List.of(institutionalPageId))
                .includePublishedAndNotMember(includePublishedAndNotMember)
                .build();
        return first(institutionalPageId, findAllForMember(Pageable.unpaged(), userId, view, filters));
    }

    /**
     * Needs both the APPROVED status and the published flag. Neither version flag is set, so the
     * version is chosen by status alone.
     */
    public InstitutionalPageEntity retrievePublishedById(UUID institutionalPageId) {
        return first(institutionalPageId, findAll(Pageable.unpaged(), List.of(APPROVED), List.of(institutionalPageId), true, null, null, false, false, null));
    }

    /**
     * Returns only a pending or rejected version; a draft or approved version of the same page
     * does not match.
     */
    public InstitutionalPageEntity retrievePendingOrRejectedById(UUID institutionalPageId) {
        return first(institutionalPageId, findAll(Pageable.unpaged(), PENDING_OR_REJECTED, List.of(institutionalPageId), null, null, null, false, false, null));
    }

    /**
     * Membership is checked on the page itself; the root is then loaded by id with no membership
     * check.
     */
    public InstitutionalPageEntity retrieveRootForMemberById(UUID userId, UUID institutionalPageId) {
        return retrieveRootInstitutionalPage(retrieveOriginalForMemberById(userId, institutionalPageId));
    }

    public InstitutionalPageEntity retrieveRootInstitutionalPage(InstitutionalPageEntity institutionalPageEntity) {
        return retrieveInstitutionalPage(getRootInstitutionalPageId(institutionalPageEntity));
    }

    public InstitutionalPageEntity retrieveOriginalInstitutionalPage(InstitutionalPageEntity institutionalPageEntity) {
        return retrieveInstitutionalPage(getOriginalInstitutionalPageId(institutionalPageEntity));
    }

    /**
     * The stored row is loaded first because the ancestor list lives on the entity.
     */
    public UUID retrieveRootInstitutionalPageId(UUID institutionalPageId) {
        return getRootInstitutionalPageId(retrieveInstitutionalPage(institutionalPageId));
    }

    /*
    pages of pages
     */
    public Page<InstitutionalPageEntity> retrieveAllByViewForMember(UUID userId, InstitutionalPageView view,
            boolean includePublishedAndNotMember, Pageable pageable) {
        // Only includePublishedAndNotMember is set, so all of the user's pages in the view are
        // paged with no further filter.
        SearchForMemberInstitutionalPageModel filters = SearchForMemberInstitutionalPageModel.builder()
                .includePublishedAndNotMember(includePublishedAndNotMember)
                .build();
        return findAllForMember(pageable, userId, view, filters);
    }

    public Page<InstitutionalPageEntity> retrieveAllByViewForMemberWithFilter(UUID userId, InstitutionalPageView view,
            Pageable pageable, SearchForMemberInstitutionalPageModel searchForMemberInstitutionalPageModel) {
        return findAllForMember(pageable, userId, view, searchForMemberInstitutionalPageModel);
    }

    /**
     * Only approved versions match; the id, published, category, root-level and text filters come
     * from the model.
     */
    public Page<InstitutionalPageEntity> retrieveAllApprovedWithFilter(Pageable pageable,
            SearchInstitutionalPageModel searchInstitutionalPageModel) {
        return findAll(pageable, List.of(APPROVED), searchInstitutionalPageModel);
    }

    /**
     * Approved and published, with no id filter and neither version flag set.
     */
    public Page<InstitutionalPageEntity> retrieveAllPublished(Pageable pageable) {
        return findAll(pageable, List.of(APPROVED), null, true, null, null, false, false, null);
    }

    public Page<InstitutionalPageEntity> retrieveAllPendingOrRejected(Pageable pageable) {
        return findAll(pageable, PENDING_OR_REJECTED, null, null, null, null, false, false, null);
    }

    /**
     * A null status means both pending and rejected pages.
     */
    public Page<InstitutionalPageEntity> retrieveAllPendingOrRejectedWithFilter(Pageable pageable,
            SearchInstitutionalPageModel searchInstitutionalPageModel, String moderationStatus) {
        return findAll(pageable, moderationStatus == null ? PENDING_OR_REJECTED : List.of(moderationStatus), searchInstitutionalPageModel);
    }

    /**
     * The false flag with NO_STATUSES leaves moderation status unfiltered, the same pairing
     * findAll uses for a null status list.
     */
    public Page<InstitutionalPageEntity> retrieveAllOriginalInHierarchyByRootId(Pageable pageable, UUID rootInstitutionalPageId) {
        return institutionalPageRepository.findHierarchyFiltered(columnSorted(pageable), rootInstitutionalPageId, false, NO_STATUSES, true);
    }

    /**
     * Uses the same flags as retrieveAllOriginalInHierarchyByRootId, with the user id added for
     * the member query.
     */
    public Page<InstitutionalPageEntity> retrieveAllOriginalInHierarchyForMemberByRootId(UUID userId, Pageable pageable,
            UUID rootInstitutionalPageId) {
        return institutionalPageRepository.findHierarchyForMemberFiltered(columnSorted(pageable), userId, rootInstitutionalPageId,
                false, NO_STATUSES, true);
    }

    /*
    lists of original pages
     */
    public List<InstitutionalPageEntity> retrieveAllOriginalByIds(List<UUID> institutionalPageIds) {
        // An empty list returns at once. Passed on, it would set the id flag true with an empty IN
        // list, which NO_IDS exists to avoid.
        if (institutionalPageIds.isEmpty()) {
            return List.of();
        }
        return findAll(Pageable.unpaged(), null, institutionalPageIds, null, null, null, true, false, null).getContent();
    }

    /**
     * Children are matched on their parent's original id, even when a copy is passed. Only
     * original children are returned, not their copies.
     */
    public List<InstitutionalPageEntity> retrieveOriginalChildInstitutionalPages(InstitutionalPageEntity institutionalPageEntity) {
        return institutionalPageRepository.findAllByParentInstitutionalPageIdAndOriginalInstitutionalPageIdIsNull(
                getOriginalInstitutionalPageId(institutionalPageEntity));
    }

    /**
     * Parent ids are deduplicated, so siblings that share a parent add one lookup value.
     */
    public List<InstitutionalPageEntity> retrieveOriginalChildInstitutionalPages(List<InstitutionalPageEntity> institutionalPageEntities) {
        return institutionalPageRepository.findAllByParentInstitutionalPageIdInAndOriginalInstitutionalPageIdIsNull(
                institutionalPageEntities.stream().map(InstitutionalPageHelper::getOriginalInstitutionalPageId).distinct().toList());
    }

    /**
     * A null parent id marks a root, so roots add nothing here; the parent ids are deduplicated.
     */
    public List<InstitutionalPageEntity> retrieveOriginalParentsInstitutionalPages(List<InstitutionalPageEntity> institutionalPageEntities) {
        return institutionalPageRepository.findAllById(institutionalPageEntities.stream()
                .map(InstitutionalPageEntity::getParentInstitutionalPageId).filter(Objects::nonNull).distinct().toList());
    }

    /**
     * An original root among the given pages is its own root and is not looked up again, so a
     * root that was just deleted still names itself.
     */
    public List<InstitutionalPageEntity> retrieveOriginalRootsInstitutionalPages(List<InstitutionalPageEntity> institutionalPageEntities) {
        // Take root R (no ancestors, no original id) and child C with ancestors [R, P]. R is kept
        // as is, rootIds is [R], C's root R is filtered out, and the result is [R]. A copy of a
        // root is not kept, because its root id is its original's id, so that original is fetched
        // instead.
        List<InstitutionalPageEntity> roots = new ArrayList<>(institutionalPageEntities.stream()
                .filter(institutionalPageEntity -> institutionalPageEntity.getId().equals(getRootInstitutionalPageId(institutionalPageEntity)))
                .toList());
        List<UUID> rootIds = roots.stream().map(InstitutionalPageEntity::getId).toList();
        // Fetches only roots not already kept, each once through distinct. Fetched rows come after
        // the kept ones.
        roots.addAll(institutionalPageRepository.findAllById(institutionalPageEntities.stream()
                .map(InstitutionalPageHelper::getRootInstitutionalPageId).filter(rootId -> !rootIds.contains(rootId)).distinct().toList()));
        return roots;
    }

    /*
    private methods
     */
    private static InstitutionalPageEntity first(UUID institutionalPageId, Page<InstitutionalPageEntity> institutionalPageEntities) {
        // An empty page throws InstitutionalPageNotFoundException carrying the requested id.
        return institutionalPageEntities.stream().findFirst()
                .orElseThrow(() -> new InstitutionalPageNotFoundException(institutionalPageId));
    }

    /**
     * Every Pageable passed to the repository's filtered queries here goes through this, which
     * maps its sort through SpringDataUtils.mapSortToColumnName for InstitutionalPageEntity.
     */
    private static Pageable columnSorted(Pageable pageable) {
        return SpringDataUtils.mapSortToColumnName(pageable, InstitutionalPageEntity.class, true);
    }

    /**
     * Both version flags are false, so every version matching the statuses and the model is
     * returned. The model must not be null.
     */
    private Page<InstitutionalPageEntity> findAll(Pageable pageable, List<String> statuses,
            SearchInstitutionalPageModel filters) {
        return findAll(pageable, statuses, filters.getIds(), filters.getPublished(), filters.getCategory(),
                filters.getRootLevelOnly(), false, false, filters.getSearchText());
    }

    private Page<InstitutionalPageEntity> findAll(Pageable pageable, List<String> statuses, List<UUID> ids,
            Boolean published, String category, Boolean rootLevelOnly, boolean originalVersionOnly,
            boolean latestVersionOnly, String searchText) {
        // Each list goes with a flag that is false when the list is null. A null rootLevelOnly
        // counts as false, while published, category and searchText pass through unchanged.
        return institutionalPageRepository.findAllFiltered(columnSorted(pageable),
                statuses != null, statuses != null ? statuses : NO_STATUSES,
                ids != null, ids != null ? ids : NO_IDS,
                published, category, Boolean.TRUE.equals(rootLevelOnly), originalVersionOnly, latestVersionOnly, searchText);
    }

    /**
     * Pages the user is member of, private and published unless the filters say otherwise, plus
     * the approved published pages of others when asked for.
     */
    private Page<InstitutionalPageEntity> findAllForMember(Pageable pageable, UUID userId, InstitutionalPageView view,
            SearchForMemberInstitutionalPageModel filters) {
        ViewFilter viewFilter = ViewFilter.of(view);
        // Null filter values default as follows: wpLeaderOnly false, includePrivateAndMember true,
        // includePublishedAndMember true, includePublishedAndNotMember false. For example, the
        // model built by retrieveByViewForMemberById sets only ids and
        // includePublishedAndNotMember, so it covers both the private and the published pages the
        // user is a member of.
        return institutionalPageRepository.findAllForMemberFiltered(columnSorted(pageable), userId,
                Boolean.TRUE.equals(filters.getWpLeaderOnly()),
                viewFilter.statuses() != null, viewFilter.statuses() != null ? viewFilter.statuses() : NO_STATUSES,
                filters.getIds() != null, filters.getIds() != null ? filters.getIds() : NO_IDS,
                !Boolean.FALSE.equals(filters.getIncludePrivateAndMember()),
                !Boolean.FALSE.equals(filters.getIncludePublishedAndMember()),
                Boolean.TRUE.equals(filters.getIncludePublishedAndNotMember()),
                filters.getCategory(), Boolean.TRUE.equals(filters.getRootLevelOnly()),
                viewFilter.originalVersionOnly(), viewFilter.latestVersionOnly(), filters.getSearchText(), APPROVED);
    }
}
