package com.brisavio.itserr.marketplace.search.dm.mapper;

import com.brisavio.itserr.marketplace.search.dm.dto.AuthorDto;
import com.brisavio.itserr.marketplace.search.dm.dto.AuthorDto.AuthorDtoBuilder;
import com.brisavio.itserr.marketplace.search.dm.dto.InputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InstitutionalPageButtonDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InstitutionalPageButtonDto.InstitutionalPageButtonDtoBuilder;
import com.brisavio.itserr.marketplace.search.dm.dto.InstitutionalPageCopyrightDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InstitutionalPageCopyrightDto.InstitutionalPageCopyrightDtoBuilder;
import com.brisavio.itserr.marketplace.search.dm.dto.InstitutionalPageParagraphDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InstitutionalPageParagraphDto.InstitutionalPageParagraphDtoBuilder;
import com.brisavio.itserr.marketplace.search.dm.dto.InstitutionalPagePublicationDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InstitutionalPagePublicationDto.InstitutionalPagePublicationDtoBuilder;
import com.brisavio.itserr.marketplace.search.dm.dto.InstitutionalPageRepositoriesDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InstitutionalPageRepositoriesDto.InstitutionalPageRepositoriesDtoBuilder;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDataDto.OutputGlobalSearchAutoCompleteDataDtoBuilder;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDataDto.OutputGlobalSearchDataDtoBuilder;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputInstitutionalPageDto.OutputInstitutionalPageDtoBuilder;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputInstitutionalPageLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputInstitutionalPageLocalSearchDto.OutputInstitutionalPageLocalSearchDtoBuilder;
import com.brisavio.itserr.marketplace.search.dm.dto.RelatedInstitutionalPageDto;
import com.brisavio.itserr.marketplace.search.dm.dto.RelatedInstitutionalPageDto.RelatedInstitutionalPageDtoBuilder;
import com.brisavio.itserr.marketplace.search.dm.dto.UserProfileMinimalDto;
import com.brisavio.itserr.marketplace.search.dm.entity.Author;
import com.brisavio.itserr.marketplace.search.dm.entity.Author.AuthorBuilder;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage.Button;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage.Button.ButtonBuilder;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage.Copyright;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage.Copyright.CopyrightBuilder;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage.Paragraph;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage.Paragraph.ParagraphBuilder;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage.Publication;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage.Publication.PublicationBuilder;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage.RelatedPage;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage.RelatedPage.RelatedPageBuilder;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage.Repositories;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage.Repositories.RepositoriesBuilder;
import com.brisavio.itserr.marketplace.search.dm.entity.UserProfileMinimal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so it can be injected wherever InstitutionalPageMapper is
 * required. No method here writes to a field, so calls do not affect one another through this
 * instance.
 */
@Component
public class InstitutionalPageMapperImpl implements InstitutionalPageMapper {

    /**
     * Filled by field injection only when Spring creates the bean. An instance built with new
     * leaves this null. toEntity, toDto and toLocalSearchDto call it unconditionally for the
     * maintainer, so they would throw NullPointerException; toAutoCompleteDataDto and
     * toGlobalSearchDataDto never touch it.
     */
    @Autowired
    private UserProfileMapper userProfileMapper;

    /**
     * Builds an entity from the input DTO, mapping nested objects through the helpers below. Score
     * is never set here, so the built entity keeps whatever the builder defaults it to. The id is
     * copied as given, so the caller decides whether the result stands for an existing page or a
     * new one.
     */
    @Override
    public InstitutionalPage toEntity(InputInstitutionalPageDto dto) {
        // A null DTO short-circuits to null before the builder is created, so callers must handle
        // a null entity.
        if (dto == null) {
            return null;
        }

        InstitutionalPage.InstitutionalPageBuilder institutionalPage = InstitutionalPage.builder();

        // Unlike every other field, the allowed user ids come from toAllowedUserIds, which
        // receives the whole DTO rather than one getter's value. Its result can therefore depend
        // on several DTO fields at once, and it is fixed at this moment from the DTO as it stands.
        institutionalPage.allowedUserIds(toAllowedUserIds(dto));
        institutionalPage.id(dto.getId());
        institutionalPage.name(dto.getName());
        institutionalPage.workspaceFolderId(dto.getWorkspaceFolderId());
        // The parent is a single related page. A null parent stays null because the helper returns
        // null for null input.
        institutionalPage.parentInstitutionalPage(relatedInstitutionalPageDtoToRelatedPage(dto.getParentInstitutionalPage()));
        // Children keep their order and count. For example, a DTO list of three entries becomes an
        // entity list of three entries in the same positions, and a null list stays null.
        institutionalPage.childInstitutionalPages(relatedInstitutionalPageDtoListToRelatedPageList(dto.getChildInstitutionalPages()));
        institutionalPage.rootInstitutionalPageId(dto.getRootInstitutionalPageId());
        institutionalPage.publicationTime(dto.getPublicationTime());
        institutionalPage.published(dto.getPublished());
        institutionalPage.rejectionMessage(dto.getRejectionMessage());
        institutionalPage.category(dto.getCategory());
        institutionalPage.moderationStatus(dto.getModerationStatus());
        institutionalPage.parallelVersionStatus(dto.getParallelVersionStatus());
        institutionalPage.abstractContent(dto.getAbstractContent());
        institutionalPage.copyright(institutionalPageCopyrightDtoToCopyright(dto.getCopyright()));
        // Work package leads and members both go through the same list helper. That helper maps
        // each element with userProfileMapper.toMinimalEntity, so any change to how profiles are
        // stored happens in that mapper, not here.
        institutionalPage.wpLeads(userProfileMinimalDtoListToUserProfileMinimalList(dto.getWpLeads()));
        institutionalPage.members(userProfileMinimalDtoListToUserProfileMinimalList(dto.getMembers()));
        // Maintainer and lastModifiedBy are passed straight to userProfileMapper even when null,
        // so the result for a missing profile depends on that mapper rather than on a guard here.
        institutionalPage.maintainer(userProfileMapper.toMinimalEntity(dto.getMaintainer()));
        institutionalPage.lastModifiedBy(userProfileMapper.toMinimalEntity(dto.getLastModifiedBy()));
        // Paragraphs are mapped one by one, and each paragraph's labels are copied into a new list
        // by the paragraph helper.
        institutionalPage.paragraphs(institutionalPageParagraphDtoListToParagraphList(dto.getParagraphs()));

        // The tags list is copied, so adding a tag to the DTO's list after mapping does not change
        // the entity. When the DTO has no list, the builder's tags are left unset instead of being
        // set to null.
        List<String> tags = dto.getTags();
        if (tags != null) {
            institutionalPage.tags(new ArrayList<String>(tags));
        }

        // Languages follow the same rule as tags: a shallow copy when present, and the builder
        // left untouched when absent.
        List<String> languages = dto.getLanguages();
        if (languages != null) {
            institutionalPage.languages(new ArrayList<String>(languages));
        }

        institutionalPage.imageUrl(dto.getImageUrl());
        institutionalPage.supportedOs(dto.getSupportedOs());
        // Repositories is one object, not a list, so a null value maps straight to null.
        institutionalPage.repositories(institutionalPageRepositoriesDtoToRepositories(dto.getRepositories()));

        // Copying into a new LinkedHashMap keeps insertion order. For example, entries a→1 then
        // b→2 still iterate as a, b in the entity, and later edits to the DTO's map are not seen
        // by the entity.
        LinkedHashMap<String, String> additionalFields = dto.getAdditionalFields();
        if (additionalFields != null) {
            institutionalPage.additionalFields(new LinkedHashMap<String, String>(additionalFields));
        }

        institutionalPage.userManualUrl(dto.getUserManualUrl());
        institutionalPage.faqsUrl(dto.getFaqsUrl());
        institutionalPage.applicationVersion(dto.getApplicationVersion());
        institutionalPage.applicationType(dto.getApplicationType());
        institutionalPage.license(dto.getLicense());
        // Buttons and publications are lists of nested objects. Each element is rebuilt through
        // its own helper, and nulls inside the list are kept as null elements.
        institutionalPage.buttons(institutionalPageButtonDtoListToButtonList(dto.getButtons()));
        institutionalPage.publications(institutionalPagePublicationDtoListToPublicationList(dto.getPublications()));

        // External links are copied the same way as additional fields: order kept, map not shared,
        // and the builder left unset when the DTO holds no map.
        LinkedHashMap<String, String> externalLinks = dto.getExternalLinks();
        if (externalLinks != null) {
            institutionalPage.externalLinks(new LinkedHashMap<String, String>(externalLinks));
        }

        // Timestamps and the deletion and version flags are copied as given. Nothing here fills in
        // creation or update times, so the DTO must carry any values the entity should have.
        institutionalPage.creationTime(dto.getCreationTime());
        institutionalPage.updateTime(dto.getUpdateTime());
        institutionalPage.toDelete(dto.getToDelete());
        institutionalPage.hasUpdatedVersion(dto.getHasUpdatedVersion());

        // All values were gathered on the builder, so the entity is created once here with every
        // field set above.
        return institutionalPage.build();
    }

    /**
     * Projects an entity into the full output DTO. It covers nearly every field toEntity reads
     * plus the search score. Allowed user ids are not copied, so they stay out of the output.
     */
    @Override
    public OutputInstitutionalPageDto toDto(InstitutionalPage entity) {
        // A null entity gives a null DTO, so a missing lookup result passes through as null rather
        // than as an empty DTO.
        if (entity == null) {
            return null;
        }

        OutputInstitutionalPageDtoBuilder outputInstitutionalPageDto = OutputInstitutionalPageDto.builder();

        outputInstitutionalPageDto.id(entity.getId());
        outputInstitutionalPageDto.name(entity.getName());
        outputInstitutionalPageDto.workspaceFolderId(entity.getWorkspaceFolderId());
        // Parent and children are mapped back through the reverse related-page helpers. They keep
        // the same four fields and the same order that toEntity used.
        outputInstitutionalPageDto.parentInstitutionalPage(relatedPageToRelatedInstitutionalPageDto(entity.getParentInstitutionalPage()));
        outputInstitutionalPageDto.childInstitutionalPages(relatedPageListToRelatedInstitutionalPageDtoList(entity.getChildInstitutionalPages()));
        outputInstitutionalPageDto.rootInstitutionalPageId(entity.getRootInstitutionalPageId());
        outputInstitutionalPageDto.publicationTime(entity.getPublicationTime());
        outputInstitutionalPageDto.rejectionMessage(entity.getRejectionMessage());
        outputInstitutionalPageDto.published(entity.getPublished());
        outputInstitutionalPageDto.category(entity.getCategory());
        outputInstitutionalPageDto.moderationStatus(entity.getModerationStatus());
        outputInstitutionalPageDto.parallelVersionStatus(entity.getParallelVersionStatus());
        outputInstitutionalPageDto.abstractContent(entity.getAbstractContent());
        outputInstitutionalPageDto.copyright(copyrightToInstitutionalPageCopyrightDto(entity.getCopyright()));
        // Leads and members are converted with userProfileMapper.toMinimalDto for each element. A
        // null list stays null, and an empty list becomes a new empty list.
        outputInstitutionalPageDto.wpLeads(userProfileMinimalListToUserProfileMinimalDtoList(entity.getWpLeads()));
        outputInstitutionalPageDto.members(userProfileMinimalListToUserProfileMinimalDtoList(entity.getMembers()));
        // Maintainer and lastModifiedBy go to userProfileMapper directly. How a null profile comes
        // out is up to that mapper.
        outputInstitutionalPageDto.maintainer(userProfileMapper.toMinimalDto(entity.getMaintainer()));
        outputInstitutionalPageDto.lastModifiedBy(userProfileMapper.toMinimalDto(entity.getLastModifiedBy()));
        outputInstitutionalPageDto.paragraphs(paragraphListToInstitutionalPageParagraphDtoList(entity.getParagraphs()));

        // Tags and languages are shallow-copied so that callers changing the output lists cannot
        // alter the entity's lists.
        List<String> tags = entity.getTags();
        if (tags != null) {
            outputInstitutionalPageDto.tags(new ArrayList<String>(tags));
        }

        List<String> languages = entity.getLanguages();
        if (languages != null) {
            outputInstitutionalPageDto.languages(new ArrayList<String>(languages));
        }

        outputInstitutionalPageDto.imageUrl(entity.getImageUrl());
        outputInstitutionalPageDto.userManualUrl(entity.getUserManualUrl());
        outputInstitutionalPageDto.faqsUrl(entity.getFaqsUrl());
        outputInstitutionalPageDto.applicationVersion(entity.getApplicationVersion());
        outputInstitutionalPageDto.applicationType(entity.getApplicationType());
        outputInstitutionalPageDto.license(entity.getLicense());
        outputInstitutionalPageDto.supportedOs(entity.getSupportedOs());
        outputInstitutionalPageDto.repositories(repositoriesToInstitutionalPageRepositoriesDto(entity.getRepositories()));

        // Additional fields and external links are copied into fresh LinkedHashMaps, so their
        // order in the response matches the order stored on the entity.
        LinkedHashMap<String, String> additionalFields = entity.getAdditionalFields();
        if (additionalFields != null) {
            outputInstitutionalPageDto.additionalFields(new LinkedHashMap<String, String>(additionalFields));
        }

        // Buttons and publications are rebuilt element by element, keeping list order. Each
        // publication also rebuilds its authors and maintainer.
        outputInstitutionalPageDto.buttons(buttonListToInstitutionalPageButtonDtoList(entity.getButtons()));
        outputInstitutionalPageDto.publications(publicationListToInstitutionalPagePublicationDtoList(entity.getPublications()));

        LinkedHashMap<String, String> externalLinks = entity.getExternalLinks();
        if (externalLinks != null) {
            outputInstitutionalPageDto.externalLinks(new LinkedHashMap<String, String>(externalLinks));
        }

        outputInstitutionalPageDto.creationTime(entity.getCreationTime());
        outputInstitutionalPageDto.updateTime(entity.getUpdateTime());
        outputInstitutionalPageDto.toDelete(entity.getToDelete());
        outputInstitutionalPageDto.hasUpdatedVersion(entity.getHasUpdatedVersion());
        // Score is set only on the output side. toEntity never writes it, so a score exists only
        // when the entity itself was given one before it reached this method.
        outputInstitutionalPageDto.score(entity.getScore());

        return outputInstitutionalPageDto.build();
    }

    /**
     * Produces the smallest projection, used for autocomplete: the page name becomes the title,
     * and only id and score come along. It does not use userProfileMapper, so it works even when
     * that field is unset.
     */
    @Override
    public OutputGlobalSearchAutoCompleteDataDto toAutoCompleteDataDto(InstitutionalPage entity) {
        if (entity == null) {
            return null;
        }

        OutputGlobalSearchAutoCompleteDataDtoBuilder outputGlobalSearchAutoCompleteDataDto = OutputGlobalSearchAutoCompleteDataDto.builder();

        // The output field is called title, but its value is the page name. A page without a name
        // gives a null title.
        outputGlobalSearchAutoCompleteDataDto.title(entity.getName());
        outputGlobalSearchAutoCompleteDataDto.id(entity.getId());
        outputGlobalSearchAutoCompleteDataDto.score(entity.getScore());

        return outputGlobalSearchAutoCompleteDataDto.build();
    }

    /**
     * Builds the local search result. It keeps descriptive fields, tags, languages, maintainer and
     * work package leads, and leaves out members, paragraphs, publications, links, buttons and
     * score.
     */
    @Override
    public OutputInstitutionalPageLocalSearchDto toLocalSearchDto(InstitutionalPage entity) {
        if (entity == null) {
            return null;
        }

        OutputInstitutionalPageLocalSearchDtoBuilder outputInstitutionalPageLocalSearchDto = OutputInstitutionalPageLocalSearchDto.builder();

        outputInstitutionalPageLocalSearchDto.id(entity.getId());
        outputInstitutionalPageLocalSearchDto.name(entity.getName());
        outputInstitutionalPageLocalSearchDto.category(entity.getCategory());
        outputInstitutionalPageLocalSearchDto.abstractContent(entity.getAbstractContent());
        outputInstitutionalPageLocalSearchDto.applicationVersion(entity.getApplicationVersion());
        outputInstitutionalPageLocalSearchDto.publicationTime(entity.getPublicationTime());
        outputInstitutionalPageLocalSearchDto.published(entity.getPublished());

        // Tags and languages are copied the same way as in toDto, so the local search DTO never
        // shares these lists with the entity.
        List<String> tags = entity.getTags();
        if (tags != null) {
            outputInstitutionalPageLocalSearchDto.tags(new ArrayList<String>(tags));
        }

        List<String> languages = entity.getLanguages();
        if (languages != null) {
            outputInstitutionalPageLocalSearchDto.languages(new ArrayList<String>(languages));
        }

        // The maintainer is converted through userProfileMapper even in this short form, so a
        // local search result depends on that injected mapper being present.
        outputInstitutionalPageLocalSearchDto.maintainer(userProfileMapper.toMinimalDto(entity.getMaintainer()));
        outputInstitutionalPageLocalSearchDto.imageUrl(entity.getImageUrl());
        // Only work package leads are listed here, not members. Each lead is converted with
        // userProfileMapper.toMinimalDto in list order.
        outputInstitutionalPageLocalSearchDto.wpLeads(userProfileMinimalListToUserProfileMinimalDtoList(entity.getWpLeads()));
        outputInstitutionalPageLocalSearchDto.creationTime(entity.getCreationTime());
        outputInstitutionalPageLocalSearchDto.updateTime(entity.getUpdateTime());
        outputInstitutionalPageLocalSearchDto.toDelete(entity.getToDelete());
        outputInstitutionalPageLocalSearchDto.hasUpdatedVersion(entity.getHasUpdatedVersion());

        return outputInstitutionalPageLocalSearchDto.build();
    }

    /**
     * Builds a global search hit with title, description, id, image and score. It does not use
     * userProfileMapper.
     */
    @Override
    public OutputGlobalSearchDataDto toGlobalSearchDataDto(InstitutionalPage entity) {
        if (entity == null) {
            return null;
        }

        OutputGlobalSearchDataDtoBuilder outputGlobalSearchDataDto = OutputGlobalSearchDataDto.builder();

        // The page name is reused as the title, and the abstract content becomes the description.
        // A change to either source field changes what global search shows.
        outputGlobalSearchDataDto.title(entity.getName());
        outputGlobalSearchDataDto.description(entity.getAbstractContent());
        outputGlobalSearchDataDto.id(entity.getId());
        outputGlobalSearchDataDto.imageUrl(entity.getImageUrl());
        outputGlobalSearchDataDto.score(entity.getScore());

        return outputGlobalSearchDataDto.build();
    }

    /**
     * Copies the four fields of a related page: id, name, workspace folder and category. Only this
     * summary is stored for a parent or child page, not the full page.
     */
    protected RelatedPage relatedInstitutionalPageDtoToRelatedPage(RelatedInstitutionalPageDto relatedInstitutionalPageDto) {
        if (relatedInstitutionalPageDto == null) {
            return null;
        }

        RelatedPageBuilder relatedPage = RelatedPage.builder();

        relatedPage.institutionalPageId(relatedInstitutionalPageDto.getInstitutionalPageId());
        relatedPage.institutionalPageName(relatedInstitutionalPageDto.getInstitutionalPageName());
        relatedPage.workspaceFolderId(relatedInstitutionalPageDto.getWorkspaceFolderId());
        relatedPage.category(relatedInstitutionalPageDto.getCategory());

        return relatedPage.build();
    }

    /**
     * Maps a list of related pages while keeping positions. For example, [p1, null, p2] becomes
     * [r1, null, r2], because the element helper returns null for a null element. The new list is
     * sized to the input, and a null input list returns null.
     */
    protected List<RelatedPage> relatedInstitutionalPageDtoListToRelatedPageList(List<RelatedInstitutionalPageDto> list) {
        if (list == null) {
            return null;
        }

        List<RelatedPage> list1 = new ArrayList<RelatedPage>(list.size());
        for (RelatedInstitutionalPageDto relatedInstitutionalPageDto : list) {
            list1.add(relatedInstitutionalPageDtoToRelatedPage(relatedInstitutionalPageDto));
        }

        return list1;
    }

    protected Copyright institutionalPageCopyrightDtoToCopyright(InstitutionalPageCopyrightDto institutionalPageCopyrightDto) {
        if (institutionalPageCopyrightDto == null) {
            return null;
        }

        CopyrightBuilder copyright = Copyright.builder();

        copyright.text(institutionalPageCopyrightDto.getText());
        copyright.year(institutionalPageCopyrightDto.getYear());

        return copyright.build();
    }

    /**
     * Each profile DTO goes to userProfileMapper.toMinimalEntity, including any null element in
     * the list. The result keeps the input's size and order.
     */
    protected List<UserProfileMinimal> userProfileMinimalDtoListToUserProfileMinimalList(List<UserProfileMinimalDto> list) {
        if (list == null) {
            return null;
        }

        List<UserProfileMinimal> list1 = new ArrayList<UserProfileMinimal>(list.size());
        for (UserProfileMinimalDto userProfileMinimalDto : list) {
            list1.add(userProfileMapper.toMinimalEntity(userProfileMinimalDto));
        }

        return list1;
    }

    /**
     * Copies a paragraph's scalar fields and makes a new labels list. Labels left null in the DTO
     * stay unset on the paragraph builder.
     */
    protected Paragraph institutionalPageParagraphDtoToParagraph(InstitutionalPageParagraphDto institutionalPageParagraphDto) {
        if (institutionalPageParagraphDto == null) {
            return null;
        }

        ParagraphBuilder paragraph = Paragraph.builder();

        paragraph.id(institutionalPageParagraphDto.getId());
        paragraph.title(institutionalPageParagraphDto.getTitle());
        paragraph.content(institutionalPageParagraphDto.getContent());
        paragraph.imageUrl(institutionalPageParagraphDto.getImageUrl());
        paragraph.resourceUrl(institutionalPageParagraphDto.getResourceUrl());

        List<String> labels = institutionalPageParagraphDto.getLabels();
        if (labels != null) {
            paragraph.labels(new ArrayList<String>(labels));
        }

        return paragraph.build();
    }

    /**
     * Keeps paragraph order, which is the order the paragraphs are stored in on the entity. A null
     * list gives null, and an empty list gives a new empty list.
     */
    protected List<Paragraph> institutionalPageParagraphDtoListToParagraphList(List<InstitutionalPageParagraphDto> list) {
        if (list == null) {
            return null;
        }

        List<Paragraph> list1 = new ArrayList<Paragraph>(list.size());
        for (InstitutionalPageParagraphDto institutionalPageParagraphDto : list) {
            list1.add(institutionalPageParagraphDtoToParagraph(institutionalPageParagraphDto));
        }

        return list1;
    }

    /**
     * Copies only the repository name and website. A null repositories object is returned as null.
     */
    protected Repositories institutionalPageRepositoriesDtoToRepositories(InstitutionalPageRepositoriesDto institutionalPageRepositoriesDto) {
        if (institutionalPageRepositoriesDto == null) {
            return null;
        }

        RepositoriesBuilder repositories = Repositories.builder();

        repositories.repoName(institutionalPageRepositoriesDto.getRepoName());
        repositories.website(institutionalPageRepositoriesDto.getWebsite());

        return repositories.build();
    }

    /**
     * A button carries label, link, type and icon CSS class, all copied unchanged.
     */
    protected Button institutionalPageButtonDtoToButton(InstitutionalPageButtonDto institutionalPageButtonDto) {
        if (institutionalPageButtonDto == null) {
            return null;
        }

        ButtonBuilder button = Button.builder();

        button.label(institutionalPageButtonDto.getLabel());
        button.link(institutionalPageButtonDto.getLink());
        button.buttonType(institutionalPageButtonDto.getButtonType());
        button.iconCssClass(institutionalPageButtonDto.getIconCssClass());

        return button.build();
    }

    /**
     * Rebuilds the button list in the same order. Null elements stay null and a null list stays
     * null.
     */
    protected List<Button> institutionalPageButtonDtoListToButtonList(List<InstitutionalPageButtonDto> list) {
        if (list == null) {
            return null;
        }

        List<Button> list1 = new ArrayList<Button>(list.size());
        for (InstitutionalPageButtonDto institutionalPageButtonDto : list) {
            list1.add(institutionalPageButtonDtoToButton(institutionalPageButtonDto));
        }

        return list1;
    }

    /**
     * Used both for a publication's author list and for its single maintainer, so the same five
     * fields (id, names, email, orcid) are kept in both places.
     */
    protected Author authorDtoToAuthor(AuthorDto authorDto) {
        if (authorDto == null) {
            return null;
        }

        AuthorBuilder author = Author.builder();

        author.id(authorDto.getId());
        author.firstName(authorDto.getFirstName());
        author.lastName(authorDto.getLastName());
        author.email(authorDto.getEmail());
        author.orcid(authorDto.getOrcid());

        return author.build();
    }

    /**
     * Maps authors element by element, keeping order. A null author inside the list becomes a null
     * entry, not a dropped one.
     */
    protected List<Author> authorDtoListToAuthorList(List<AuthorDto> list) {
        if (list == null) {
            return null;
        }

        List<Author> list1 = new ArrayList<Author>(list.size());
        for (AuthorDto authorDto : list) {
            list1.add(authorDtoToAuthor(authorDto));
        }

        return list1;
    }

    /**
     * Copies a publication's flat fields and maps its authors list and maintainer with the author
     * helpers. numTags is copied as given and not recounted from any list.
     */
    protected Publication institutionalPagePublicationDtoToPublication(InstitutionalPagePublicationDto institutionalPagePublicationDto) {
        if (institutionalPagePublicationDto == null) {
            return null;
        }

        PublicationBuilder publication = Publication.builder();

        publication.id(institutionalPagePublicationDto.getId());
        publication.name(institutionalPagePublicationDto.getName());
        publication.title(institutionalPagePublicationDto.getTitle());
        publication.description(institutionalPagePublicationDto.getDescription());
        publication.status(institutionalPagePublicationDto.getStatus());
        publication.version(institutionalPagePublicationDto.getVersion());
        publication.creatorEmail(institutionalPagePublicationDto.getCreatorEmail());
        publication.authors(authorDtoListToAuthorList(institutionalPagePublicationDto.getAuthors()));
        publication.maintainer(authorDtoToAuthor(institutionalPagePublicationDto.getMaintainer()));
        publication.createTs(institutionalPagePublicationDto.getCreateTs());
        publication.updateTs(institutionalPagePublicationDto.getUpdateTs());
        publication.type(institutionalPagePublicationDto.getType());
        publication.url(institutionalPagePublicationDto.getUrl());
        publication.licenseTitle(institutionalPagePublicationDto.getLicenseTitle());
        publication.numTags(institutionalPagePublicationDto.getNumTags());

        return publication.build();
    }

    /**
     * Keeps the publications in list order. Each one is rebuilt with its own authors and
     * maintainer.
     */
    protected List<Publication> institutionalPagePublicationDtoListToPublicationList(List<InstitutionalPagePublicationDto> list) {
        if (list == null) {
            return null;
        }

        List<Publication> list1 = new ArrayList<Publication>(list.size());
        for (InstitutionalPagePublicationDto institutionalPagePublicationDto : list) {
            list1.add(institutionalPagePublicationDtoToPublication(institutionalPagePublicationDto));
        }

        return list1;
    }

    /**
     * Reverse of the DTO-to-related-page helper. The same four fields come back, so a round trip
     * through both helpers keeps a related page's summary unchanged.
     */
    protected RelatedInstitutionalPageDto relatedPageToRelatedInstitutionalPageDto(RelatedPage relatedPage) {
        if (relatedPage == null) {
            return null;
        }

        RelatedInstitutionalPageDtoBuilder relatedInstitutionalPageDto = RelatedInstitutionalPageDto.builder();

        relatedInstitutionalPageDto.institutionalPageId(relatedPage.getInstitutionalPageId());
        relatedInstitutionalPageDto.institutionalPageName(relatedPage.getInstitutionalPageName());
        relatedInstitutionalPageDto.workspaceFolderId(relatedPage.getWorkspaceFolderId());
        relatedInstitutionalPageDto.category(relatedPage.getCategory());

        return relatedInstitutionalPageDto.build();
    }

    /**
     * Converts the entity's children to DTOs in the same order. The output list is presized to the
     * input, and null elements are kept.
     */
    protected List<RelatedInstitutionalPageDto> relatedPageListToRelatedInstitutionalPageDtoList(List<RelatedPage> list) {
        if (list == null) {
            return null;
        }

        List<RelatedInstitutionalPageDto> list1 = new ArrayList<RelatedInstitutionalPageDto>(list.size());
        for (RelatedPage relatedPage : list) {
            list1.add(relatedPageToRelatedInstitutionalPageDto(relatedPage));
        }

        return list1;
    }

    protected InstitutionalPageCopyrightDto copyrightToInstitutionalPageCopyrightDto(Copyright copyright) {
        if (copyright == null) {
            return null;
        }

        InstitutionalPageCopyrightDtoBuilder institutionalPageCopyrightDto = InstitutionalPageCopyrightDto.builder();

        institutionalPageCopyrightDto.text(copyright.getText());
        institutionalPageCopyrightDto.year(copyright.getYear());

        return institutionalPageCopyrightDto.build();
    }

    /**
     * Each stored profile is converted by userProfileMapper.toMinimalDto. A null list stays null,
     * so the output separates a missing list from an empty one.
     */
    protected List<UserProfileMinimalDto> userProfileMinimalListToUserProfileMinimalDtoList(List<UserProfileMinimal> list) {
        if (list == null) {
            return null;
        }

        List<UserProfileMinimalDto> list1 = new ArrayList<UserProfileMinimalDto>(list.size());
        for (UserProfileMinimal userProfileMinimal : list) {
            list1.add(userProfileMapper.toMinimalDto(userProfileMinimal));
        }

        return list1;
    }

    /**
     * Rebuilds a paragraph DTO with a fresh labels list, so callers editing the output labels
     * cannot change the entity's paragraph.
     */
    protected InstitutionalPageParagraphDto paragraphToInstitutionalPageParagraphDto(Paragraph paragraph) {
        if (paragraph == null) {
            return null;
        }

        InstitutionalPageParagraphDtoBuilder institutionalPageParagraphDto = InstitutionalPageParagraphDto.builder();

        institutionalPageParagraphDto.id(paragraph.getId());
        institutionalPageParagraphDto.title(paragraph.getTitle());
        institutionalPageParagraphDto.content(paragraph.getContent());
        institutionalPageParagraphDto.imageUrl(paragraph.getImageUrl());
        institutionalPageParagraphDto.resourceUrl(paragraph.getResourceUrl());

        List<String> labels = paragraph.getLabels();
        if (labels != null) {
            institutionalPageParagraphDto.labels(new ArrayList<String>(labels));
        }

        return institutionalPageParagraphDto.build();
    }

    /**
     * Keeps paragraph order and count. For example, two stored paragraphs give exactly two DTOs in
     * the same sequence.
     */
    protected List<InstitutionalPageParagraphDto> paragraphListToInstitutionalPageParagraphDtoList(List<Paragraph> list) {
        if (list == null) {
            return null;
        }

        List<InstitutionalPageParagraphDto> list1 = new ArrayList<InstitutionalPageParagraphDto>(list.size());
        for (Paragraph paragraph : list) {
            list1.add(paragraphToInstitutionalPageParagraphDto(paragraph));
        }

        return list1;
    }

    /**
     * Only the repository name and website are returned. A null repositories object gives null.
     */
    protected InstitutionalPageRepositoriesDto repositoriesToInstitutionalPageRepositoriesDto(Repositories repositories) {
        if (repositories == null) {
            return null;
        }

        InstitutionalPageRepositoriesDtoBuilder institutionalPageRepositoriesDto = InstitutionalPageRepositoriesDto.builder();

        institutionalPageRepositoriesDto.repoName(repositories.getRepoName());
        institutionalPageRepositoriesDto.website(repositories.getWebsite());

        return institutionalPageRepositoriesDto.build();
    }

    /**
     * Copies the four button fields into the DTO unchanged, mirroring the input-side button
     * helper.
     */
    protected InstitutionalPageButtonDto buttonToInstitutionalPageButtonDto(Button button) {
        if (button == null) {
            return null;
        }

        InstitutionalPageButtonDtoBuilder institutionalPageButtonDto = InstitutionalPageButtonDto.builder();

        institutionalPageButtonDto.label(button.getLabel());
        institutionalPageButtonDto.link(button.getLink());
        institutionalPageButtonDto.buttonType(button.getButtonType());
        institutionalPageButtonDto.iconCssClass(button.getIconCssClass());

        return institutionalPageButtonDto.build();
    }

    /**
     * Rebuilds the button DTO list in stored order, with nulls kept in place and a null list
     * returned as null.
     */
    protected List<InstitutionalPageButtonDto> buttonListToInstitutionalPageButtonDtoList(List<Button> list) {
        if (list == null) {
            return null;
        }

        List<InstitutionalPageButtonDto> list1 = new ArrayList<InstitutionalPageButtonDto>(list.size());
        for (Button button : list) {
            list1.add(buttonToInstitutionalPageButtonDto(button));
        }

        return list1;
    }

    /**
     * Copies an author's id, names, email and orcid. It serves both a publication's authors and
     * its maintainer on the output side.
     */
    protected AuthorDto authorToAuthorDto(Author author) {
        if (author == null) {
            return null;
        }

        AuthorDtoBuilder authorDto = AuthorDto.builder();

        authorDto.id(author.getId());
        authorDto.firstName(author.getFirstName());
        authorDto.lastName(author.getLastName());
        authorDto.email(author.getEmail());
        authorDto.orcid(author.getOrcid());

        return authorDto.build();
    }

    /**
     * Converts each author in order. For example, a list of two authors gives a list of two DTOs,
     * and a null list gives null.
     */
    protected List<AuthorDto> authorListToAuthorDtoList(List<Author> list) {
        if (list == null) {
            return null;
        }

        List<AuthorDto> list1 = new ArrayList<AuthorDto>(list.size());
        for (Author author : list) {
            list1.add(authorToAuthorDto(author));
        }

        return list1;
    }

    /**
     * Reverse of the input-side publication helper. The same fields are copied, and authors and
     * maintainer go back through the author-to-DTO helpers.
     */
    protected InstitutionalPagePublicationDto publicationToInstitutionalPagePublicationDto(Publication publication) {
        if (publication == null) {
            return null;
        }

        InstitutionalPagePublicationDtoBuilder institutionalPagePublicationDto = InstitutionalPagePublicationDto.builder();

        institutionalPagePublicationDto.id(publication.getId());
        institutionalPagePublicationDto.name(publication.getName());
        institutionalPagePublicationDto.title(publication.getTitle());
        institutionalPagePublicationDto.description(publication.getDescription());
        institutionalPagePublicationDto.status(publication.getStatus());
        institutionalPagePublicationDto.version(publication.getVersion());
        institutionalPagePublicationDto.creatorEmail(publication.getCreatorEmail());
        institutionalPagePublicationDto.authors(authorListToAuthorDtoList(publication.getAuthors()));
        institutionalPagePublicationDto.maintainer(authorToAuthorDto(publication.getMaintainer()));
        institutionalPagePublicationDto.createTs(publication.getCreateTs());
        institutionalPagePublicationDto.updateTs(publication.getUpdateTs());
        institutionalPagePublicationDto.type(publication.getType());
        institutionalPagePublicationDto.url(publication.getUrl());
        institutionalPagePublicationDto.licenseTitle(publication.getLicenseTitle());
        institutionalPagePublicationDto.numTags(publication.getNumTags());

        return institutionalPagePublicationDto.build();
    }

    /**
     * Maps every stored publication to a DTO in list order, sized to the input, and returns null
     * for a null list.
     */
    protected List<InstitutionalPagePublicationDto> publicationListToInstitutionalPagePublicationDtoList(
            List<Publication> list) {
        if (list == null) {
            return null;
        }

        List<InstitutionalPagePublicationDto> list1 = new ArrayList<InstitutionalPagePublicationDto>(list.size());
        for (Publication publication : list) {
            list1.add(publicationToInstitutionalPagePublicationDto(publication));
        }

        return list1;
    }
}
