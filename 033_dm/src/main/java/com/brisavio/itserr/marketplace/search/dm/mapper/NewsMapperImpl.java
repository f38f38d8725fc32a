/*
 * Converts news data in both directions. toEntity builds a News from the incoming DTO, and four
 * output methods produce the full, local-search, global-search and autocomplete shapes. Nested
 * images, authors with their locations, and institutional pages are handled by protected helpers,
 * one per type and direction, and each list helper applies its element helper to every entry.
 * Unlike the event conversions, nothing here depends on another bean, so the class holds no fields
 * and calls share no state.
 */
package com.brisavio.itserr.marketplace.search.dm.mapper;

import com.brisavio.itserr.marketplace.search.dm.dto.ImageDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InputNewsDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InstitutionalPageMinimalDto;
import com.brisavio.itserr.marketplace.search.dm.dto.LocationDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputNewsDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputNewsLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.RegisteredAuthorDto;
import com.brisavio.itserr.marketplace.search.dm.entity.Image;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPageMinimal;
import com.brisavio.itserr.marketplace.search.dm.entity.Location;
import com.brisavio.itserr.marketplace.search.dm.entity.News;
import com.brisavio.itserr.marketplace.search.dm.entity.RegisteredAuthor;
import java.util.ArrayList;
import java.util.List;
import org.springframework.stereotype.Component;

/**
 * Spring bean that converts News documents between the input DTO, the entity and the output
 * shapes; every method returns null for null input.
 */
@Component
public class NewsMapperImpl implements NewsMapper {

    /**
     * Never sets score, so the built entity keeps the builder's default for it. Authors take the
     * place of the conductors and maintainer that events carry.
     */
    @Override
    public News toEntity(InputNewsDto dto) {
        if (dto == null) {
            return null;
        }

        News.NewsBuilder news = News.builder();

        news.id(dto.getId());
        news.title(dto.getTitle());
        news.content(dto.getContent());
        news.newsType(dto.getNewsType());
        news.image(imageDtoToImage(dto.getImage()));
        // The tags are copied into a new ArrayList so the entity does not share the DTO's list.
        // When the DTO has no tags, the setter is skipped and the builder default stays.
        List<String> list = dto.getTags();
        if (list != null) {
            news.tags(new ArrayList<String>(list));
        }
        // Authors and pages are converted entry by entry. A null list stays null, and an empty
        // list becomes a new empty list.
        news.authors(registeredAuthorDtoListToRegisteredAuthorList(dto.getAuthors()));
        news.institutionalPages(institutionalPageMinimalDtoListToInstitutionalPageMinimalList(dto.getInstitutionalPages()));
        news.creationTime(dto.getCreationTime());
        news.updateTime(dto.getUpdateTime());

        return news.build();
    }

    /**
     * Full response: every field toEntity sets plus score, with nested values converted back by
     * the entity-to-DTO helpers.
     */
    @Override
    public OutputNewsDto toDto(News news) {
        if (news == null) {
            return null;
        }

        OutputNewsDto.OutputNewsDtoBuilder outputNewsDto = OutputNewsDto.builder();

        outputNewsDto.id(news.getId());
        outputNewsDto.title(news.getTitle());
        outputNewsDto.content(news.getContent());
        outputNewsDto.newsType(news.getNewsType());
        outputNewsDto.image(imageToImageDto(news.getImage()));
        // A second copy is made here so the response's tag list is independent of the entity's.
        List<String> list = news.getTags();
        if (list != null) {
            outputNewsDto.tags(new ArrayList<String>(list));
        }
        outputNewsDto.authors(registeredAuthorListToRegisteredAuthorDtoList(news.getAuthors()));
        outputNewsDto.institutionalPages(institutionalPageMinimalListToInstitutionalPageMinimalDtoList(news.getInstitutionalPages()));
        outputNewsDto.creationTime(news.getCreationTime());
        outputNewsDto.updateTime(news.getUpdateTime());
        outputNewsDto.score(news.getScore());

        return outputNewsDto.build();
    }

    /**
     * Only id, title and score are copied, and no helper is called.
     */
    @Override
    public OutputGlobalSearchAutoCompleteDataDto toAutoCompleteDataDto(News entity) {
        if (entity == null) {
            return null;
        }

        OutputGlobalSearchAutoCompleteDataDto.OutputGlobalSearchAutoCompleteDataDtoBuilder outputGlobalSearchAutoCompleteDataDto = OutputGlobalSearchAutoCompleteDataDto.builder();

        outputGlobalSearchAutoCompleteDataDto.id(entity.getId());
        outputGlobalSearchAutoCompleteDataDto.title(entity.getTitle());
        outputGlobalSearchAutoCompleteDataDto.score(entity.getScore());

        return outputGlobalSearchAutoCompleteDataDto.build();
    }

    /**
     * Sets the same fields as toDto, including score; only the target type differs.
     */
    @Override
    public OutputNewsLocalSearchDto toLocalSearchDto(News entity) {
        if (entity == null) {
            return null;
        }

        OutputNewsLocalSearchDto.OutputNewsLocalSearchDtoBuilder outputNewsLocalSearchDto = OutputNewsLocalSearchDto.builder();

        outputNewsLocalSearchDto.id(entity.getId());
        outputNewsLocalSearchDto.title(entity.getTitle());
        outputNewsLocalSearchDto.content(entity.getContent());
        outputNewsLocalSearchDto.newsType(entity.getNewsType());
        outputNewsLocalSearchDto.image(imageToImageDto(entity.getImage()));
        List<String> list = entity.getTags();
        if (list != null) {
            outputNewsLocalSearchDto.tags(new ArrayList<String>(list));
        }
        outputNewsLocalSearchDto.authors(registeredAuthorListToRegisteredAuthorDtoList(entity.getAuthors()));
        outputNewsLocalSearchDto.institutionalPages(institutionalPageMinimalListToInstitutionalPageMinimalDtoList(entity.getInstitutionalPages()));
        outputNewsLocalSearchDto.creationTime(entity.getCreationTime());
        outputNewsLocalSearchDto.updateTime(entity.getUpdateTime());
        outputNewsLocalSearchDto.score(entity.getScore());

        return outputNewsLocalSearchDto.build();
    }

    /**
     * Shape shared across document types. Content becomes description, and imageUrl comes from the
     * news image when there is one.
     */
    @Override
    public OutputGlobalSearchDataDto toGlobalSearchDataDto(News entity) {
        if (entity == null) {
            return null;
        }

        OutputGlobalSearchDataDto.OutputGlobalSearchDataDtoBuilder outputGlobalSearchDataDto = OutputGlobalSearchDataDto.builder();

        outputGlobalSearchDataDto.description(entity.getContent());
        // For a news item whose image url is "u", imageUrl is "u". With no image, entityImageUrl
        // returns null instead of failing.
        outputGlobalSearchDataDto.imageUrl(entityImageUrl(entity));
        outputGlobalSearchDataDto.id(entity.getId());
        outputGlobalSearchDataDto.title(entity.getTitle());
        outputGlobalSearchDataDto.score(entity.getScore());

        return outputGlobalSearchDataDto.build();
    }

    /**
     * Copies id and url only. It must match imageToImageDto for an image to survive a
     * store-and-read round trip.
     */
    protected Image imageDtoToImage(ImageDto imageDto) {
        if (imageDto == null) {
            return null;
        }

        Image.ImageBuilder image = Image.builder();

        image.id(imageDto.getId());
        image.url(imageDto.getUrl());

        return image.build();
    }

    /**
     * Called in this class only from registeredAuthorDtoToRegisteredAuthor. It copies zipCode,
     * city, region and country.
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
     * Copies the author's identity fields and converts the nested location. A missing location
     * stays null.
     */
    protected RegisteredAuthor registeredAuthorDtoToRegisteredAuthor(RegisteredAuthorDto registeredAuthorDto) {
        if (registeredAuthorDto == null) {
            return null;
        }

        RegisteredAuthor.RegisteredAuthorBuilder registeredAuthor = RegisteredAuthor.builder();

        registeredAuthor.id(registeredAuthorDto.getId());
        registeredAuthor.firstName(registeredAuthorDto.getFirstName());
        registeredAuthor.lastName(registeredAuthorDto.getLastName());
        registeredAuthor.email(registeredAuthorDto.getEmail());
        registeredAuthor.orcid(registeredAuthorDto.getOrcid());
        registeredAuthor.location(locationDtoToLocation(registeredAuthorDto.getLocation()));

        return registeredAuthor.build();
    }

    /**
     * The list is presized to the input length and keeps the input order. A null author maps to a
     * null entry, so [a, null] becomes [A, null].
     */
    protected List<RegisteredAuthor> registeredAuthorDtoListToRegisteredAuthorList(List<RegisteredAuthorDto> list) {
        if (list == null) {
            return null;
        }

        List<RegisteredAuthor> list1 = new ArrayList<RegisteredAuthor>(list.size());
        for (RegisteredAuthorDto registeredAuthorDto : list) {
            list1.add(registeredAuthorDtoToRegisteredAuthor(registeredAuthorDto));
        }

        return list1;
    }

    /**
     * An institutional page carries only id and name in both directions.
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
     * Same rule as the author list: a null list gives null, and null entries keep their place.
     */
    protected List<InstitutionalPageMinimal> institutionalPageMinimalDtoListToInstitutionalPageMinimalList(List<InstitutionalPageMinimalDto> list) {
        if (list == null) {
            return null;
        }

        List<InstitutionalPageMinimal> list1 = new ArrayList<InstitutionalPageMinimal>(list.size());
        for (InstitutionalPageMinimalDto institutionalPageMinimalDto : list) {
            list1.add(institutionalPageMinimalDtoToInstitutionalPageMinimal(institutionalPageMinimalDto));
        }

        return list1;
    }

    /**
     * Reverse of imageDtoToImage, used for the image in both toDto and toLocalSearchDto.
     */
    protected ImageDto imageToImageDto(Image image) {
        if (image == null) {
            return null;
        }

        ImageDto.ImageDtoBuilder imageDto = ImageDto.builder();

        imageDto.id(image.getId());
        imageDto.url(image.getUrl());

        return imageDto.build();
    }

    /**
     * Reverse of locationDtoToLocation, reached only through
     * registeredAuthorToRegisteredAuthorDto.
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
     * Mirrors registeredAuthorDtoToRegisteredAuthor field for field, so the author data stored by
     * toEntity is returned unchanged.
     */
    protected RegisteredAuthorDto registeredAuthorToRegisteredAuthorDto(RegisteredAuthor registeredAuthor) {
        if (registeredAuthor == null) {
            return null;
        }

        RegisteredAuthorDto.RegisteredAuthorDtoBuilder registeredAuthorDto = RegisteredAuthorDto.builder();

        registeredAuthorDto.id(registeredAuthor.getId());
        registeredAuthorDto.firstName(registeredAuthor.getFirstName());
        registeredAuthorDto.lastName(registeredAuthor.getLastName());
        registeredAuthorDto.email(registeredAuthor.getEmail());
        registeredAuthorDto.orcid(registeredAuthor.getOrcid());
        registeredAuthorDto.location(locationToLocationDto(registeredAuthor.getLocation()));

        return registeredAuthorDto.build();
    }

    /**
     * An empty author list on the entity gives an empty response list. Only a null list gives
     * null.
     */
    protected List<RegisteredAuthorDto> registeredAuthorListToRegisteredAuthorDtoList(List<RegisteredAuthor> list) {
        if (list == null) {
            return null;
        }

        List<RegisteredAuthorDto> list1 = new ArrayList<RegisteredAuthorDto>(list.size());
        for (RegisteredAuthor registeredAuthor : list) {
            list1.add(registeredAuthorToRegisteredAuthorDto(registeredAuthor));
        }

        return list1;
    }

    /**
     * Reverse of institutionalPageMinimalDtoToInstitutionalPageMinimal, limited to id and name.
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
     * Applies the page helper to every entry in order, keeping null entries in place.
     */
    protected List<InstitutionalPageMinimalDto> institutionalPageMinimalListToInstitutionalPageMinimalDtoList(List<InstitutionalPageMinimal> list) {
        if (list == null) {
            return null;
        }

        List<InstitutionalPageMinimalDto> list1 = new ArrayList<InstitutionalPageMinimalDto>(list.size());
        for (InstitutionalPageMinimal institutionalPageMinimal : list) {
            list1.add(institutionalPageMinimalToInstitutionalPageMinimalDto(institutionalPageMinimal));
        }

        return list1;
    }

    /**
     * Reads news.getImage() without checking news itself, so it relies on toGlobalSearchDataDto
     * having returned already for a null news.
     */
    private String entityImageUrl(News news) {
        Image image = news.getImage();
        if (image == null) {
            return null;
        }
        return image.getUrl();
    }
}
