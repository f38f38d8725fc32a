/*
 * MapStruct contract that copies an expertise into its archived form and hands its endorsement
 * list to ArchivedEndorsementMapper.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.entity.ArchivedExpertiseEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ExpertiseEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

/**
 * ArchivedExpertiseMapper
 */
@Mapper(
    config = MapperConfiguration.class,
    uses = ArchivedEndorsementMapper.class
)
public interface ArchivedExpertiseMapper {
    
    /**
     * archiveTime is not mapped, so it stays unset on the result.
     */
    @Mapping(target = "archiveTime", ignore = true)
    ArchivedExpertiseEntity toArchivedEntity(ExpertiseEntity entity);
}
