/*
 * Batch-loads the related data for a page of institutional pages so each page can be turned into a
 * view without querying per item. loadAssociations makes one helper or repository call per
 * requested association for the whole page, plus one for updated versions, and files the results
 * into a LoadedAssociations holder keyed by a page's own id, its original id or its root id.
 * buildAssociations then reads that holder for one page at a time, using mapToParent and
 * mapToChildren to pair related pages with their members. buildAssociations should get the same
 * association names as loadAssociations, or a subset of them, because it reads the root map
 * without a null check.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.component;

import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.InstitutionalPageEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.MemberEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.ParagraphEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.repository.InstitutionalPageRepository;
import com.brisavio.itserr.marketplace.institutionalpage.dm.repository.ParagraphRepository;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import lombok.Builder;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Slf4j
public class AssociationLoader {
    /**
     * A request containing this name, alone or with others, is replaced in both public methods by
     * the full default set of six names.
     */
    public static final String ALL = "all";
    public static final String ASSOCIATION_ROOT_INSTITUTIONAL_PAGE = "rootInstitutionalPage";
    public static final String ASSOCIATION_PARENT_INSTITUTIONAL_PAGE = "parentInstitutionalPage";
    public static final String ASSOCIATION_WP_LEADS = "wpLeads";
    public static final String ASSOCIATION_MEMBERS = "members";
    public static final String ASSOCIATION_CHILD_INSTITUTIONAL_PAGES = "childInstitutionalPages";
    public static final String ASSOCIATION_PARAGRAPHS = "paragraphs";

    /**
     * Set.of gives an immutable set; this is what ALL expands to, so a new association name must
     * be added here to be loaded under ALL.
     */
    private static final Set<String> DEFAULT_ASSOCIATIONS = Set.of(
            ASSOCIATION_ROOT_INSTITUTIONAL_PAGE,
            ASSOCIATION_PARENT_INSTITUTIONAL_PAGE,
            ASSOCIATION_WP_LEADS,
            ASSOCIATION_MEMBERS,
            ASSOCIATION_CHILD_INSTITUTIONAL_PAGES,
            ASSOCIATION_PARAGRAPHS);

    private final InstitutionalPageHelper institutionalPageHelper;
    private final MemberHelper memberHelper;
    private final ParagraphRepository paragraphRepository;
    private final InstitutionalPageRepository institutionalPageRepository;

    public LoadedAssociations loadAssociations(
            final Page<InstitutionalPageEntity> institutionalPageEntityPage,
            final Set<String> associationsToLoadParam
    ) {
        Set<String> associationsToLoad = associationsToLoadParam.contains(ALL)
                ? DEFAULT_ASSOCIATIONS
                : associationsToLoadParam;
        LoadedAssociations loadedAssociations = new LoadedAssociations();

        // Para la página actual
        List<InstitutionalPageEntity> institutionalPages = new LinkedList<>(institutionalPageEntityPage.getContent());

        // An empty page returns a holder whose maps are all empty, before any lookup runs.
        if (institutionalPages.isEmpty()) return loadedAssociations;

        // Children point at the original id of their parent, so this maps each original id back to
        // the id of the page in the current result; if two pages share an original id, the later
        // one in page order wins.
        Map<UUID, UUID> originalIdToInstitutionalPageIdMap = new HashMap<>();

        // Trabajaremos con el original y los actualizados
        for (InstitutionalPageEntity institutionalPage : institutionalPages) {
            UUID institutionalPageId = institutionalPage.getId();
            UUID originalId = InstitutionalPageHelper.getOriginalInstitutionalPageId(institutionalPage);

            originalIdToInstitutionalPageIdMap.put(originalId, institutionalPageId);

            // Empty lists are seeded for every page in the result, so the later get(...).add calls
            // and mapToChildren find a list even when nothing was loaded or the association was
            // not requested.
            loadedAssociations.childInstitutionalPagesMap.put(institutionalPageId, new LinkedList<>());
            loadedAssociations.paragraphMap.put(institutionalPageId, new LinkedList<>());
        }

        // Roots and parents are keyed by their own id, which is the root id or parent id that
        // buildAssociations and mapToParent later look up.
        if (associationsToLoad.contains(ASSOCIATION_ROOT_INSTITUTIONAL_PAGE))
            institutionalPageHelper
                    .retrieveOriginalRootsInstitutionalPages(institutionalPages)
                    .forEach(root -> loadedAssociations.rootInstitutionalPageMap.put(root.getId(), root));

        if (associationsToLoad.contains(ASSOCIATION_PARENT_INSTITUTIONAL_PAGE))
            institutionalPageHelper
                    .retrieveOriginalParentsInstitutionalPages(institutionalPages)
                    .forEach(parent -> loadedAssociations.parentInstitutionalPageMap.put(parent.getId(), parent));

        if (associationsToLoad.contains(ASSOCIATION_CHILD_INSTITUTIONAL_PAGES)) {
            List<InstitutionalPageEntity> childInstitutionalPages = institutionalPageHelper
                    .retrieveOriginalChildInstitutionalPages(institutionalPages);

            // Example: a page with id P2 and original id P1 gets child C because C's parent id is
            // P1 and the map turns P1 into P2. A child whose parent id is not an original id of a
            // page in the result would give a null key with no seeded list, so the helper is
            // expected to return only children of these pages.
            for (InstitutionalPageEntity childInstitutionalPage : childInstitutionalPages) {
                UUID institutionalPageId = originalIdToInstitutionalPageIdMap
                        .get(childInstitutionalPage.getParentInstitutionalPageId());

                loadedAssociations
                    .childInstitutionalPagesMap.get(institutionalPageId)
                    .add(childInstitutionalPage);
            }
        }

        if (associationsToLoad.contains(ASSOCIATION_PARAGRAPHS)) {
            List<UUID> institutionalPageIds = institutionalPages.stream().map(InstitutionalPageEntity::getId).toList();
            // The repository sorts by paragraph order, and appending in that order keeps each
            // page's list sorted.
            List<ParagraphEntity> paragraphs = paragraphRepository
                    .findAllByInstitutionalPageIdInOrderByParagraphOrderAsc(institutionalPageIds);

            for (ParagraphEntity paragraph : paragraphs) {
                UUID institutionalPageId = paragraph.getInstitutionalPageId();

                loadedAssociations.paragraphMap.get(institutionalPageId).add(paragraph);
            }
        }

        // Gathers every distinct page whose members may be shown: the current pages, their
        // children and their parents. Current pages are put first and the filters skip ids already
        // present, so a page appearing in several roles keeps the instance from the current
        // result; roots are not added here.
        Map<UUID, InstitutionalPageEntity> loadedInstitutionalPageMap = new HashMap<>();

        // Reunimos las páginas actuales, sus hijos y sus padres
        institutionalPages.forEach(institutionalPageEntity -> loadedInstitutionalPageMap
                .put(institutionalPageEntity.getId(), institutionalPageEntity));

        loadedAssociations.childInstitutionalPagesMap.values()
                .stream()
                .flatMap(Collection::stream)
                .filter(institutionalPageEntity -> !loadedInstitutionalPageMap.containsKey(institutionalPageEntity.getId()))
                .forEach(institutionalPageEntity -> loadedInstitutionalPageMap
                        .put(institutionalPageEntity.getId(), institutionalPageEntity));

        loadedAssociations.parentInstitutionalPageMap.values()
                .stream()
                .filter(institutionalPageEntity -> !loadedInstitutionalPageMap.containsKey(institutionalPageEntity.getId()))
                .forEach(institutionalPageEntity -> loadedInstitutionalPageMap
                        .put(institutionalPageEntity.getId(), institutionalPageEntity));

        Map<UUID, List<UUID>> rootIdToOriginalIdsMap = new HashMap<>();

        // Member lists are seeded per original id, so pages sharing an original id share one
        // entry; rootIdToOriginalIdsMap records, without duplicates, which original ids sit under
        // each root.
        for (InstitutionalPageEntity institutionalPage : loadedInstitutionalPageMap.values()) {
            UUID originalId = InstitutionalPageHelper.getOriginalInstitutionalPageId(institutionalPage);
            UUID rootId = InstitutionalPageHelper.getRootInstitutionalPageId(institutionalPage);

            List<UUID> originalIdsUnderRoot = rootIdToOriginalIdsMap.computeIfAbsent(rootId, unused -> new LinkedList<>());
            if (!originalIdsUnderRoot.contains(originalId)) originalIdsUnderRoot.add(originalId);
            loadedAssociations.membersMap.put(originalId, new LinkedList<>());
            loadedAssociations.wpLeadsMap.put(originalId, new LinkedList<>());
        }

        if (associationsToLoad.contains(ASSOCIATION_WP_LEADS)) {
            List<MemberEntity> wpLeaders = memberHelper
                    .retrieveWPLeadersByInstitutionalPages(new LinkedList<>(loadedInstitutionalPageMap.values()));

            // A WP leader's page id is matched against root ids, not original ids, so each leader
            // is added to the list of every original id under that root; with original ids A and B
            // under root R, a leader on R appears in both A's and B's lists.
            for (MemberEntity wpLeader : wpLeaders) {
                List<UUID> originalIds = rootIdToOriginalIdsMap.get(wpLeader.getInstitutionalPageId());
                for (UUID originalId : originalIds) {
                    loadedAssociations.wpLeadsMap.get(originalId).add(wpLeader);
                }
            }
        }

        if (associationsToLoad.contains(ASSOCIATION_MEMBERS)) {
            List<MemberEntity> members = memberHelper.retrieveRegularMembersByInstitutionalPages(
                    new LinkedList<>(loadedInstitutionalPageMap.values()));

            for (MemberEntity member: members) {
                // Regular members are matched by original id, so their page id must be the
                // original id of one of the gathered pages, whose list was seeded above.
                UUID originalId = member.getInstitutionalPageId();

                loadedAssociations.membersMap.get(originalId).add(member);
            }
        }

        // Only pages with an updated version contribute ids; the lookup is skipped when none do,
        // and findAllById returns only the rows it finds, so a missing row leaves no entry.
        List<UUID> updatedInstitutionalPageIds = institutionalPages
                .stream()
                .map(InstitutionalPageEntity::getUpdatedInstitutionalPageId)
                .filter(Objects::nonNull)
                .toList();

        if (!updatedInstitutionalPageIds.isEmpty()) {
            institutionalPageRepository.findAllById(updatedInstitutionalPageIds)
                    .forEach(updatedInstitutionalPage -> {
                        loadedAssociations.updatedInstitutionalPageMap.put(
                                updatedInstitutionalPage.getId(), updatedInstitutionalPage);
                    });
        }

        return loadedAssociations;
    }

    /**
     * Assembles one page's Associations from the holder filled by loadAssociations, reading only
     * the requested names; fields for names not requested stay null. Paragraphs and child lists
     * are keyed by the page's own id, WP leads and members by its original id.
     */
    public Associations buildAssociations(
            InstitutionalPageEntity institutionalPageEntity,
            Set<String> associationsToLoadParam,
            LoadedAssociations loadedAssociations
    ) {
        Set<String> associationsToLoad = associationsToLoadParam.contains(ALL)
                ? DEFAULT_ASSOCIATIONS
                : associationsToLoadParam;

        UUID institutionalPageId = institutionalPageEntity.getId();
        UUID originalId = InstitutionalPageHelper.getOriginalInstitutionalPageId(institutionalPageEntity);

        Associations.AssociationsBuilder associationsBuilder = Associations.builder();
        // The root name is read without a null check, so the root must have been loaded by the
        // same request.
        if (associationsToLoad.contains(ASSOCIATION_ROOT_INSTITUTIONAL_PAGE)) {
            UUID rootId = InstitutionalPageHelper.getRootInstitutionalPageId(institutionalPageEntity);
            String rootInstitutionalPageName = loadedAssociations.rootInstitutionalPageMap.get(rootId).getName();
            associationsBuilder.rootInstitutionalPageName(rootInstitutionalPageName);
        }
        if (associationsToLoad.contains(ASSOCIATION_PARENT_INSTITUTIONAL_PAGE)) {
            InstitutionalPageWithMembers parentInstitutionalPageWithMembers = mapToParent(institutionalPageEntity, loadedAssociations);
            associationsBuilder.parentInstitutionalPage(parentInstitutionalPageWithMembers);
        }
        if (associationsToLoad.contains(ASSOCIATION_CHILD_INSTITUTIONAL_PAGES)) {
            List<InstitutionalPageWithMembers> childInstitutionalPages = mapToChildren(
                    institutionalPageId,
                    loadedAssociations
            );
            associationsBuilder.childInstitutionalPages(childInstitutionalPages);
        }
        // getOrDefault gives an empty list for a page that was not part of the loaded result.
        if (associationsToLoad.contains(ASSOCIATION_PARAGRAPHS))
            associationsBuilder.paragraphs(loadedAssociations.paragraphMap.getOrDefault(institutionalPageId, new LinkedList<>()));

        if (associationsToLoad.contains(ASSOCIATION_WP_LEADS)) {
            associationsBuilder.wpLeads(loadedAssociations.wpLeadsMap.getOrDefault(originalId, new LinkedList<>()));
        }

        if (associationsToLoad.contains(ASSOCIATION_MEMBERS)) {
            associationsBuilder.members(loadedAssociations.membersMap.getOrDefault(originalId, new LinkedList<>()));
        }

        UUID updatedInstitutionalPageId = institutionalPageEntity.getUpdatedInstitutionalPageId();

        // A page without an updated version leaves this field null; if the updated row was not
        // found, the map lookup also yields null.
        if (updatedInstitutionalPageId != null) {
            associationsBuilder.updatedInstitutionalPage(
                    loadedAssociations.updatedInstitutionalPageMap.get(updatedInstitutionalPageId));
        }

        return associationsBuilder.build();
    }

    /**
     * Returns null when the page has no parent. The parent id serves directly as the key for both
     * the parent entity and its member lists, since member lists are keyed by original id and
     * children reference their parent by original id.
     */
    public InstitutionalPageWithMembers mapToParent(
            InstitutionalPageEntity institutionalPageEntity,
            LoadedAssociations loadedAssociations
    ) {
        UUID parentInstitutionalPageId = institutionalPageEntity.getParentInstitutionalPageId();

        if (parentInstitutionalPageId == null) return null;

        InstitutionalPageEntity parentInstitutionalPage = loadedAssociations
                .parentInstitutionalPageMap.get(parentInstitutionalPageId);

        // Member lists are copied so callers that change the result do not alter the lists held in
        // the shared holder.
        List<MemberEntity> wpLeaderEntities = new LinkedList<>(loadedAssociations
                .wpLeadsMap.getOrDefault(parentInstitutionalPageId, new LinkedList<>()));
        List<MemberEntity> memberEntities = new LinkedList<>(loadedAssociations
                .membersMap.getOrDefault(parentInstitutionalPageId, new LinkedList<>()));

        return InstitutionalPageWithMembers
                .builder()
                .institutionalPage(parentInstitutionalPage)
                .wpLeads(wpLeaderEntities)
                .members(memberEntities)
                .build();
    }

    /**
     * Reads the child list seeded for this page's id, which exists only for pages that were in the
     * result passed to loadAssociations. Each child's members are looked up by the child's
     * original id and copied as in mapToParent.
     */
    private static List<InstitutionalPageWithMembers> mapToChildren(
            UUID institutionalPageId,
            LoadedAssociations loadedAssociations
    ) {
        List<InstitutionalPageEntity> childInstitutionalPages = loadedAssociations
                .childInstitutionalPagesMap.get(institutionalPageId);

        return childInstitutionalPages
                .stream()
                .map(childInstitutionalPageEntity -> {
                    UUID childOriginalId = InstitutionalPageHelper
                            .getOriginalInstitutionalPageId(childInstitutionalPageEntity);

                    List<MemberEntity> wpLeaderEntities = new LinkedList<>(loadedAssociations
                            .wpLeadsMap.getOrDefault(childOriginalId, new LinkedList<>()));
                    List<MemberEntity> memberEntities = new LinkedList<>(loadedAssociations
                            .membersMap.getOrDefault(childOriginalId, new LinkedList<>()));

                    return InstitutionalPageWithMembers
                            .builder()
                            .institutionalPage(childInstitutionalPageEntity)
                            .wpLeads(wpLeaderEntities)
                            .members(memberEntities)
                            .build();
                })
                .toList();
    }

    /**
     * Mutable holder filled by loadAssociations: root, parent and updated maps are keyed by entity
     * id, child and paragraph maps by the current page id, and WP lead and member maps by original
     * id.
     */
    public static class LoadedAssociations {
        public final Map<UUID, InstitutionalPageEntity> rootInstitutionalPageMap = new HashMap<>();
        public final Map<UUID, InstitutionalPageEntity> parentInstitutionalPageMap = new HashMap<>();
        public final Map<UUID, List<MemberEntity>> wpLeadsMap = new HashMap<>();
        public final Map<UUID, List<MemberEntity>> membersMap = new HashMap<>();
        public final Map<UUID, List<InstitutionalPageEntity>> childInstitutionalPagesMap = new HashMap<>();
        public final Map<UUID, List<ParagraphEntity>> paragraphMap = new HashMap<>();
        public final Map<UUID, InstitutionalPageEntity> updatedInstitutionalPageMap = new HashMap<>();
    }

    @Builder
    @Getter
    public static class Associations {
        public final String rootInstitutionalPageName;
        public final InstitutionalPageWithMembers parentInstitutionalPage;
        public final List<MemberEntity> wpLeads;
        public final List<MemberEntity> members;
        public final List<InstitutionalPageWithMembers> childInstitutionalPages;
        public final List<ParagraphEntity> paragraphs;
        public final InstitutionalPageEntity updatedInstitutionalPage;
    }


    @Builder
    @Getter
    public static class InstitutionalPageWithMembers {
        public final InstitutionalPageEntity institutionalPage;
        public final List<MemberEntity> wpLeads;
        public final List<MemberEntity> members;
    }
}
