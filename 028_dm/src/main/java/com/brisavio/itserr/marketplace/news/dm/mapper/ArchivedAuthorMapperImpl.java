/*
 * Implements the archive conversion as a Spring bean by copying each scalar author field,
 * including id, timestamps and version, into a new archived entity through its builder.
 */
package com.brisavio.itserr.marketplace.news.dm.mapper;

import com.brisavio.itserr.marketplace.news.dm.entity.ArchivedAuthorEntity;
import com.brisavio.itserr.marketplace.news.dm.entity.AuthorEntity;

import org.springframework.stereotype.Component;

@Component
public class ArchivedAuthorMapperImpl implements ArchivedAuthorMapper {

    @Override
    public ArchivedAuthorEntity toArchivedEntity(AuthorEntity src) {
        // A null author yields a null archived entity rather than an exception.
        if ( src == null ) {
            return null;
        }

        ArchivedAuthorEntity.ArchivedAuthorEntityBuilder<?, ?> archivedAuthorEntity = ArchivedAuthorEntity.builder();

        // The id is reused, so the archived author keeps the same identifier as the live one;
        // archivedNews is not set here.
        archivedAuthorEntity.id( src.getId() );
        archivedAuthorEntity.firstName( src.getFirstName() );
        archivedAuthorEntity.lastName( src.getLastName() );
        archivedAuthorEntity.email( src.getEmail() );
        archivedAuthorEntity.orcid( src.getOrcid() );
        archivedAuthorEntity.locationCity( src.getLocationCity() );
        archivedAuthorEntity.locationRegion( src.getLocationRegion() );
        archivedAuthorEntity.locationCountry( src.getLocationCountry() );
        archivedAuthorEntity.locationZipCode( src.getLocationZipCode() );
        archivedAuthorEntity.creationTime( src.getCreationTime() );
        archivedAuthorEntity.updateTime( src.getUpdateTime() );
        archivedAuthorEntity.version( src.getVersion() );

        return archivedAuthorEntity.build();
    }
}
