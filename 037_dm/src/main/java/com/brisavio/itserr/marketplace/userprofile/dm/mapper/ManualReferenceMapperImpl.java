/*
 * Implements the manual-reference mapping as a Spring component. It copies the scalar fields
 * directly and delegates the publication to PublicationMapper. Each author goes to AuthorMapper
 * toward entities, or to a local method toward DTOs. Both directions return null for null input
 * and keep list order and size.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputAuthorDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputManualReferenceDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputAuthorDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputManualReferenceDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.AuthorEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ManualReferenceEntity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * ManualReferenceMapper
 */
@Component
public class ManualReferenceMapperImpl implements ManualReferenceMapper {

    /**
     * Field injection: Spring sets both collaborators after construction, so an instance created
     * with new has both null.
     */
    @Autowired
    private PublicationMapper publicationMapper;
    @Autowired
    private AuthorMapper authorMapper;

    @Override
    public ManualReferenceEntity toEntity(InputManualReferenceDto dto) {
        if ( dto == null ) {
            return null;
        }

        ManualReferenceEntity.ManualReferenceEntityBuilder<?, ?> manualReferenceEntity = ManualReferenceEntity.builder();

        manualReferenceEntity.title( dto.getTitle() );
        manualReferenceEntity.journalOrConference( dto.getJournalOrConference() );
        manualReferenceEntity.url( dto.getUrl() );
        manualReferenceEntity.volume( dto.getVolume() );
        manualReferenceEntity.pages( dto.getPages() );
        manualReferenceEntity.paragraph( dto.getParagraph() );
        manualReferenceEntity.publication( publicationMapper.toEntity( dto.getPublication() ) );
        manualReferenceEntity.authors( inputAuthorDtoListToAuthorEntityList( dto.getAuthors() ) );

        return manualReferenceEntity.build();
    }

    @Override
    public OutputManualReferenceDto toDto(ManualReferenceEntity entity) {
        if ( entity == null ) {
            return null;
        }

        // Copies the six text fields, maps the publication through PublicationMapper and maps the
        // authors through the local list method; no id is copied.
        OutputManualReferenceDto.OutputManualReferenceDtoBuilder outputManualReferenceDto = OutputManualReferenceDto.builder();

        outputManualReferenceDto.title( entity.getTitle() );
        outputManualReferenceDto.journalOrConference( entity.getJournalOrConference() );
        outputManualReferenceDto.url( entity.getUrl() );
        outputManualReferenceDto.volume( entity.getVolume() );
        outputManualReferenceDto.pages( entity.getPages() );
        outputManualReferenceDto.paragraph( entity.getParagraph() );
        outputManualReferenceDto.publication( publicationMapper.toDto( entity.getPublication() ) );
        outputManualReferenceDto.authors( authorEntityListToOutputAuthorDtoList( entity.getAuthors() ) );

        return outputManualReferenceDto.build();
    }

    /**
     * Returns null for a null list and otherwise a new list sized to match; for example, two input
     * authors give two entities in the same order.
     */
    protected List<AuthorEntity> inputAuthorDtoListToAuthorEntityList(List<InputAuthorDto> list) {
        if ( list == null ) {
            return null;
        }

        List<AuthorEntity> list1 = new ArrayList<AuthorEntity>( list.size() );
        for ( InputAuthorDto inputAuthorDto : list ) {
            list1.add( authorMapper.toEntity( inputAuthorDto ) );
        }

        return list1;
    }

    /**
     * Copies firstName, lastName, email and orcid; the manualReference link and id are left out.
     */
    protected OutputAuthorDto authorEntityToOutputAuthorDto(AuthorEntity authorEntity) {
        if ( authorEntity == null ) {
            return null;
        }

        OutputAuthorDto.OutputAuthorDtoBuilder outputAuthorDto = OutputAuthorDto.builder();

        outputAuthorDto.firstName( authorEntity.getFirstName() );
        outputAuthorDto.lastName( authorEntity.getLastName() );
        outputAuthorDto.email( authorEntity.getEmail() );
        outputAuthorDto.orcid( authorEntity.getOrcid() );

        return outputAuthorDto.build();
    }

    /**
     * Same shape as the input-side list method: null stays null, and an empty list gives an empty
     * list. A null element becomes a null entry, because authorEntityToOutputAuthorDto returns
     * null for it.
     */
    protected List<OutputAuthorDto> authorEntityListToOutputAuthorDtoList(List<AuthorEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<OutputAuthorDto> list1 = new ArrayList<OutputAuthorDto>( list.size() );
        for ( AuthorEntity authorEntity : list ) {
            list1.add( authorEntityToOutputAuthorDto( authorEntity ) );
        }

        return list1;
    }
}
