/*
 * Copies catalog data field by field between the incoming DTO, the Catalog entity and five output
 * shapes. Each public method builds its target with a builder and hands every nested value to the
 * protected helper for that pair of types. A null anywhere in the tree therefore becomes a null in
 * the same place in the result instead of an exception. The output shapes differ only in which
 * fields they copy. toEntity sets no score, and every output method copies the entity's score as
 * is.
 */
package com.brisavio.itserr.marketplace.search.dm.mapper;

import com.brisavio.itserr.marketplace.search.dm.dto.AuthorDto;
import com.brisavio.itserr.marketplace.search.dm.dto.CatalogPublicationDto;
import com.brisavio.itserr.marketplace.search.dm.dto.CatalogTypeDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InputCatalogDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InstitutionalPageMinimalDto;
import com.brisavio.itserr.marketplace.search.dm.dto.LocationDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogFavouriteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.UserProfileMinimalDto;
import com.brisavio.itserr.marketplace.search.dm.entity.Author;
import com.brisavio.itserr.marketplace.search.dm.entity.Catalog;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPageMinimal;
import com.brisavio.itserr.marketplace.search.dm.entity.Location;
import com.brisavio.itserr.marketplace.search.dm.entity.Publication;
import com.brisavio.itserr.marketplace.search.dm.entity.UserProfileMinimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import org.springframework.stereotype.Component;

/**
 * Spring bean that converts Catalog documents between the input DTO, the entity and the output
 * shapes; every method returns null for null input.
 */
@Component
public class CatalogMapperImpl implements CatalogMapper {

    /**
     * id, title, description, status and both timestamps are passed through as they are. Type,
     * publication, maintainer, authors and institutional page are rebuilt by the helpers below,
     * and score is not set.
     */
    @Override
    public Catalog toEntity(InputCatalogDto dto) {
        if (dto == null) {
            return null;
        }

        Catalog.CatalogBuilder catalog = Catalog.builder();

        catalog.id(dto.getId());
        catalog.title(dto.getTitle());
        catalog.description(dto.getDescription());
        catalog.status(dto.getStatus());
        // Each nested call creates a new object of the entity's own type, so the entity shares no
        // nested DTO instance with the input.
        catalog.type(catalogTypeDtoToType(dto.getType()));
        catalog.publication(catalogPublicationDtoToPublication(dto.getPublication()));
        catalog.maintainer(userProfileMinimalDtoToUserProfileMinimal(dto.getMaintainer()));
        catalog.authors(authorDtoListToAuthorList(dto.getAuthors()));
        catalog.institutionalPage(institutionalPageMinimalDtoToInstitutionalPageMinimal(dto.getInstitutionalPage()));
        catalog.creationTime(dto.getCreationTime());
        catalog.updateTime(dto.getUpdateTime());

        return catalog.build();
    }

    /**
     * The full output view: the eleven fields toEntity writes plus the score. Nested values come
     * back as DTOs built by the reverse helpers.
     */
    @Override
    public OutputCatalogDto toDto(Catalog catalog) {
        if (catalog == null) {
            return null;
        }

        OutputCatalogDto.OutputCatalogDtoBuilder outputCatalogDto = OutputCatalogDto.builder();

        outputCatalogDto.id(catalog.getId());
        outputCatalogDto.title(catalog.getTitle());
        outputCatalogDto.description(catalog.getDescription());
        outputCatalogDto.status(catalog.getStatus());
        outputCatalogDto.type(typeToCatalogTypeDto(catalog.getType()));
        outputCatalogDto.publication(publicationToCatalogPublicationDto(catalog.getPublication()));
        outputCatalogDto.maintainer(userProfileMinimalToUserProfileMinimalDto(catalog.getMaintainer()));
        outputCatalogDto.authors(authorListToAuthorDtoList(catalog.getAuthors()));
        outputCatalogDto.institutionalPage(institutionalPageMinimalToInstitutionalPageMinimalDto(catalog.getInstitutionalPage()));
        outputCatalogDto.creationTime(catalog.getCreationTime());
        outputCatalogDto.updateTime(catalog.getUpdateTime());
        outputCatalogDto.score(catalog.getScore());

        return outputCatalogDto.build();
    }

    /**
     * Only id, title and score, so no nested helper runs, and a missing publication or maintainer
     * has no effect on the result.
     */
    @Override
    public OutputGlobalSearchAutoCompleteDataDto toAutoCompleteDataDto(Catalog catalog) {
        if (catalog == null) {
            return null;
        }

        OutputGlobalSearchAutoCompleteDataDto.OutputGlobalSearchAutoCompleteDataDtoBuilder outputGlobalSearchAutoCompleteDataDto = OutputGlobalSearchAutoCompleteDataDto.builder();

        outputGlobalSearchAutoCompleteDataDto.id(catalog.getId());
        outputGlobalSearchAutoCompleteDataDto.title(catalog.getTitle());
        outputGlobalSearchAutoCompleteDataDto.score(catalog.getScore());

        return outputGlobalSearchAutoCompleteDataDto.build();
    }

    /**
     * Copies the same twelve fields as toDto, in the same way, into the local-search type. A field
     * added to Catalog appears in both views only if it is added to both methods.
     */
    @Override
    public OutputCatalogLocalSearchDto toLocalSearchDto(Catalog entity) {
        if (entity == null) {
            return null;
        }

        OutputCatalogLocalSearchDto.OutputCatalogLocalSearchDtoBuilder outputCatalogLocalSearchDto = OutputCatalogLocalSearchDto.builder();

        outputCatalogLocalSearchDto.id(entity.getId());
        outputCatalogLocalSearchDto.title(entity.getTitle());
        outputCatalogLocalSearchDto.description(entity.getDescription());
        outputCatalogLocalSearchDto.status(entity.getStatus());
        outputCatalogLocalSearchDto.type(typeToCatalogTypeDto(entity.getType()));
        outputCatalogLocalSearchDto.publication(publicationToCatalogPublicationDto(entity.getPublication()));
        outputCatalogLocalSearchDto.maintainer(userProfileMinimalToUserProfileMinimalDto(entity.getMaintainer()));
        outputCatalogLocalSearchDto.authors(authorListToAuthorDtoList(entity.getAuthors()));
        outputCatalogLocalSearchDto.institutionalPage(institutionalPageMinimalToInstitutionalPageMinimalDto(entity.getInstitutionalPage()));
        outputCatalogLocalSearchDto.creationTime(entity.getCreationTime());
        outputCatalogLocalSearchDto.updateTime(entity.getUpdateTime());
        outputCatalogLocalSearchDto.score(entity.getScore());

        return outputCatalogLocalSearchDto.build();
    }

    /**
     * Leaves out authors, publication, institutional page and both timestamps. Instead it lifts
     * the publication date to the top level, so a catalog whose publication holds date D yields
     * publicationDate D, and one with no publication yields null.
     */
    @Override
    public OutputCatalogFavouriteDto toFavouriteDto(Catalog entity) {
        if (entity == null) {
            return null;
        }

        OutputCatalogFavouriteDto.OutputCatalogFavouriteDtoBuilder outputCatalogFavouriteDto = OutputCatalogFavouriteDto.builder();

        // The publication may be null, so the date is read through entityPublicationDate, which
        // checks for null, rather than through a chained getter.
        outputCatalogFavouriteDto.publicationDate(entityPublicationDate(entity));
        outputCatalogFavouriteDto.id(entity.getId());
        outputCatalogFavouriteDto.title(entity.getTitle());
        outputCatalogFavouriteDto.description(entity.getDescription());
        outputCatalogFavouriteDto.status(entity.getStatus());
        outputCatalogFavouriteDto.type(typeToCatalogTypeDto(entity.getType()));
        outputCatalogFavouriteDto.maintainer(userProfileMinimalToUserProfileMinimalDto(entity.getMaintainer()));
        outputCatalogFavouriteDto.score(entity.getScore());

        return outputCatalogFavouriteDto.build();
    }

    /**
     * Only id, title, description and score; no nested object is read.
     */
    @Override
    public OutputGlobalSearchDataDto toGlobalSearchDataDto(Catalog entity) {
        if (entity == null) {
            return null;
        }

        OutputGlobalSearchDataDto.OutputGlobalSearchDataDtoBuilder outputGlobalSearchDataDto = OutputGlobalSearchDataDto.builder();

        outputGlobalSearchDataDto.id(entity.getId());
        outputGlobalSearchDataDto.title(entity.getTitle());
        outputGlobalSearchDataDto.description(entity.getDescription());
        outputGlobalSearchDataDto.score(entity.getScore());

        return outputGlobalSearchDataDto.build();
    }

    /**
     * Copies the type's id and name; a null type stays null in the catalog.
     */
    protected Catalog.Type catalogTypeDtoToType(CatalogTypeDto catalogTypeDto) {
        if (catalogTypeDto == null) {
            return null;
        }

        Catalog.Type.TypeBuilder type = Catalog.Type.builder();

        type.id(catalogTypeDto.getId());
        type.name(catalogTypeDto.getName());

        return type.build();
    }

    /**
     * Copies all four address parts. In this mapper a location is reached only through the
     * publication.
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
     * Copies the date and maps the nested location, so a publication with a date but no location
     * yields a Publication whose location is null.
     */
    protected Publication catalogPublicationDtoToPublication(CatalogPublicationDto catalogPublicationDto) {
        if (catalogPublicationDto == null) {
            return null;
        }

        Publication.PublicationBuilder publication = Publication.builder();

        publication.date(catalogPublicationDto.getDate());
        publication.location(locationDtoToLocation(catalogPublicationDto.getLocation()));

        return publication.build();
    }

    /**
     * Copies id, both names, email and orcid, which are all of UserProfileMinimal's fields, to
     * build the maintainer copy.
     */
    protected UserProfileMinimal userProfileMinimalDtoToUserProfileMinimal(UserProfileMinimalDto userProfileMinimalDto) {
        if (userProfileMinimalDto == null) {
            return null;
        }

        UserProfileMinimal.UserProfileMinimalBuilder userProfileMinimal = UserProfileMinimal.builder();

        userProfileMinimal.id(userProfileMinimalDto.getId());
        userProfileMinimal.firstName(userProfileMinimalDto.getFirstName());
        userProfileMinimal.lastName(userProfileMinimalDto.getLastName());
        userProfileMinimal.email(userProfileMinimalDto.getEmail());
        userProfileMinimal.orcid(userProfileMinimalDto.getOrcid());

        return userProfileMinimal.build();
    }

    /**
     * Copies the same five fields as the maintainer mapping, into an Author.
     */
    protected Author authorDtoToAuthor(AuthorDto authorDto) {
        if (authorDto == null) {
            return null;
        }

        Author.AuthorBuilder author = Author.builder();

        author.id(authorDto.getId());
        author.firstName(authorDto.getFirstName());
        author.lastName(authorDto.getLastName());
        author.email(authorDto.getEmail());
        author.orcid(authorDto.getOrcid());

        return author.build();
    }

    /**
     * A new list sized to the input keeps order and length, and an empty list gives an empty list,
     * not null. A null element maps to null in the same slot: three DTOs with the second one null
     * give author, null, author.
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
     * Only id and name are copied into the embedded page.
     */
    protected InstitutionalPageMinimal institutionalPageMinimalDtoToInstitutionalPageMinimal(InstitutionalPageMinimalDto institutionalPageMinimalDto) {
        if (institutionalPageMinimalDto == null) {
            return null;
        }

        InstitutionalPageMinimal.InstitutionalPageMinimalBuilder institutionalPageMinimal = InstitutionalPageMinimal.builder();

        institutionalPageMinimal.id(institutionalPageMinimalDto.getId());
        institutionalPageMinimal.name(institutionalPageMinimalDto.getName());

        return institutionalPageMinimal.build();
    }

    /**
     * The reverse of catalogTypeDtoToType: copies id and name back into a new CatalogTypeDto.
     */
    protected CatalogTypeDto typeToCatalogTypeDto(Catalog.Type type) {
        if (type == null) {
            return null;
        }

        CatalogTypeDto.CatalogTypeDtoBuilder catalogTypeDto = CatalogTypeDto.builder();

        catalogTypeDto.id(type.getId());
        catalogTypeDto.name(type.getName());

        return catalogTypeDto.build();
    }

    /**
     * The reverse of locationDtoToLocation: copies all four parts into a new LocationDto.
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
     * Copies the date and converts the location through locationToLocationDto, so a null location
     * stays null in the DTO.
     */
    protected CatalogPublicationDto publicationToCatalogPublicationDto(Publication publication) {
        if (publication == null) {
            return null;
        }

        CatalogPublicationDto.CatalogPublicationDtoBuilder catalogPublicationDto = CatalogPublicationDto.builder();

        catalogPublicationDto.date(publication.getDate());
        catalogPublicationDto.location(locationToLocationDto(publication.getLocation()));

        return catalogPublicationDto.build();
    }

    /**
     * The reverse of the maintainer mapping: the same five fields go back into a new
     * UserProfileMinimalDto.
     */
    protected UserProfileMinimalDto userProfileMinimalToUserProfileMinimalDto(UserProfileMinimal userProfileMinimal) {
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
     * Copies id, names, email and orcid of an Author into a new AuthorDto.
     */
    protected AuthorDto authorToAuthorDto(Author author) {
        if (author == null) {
            return null;
        }

        AuthorDto.AuthorDtoBuilder authorDto = AuthorDto.builder();

        authorDto.id(author.getId());
        authorDto.firstName(author.getFirstName());
        authorDto.lastName(author.getLastName());
        authorDto.email(author.getEmail());
        authorDto.orcid(author.getOrcid());

        return authorDto.build();
    }

    /**
     * Same rules as authorDtoListToAuthorList in the other direction: order and length are kept, a
     * null element stays null, and an empty list stays empty.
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
     * Copies only id and name back into the page DTO.
     */
    protected InstitutionalPageMinimalDto institutionalPageMinimalToInstitutionalPageMinimalDto(InstitutionalPageMinimal institutionalPageMinimal) {
        if (institutionalPageMinimal == null) {
            return null;
        }

        InstitutionalPageMinimalDto.InstitutionalPageMinimalDtoBuilder institutionalPageMinimalDto = InstitutionalPageMinimalDto.builder();

        institutionalPageMinimalDto.id(institutionalPageMinimal.getId());
        institutionalPageMinimalDto.name(institutionalPageMinimal.getName());

        return institutionalPageMinimalDto.build();
    }

    /**
     * Does not check catalog for null; its only caller, toFavouriteDto, has already returned for a
     * null entity.
     */
    private LocalDate entityPublicationDate(Catalog catalog) {
        Publication publication = catalog.getPublication();
        if (publication == null) {
            return null;
        }
        return publication.getDate();
    }
}
