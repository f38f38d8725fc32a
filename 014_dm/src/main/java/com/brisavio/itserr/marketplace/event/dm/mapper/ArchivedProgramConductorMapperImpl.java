/*
 * Builds an archived snapshot of a program conductor by reading each field from the active entity
 * and passing it to the archived entity's builder. As a Spring component it is the implementation
 * injected for ArchivedProgramConductorMapper, which the event archive mapper lists among the
 * mappers it uses for nested collections.
 */
package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedProgramConductorEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ProgramConductorEntity;

import org.springframework.stereotype.Component;

@Component
public class ArchivedProgramConductorMapperImpl implements ArchivedProgramConductorMapper {

    @Override
    public ArchivedProgramConductorEntity toArchivedEntity(ProgramConductorEntity src) {
        // A null conductor yields null rather than an empty snapshot.
        if ( src == null ) {
            return null;
        }

        // archiveTime is not passed to the builder here, so anything that needs it must set it on
        // the built snapshot.
        ArchivedProgramConductorEntity.ArchivedProgramConductorEntityBuilder<?, ?> archivedProgramConductorEntity = ArchivedProgramConductorEntity.builder();

        archivedProgramConductorEntity.id( src.getId() );
        archivedProgramConductorEntity.firstName( src.getFirstName() );
        archivedProgramConductorEntity.lastName( src.getLastName() );
        archivedProgramConductorEntity.email( src.getEmail() );
        archivedProgramConductorEntity.orcid( src.getOrcid() );
        archivedProgramConductorEntity.creationTime( src.getCreationTime() );
        archivedProgramConductorEntity.updateTime( src.getUpdateTime() );
        // The version is carried over unchanged, so the snapshot keeps the value the active row
        // had when it was archived.
        archivedProgramConductorEntity.version( src.getVersion() );
        archivedProgramConductorEntity.conductorOrder( src.getConductorOrder() );

        return archivedProgramConductorEntity.build();
    }
}
