/*
 * MapStruct contract, exposed as a Spring bean through the shared configuration, that copies a
 * live endorsement into its archived form.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.entity.ArchivedEndorsementEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.EndorsementEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * ArchivedEndorsementMapper
 */
@Mapper(config = MapperConfiguration.class)
public interface ArchivedEndorsementMapper {
    
    /**
     * archiveTime and expertise are not taken from the source, so they stay unset on the result
     * unless they are assigned after mapping.
     */
    @Mappings({
        @Mapping(target = "archiveTime", ignore = true),
        @Mapping(target = "expertise", ignore = true)
    })
    ArchivedEndorsementEntity toArchivedEntity(EndorsementEntity entity);
}
