/*
 * Converts event data in both directions. toEntity builds an Event from the incoming DTO, and the
 * four output methods turn an Event into the full, local-search, global-search and autocomplete
 * shapes. Nested values (the image, the conductors with their locations, and the institutional
 * pages) pass through protected helpers, one per type and direction, and each list helper applies
 * its element helper to every entry. The maintainer is handed to the injected UserProfileMapper,
 * so that field must be wired before any method that maps a maintainer runs. Every call builds new
 * objects and keeps nothing between calls.
 */
package com.brisavio.itserr.marketplace.search.dm.mapper;

import com.brisavio.itserr.marketplace.search.dm.dto.ImageDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InputEventDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InstitutionalPageMinimalDto;
import com.brisavio.itserr.marketplace.search.dm.dto.LocationDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputEventLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.RegisteredAuthorDto;
import com.brisavio.itserr.marketplace.search.dm.entity.Event;
import com.brisavio.itserr.marketplace.search.dm.entity.Image;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPageMinimal;
import com.brisavio.itserr.marketplace.search.dm.entity.Location;
import com.brisavio.itserr.marketplace.search.dm.entity.RegisteredAuthor;
import java.util.ArrayList;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean that converts Event documents between the input DTO, the entity and the output
 * shapes; every method returns null for null input.
 */
@Component
public class EventMapperImpl implements EventMapper {

    /**
     * Set by Spring field injection. If the class is created with new, this stays null, and
     * toEntity, toDto and toLocalSearchDto throw a NullPointerException when they reach the
     * maintainer.
     */
    @Autowired
    private UserProfileMapper userProfileMapper;

    /**
     * Never sets score, which matches the ignore rule on EventMapper. A new entity keeps the
     * builder's default score until other code assigns one.
     */
    @Override
    public Event toEntity(InputEventDto dto) {
        if (dto == null) {
            return null;
        }

        Event.EventBuilder event = Event.builder();

        event.id(dto.getId());
        event.title(dto.getTitle());
        event.content(dto.getContent());
        event.eventType(dto.getEventType());
        event.startDate(dto.getStartDate());
        event.endDate(dto.getEndDate());
        event.timezone(dto.getTimezone());
        event.eventLink(dto.getEventLink());
        event.image(imageDtoToImage(dto.getImage()));
        // The tags are copied into a new ArrayList so that later changes to the DTO's list do not
        // reach the entity. A null list skips the setter and leaves the builder's default.
        List<String> list = dto.getTags();
        if (list != null) {
            event.tags(new ArrayList<String>(list));
        }
        // Maintainer conversion is delegated to UserProfileMapper and is not done in this class.
        event.maintainer(userProfileMapper.toMinimalEntity(dto.getMaintainer()));
        // Conductors and pages are converted one element at a time. A null list stays null, and an
        // empty list becomes a new empty list.
        event.eventConductors(registeredAuthorDtoListToRegisteredAuthorList(dto.getEventConductors()));
        event.institutionalPages(institutionalPageMinimalDtoListToInstitutionalPageMinimalList(dto.getInstitutionalPages()));
        event.creationTime(dto.getCreationTime());
        event.updateTime(dto.getUpdateTime());

        return event.build();
    }

    /**
     * Full response: every field toEntity sets, plus score. Each nested value is converted back by
     * the entity-to-DTO helpers further down.
     */
    @Override
    public OutputEventDto toDto(Event event) {
        if (event == null) {
            return null;
        }

        OutputEventDto.OutputEventDtoBuilder outputEventDto = OutputEventDto.builder();

        outputEventDto.id(event.getId());
        outputEventDto.title(event.getTitle());
        outputEventDto.content(event.getContent());
        outputEventDto.eventType(event.getEventType());
        outputEventDto.startDate(event.getStartDate());
        outputEventDto.endDate(event.getEndDate());
        outputEventDto.timezone(event.getTimezone());
        outputEventDto.eventLink(event.getEventLink());
        outputEventDto.image(imageToImageDto(event.getImage()));
        // The list is copied again, so the response and the entity never share one list object.
        List<String> list = event.getTags();
        if (list != null) {
            outputEventDto.tags(new ArrayList<String>(list));
        }
        outputEventDto.maintainer(userProfileMapper.toMinimalDto(event.getMaintainer()));
        outputEventDto.eventConductors(registeredAuthorListToRegisteredAuthorDtoList(event.getEventConductors()));
        outputEventDto.institutionalPages(institutionalPageMinimalListToInstitutionalPageMinimalDtoList(event.getInstitutionalPages()));
        outputEventDto.creationTime(event.getCreationTime());
        outputEventDto.updateTime(event.getUpdateTime());
        outputEventDto.score(event.getScore());

        return outputEventDto.build();
    }

    /**
     * Only id, title and score are copied. No nested value is converted and the maintainer bean is
     * not used.
     */
    @Override
    public OutputGlobalSearchAutoCompleteDataDto toAutoCompleteDataDto(Event entity) {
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
     * Sets exactly the same fields as toDto; only the target type differs.
     */
    @Override
    public OutputEventLocalSearchDto toLocalSearchDto(Event entity) {
        if (entity == null) {
            return null;
        }

        OutputEventLocalSearchDto.OutputEventLocalSearchDtoBuilder outputEventLocalSearchDto = OutputEventLocalSearchDto.builder();

        outputEventLocalSearchDto.id(entity.getId());
        outputEventLocalSearchDto.title(entity.getTitle());
        outputEventLocalSearchDto.content(entity.getContent());
        outputEventLocalSearchDto.eventType(entity.getEventType());
        outputEventLocalSearchDto.startDate(entity.getStartDate());
        outputEventLocalSearchDto.endDate(entity.getEndDate());
        outputEventLocalSearchDto.timezone(entity.getTimezone());
        outputEventLocalSearchDto.eventLink(entity.getEventLink());
        outputEventLocalSearchDto.image(imageToImageDto(entity.getImage()));
        List<String> list = entity.getTags();
        if (list != null) {
            outputEventLocalSearchDto.tags(new ArrayList<String>(list));
        }
        outputEventLocalSearchDto.maintainer(userProfileMapper.toMinimalDto(entity.getMaintainer()));
        outputEventLocalSearchDto.eventConductors(registeredAuthorListToRegisteredAuthorDtoList(entity.getEventConductors()));
        outputEventLocalSearchDto.institutionalPages(institutionalPageMinimalListToInstitutionalPageMinimalDtoList(entity.getInstitutionalPages()));
        outputEventLocalSearchDto.creationTime(entity.getCreationTime());
        outputEventLocalSearchDto.updateTime(entity.getUpdateTime());
        outputEventLocalSearchDto.score(entity.getScore());

        return outputEventLocalSearchDto.build();
    }

    /**
     * Builds the shape shared across document types. Content is written into description, and the
     * image url is read through entityImageUrl.
     */
    @Override
    public OutputGlobalSearchDataDto toGlobalSearchDataDto(Event entity) {
        if (entity == null) {
            return null;
        }

        OutputGlobalSearchDataDto.OutputGlobalSearchDataDtoBuilder outputGlobalSearchDataDto = OutputGlobalSearchDataDto.builder();

        outputGlobalSearchDataDto.description(entity.getContent());
        // For an event whose image has url "u", imageUrl is "u". For an event with no image it is
        // null rather than a NullPointerException.
        outputGlobalSearchDataDto.imageUrl(entityImageUrl(entity));
        outputGlobalSearchDataDto.id(entity.getId());
        outputGlobalSearchDataDto.title(entity.getTitle());
        outputGlobalSearchDataDto.score(entity.getScore());

        return outputGlobalSearchDataDto.build();
    }

    /**
     * Only id and url are carried over. imageToImageDto must copy the same pair for a round trip
     * to keep both.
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
     * In this class it is called only from registeredAuthorDtoToRegisteredAuthor. It copies the
     * four address parts: zipCode, city, region and country.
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
     * Copies the conductor's identity fields and converts the nested location. A conductor without
     * a location keeps a null location.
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
     * The output list is presized to the input and keeps the input order. A null entry maps to a
     * null entry because the element helper returns null for it, so [a, null, b] becomes [A, null,
     * B] and the length never changes.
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
     * Only id and name are carried for an institutional page.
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
     * Same element-by-element rule as the conductor list: null stays null, and null entries keep
     * their place.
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
     * Reverse of imageDtoToImage. It is used by toDto and toLocalSearchDto to fill the response's
     * image.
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
     * Reverse of locationDtoToLocation. It is reached only through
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
     * Mirrors registeredAuthorDtoToRegisteredAuthor field for field, so a conductor stored by
     * toEntity comes back with the same id, names, email, orcid and location.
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
     * Presized and order-preserving like the other list helpers. An empty conductor list gives an
     * empty response list, not null.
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
     * Reverse of institutionalPageMinimalDtoToInstitutionalPageMinimal, again limited to id and
     * name.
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
     * Applies the page helper to each entry. Null entries stay null and keep their position.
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
     * Dereferences the event without a check, so it must only be called after
     * toGlobalSearchDataDto has already returned for a null event.
     */
    private String entityImageUrl(Event event) {
        Image image = event.getImage();
        if (image == null) {
            return null;
        }
        return image.getUrl();
    }
}
