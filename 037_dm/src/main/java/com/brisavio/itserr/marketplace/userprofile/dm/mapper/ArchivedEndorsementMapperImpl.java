/*
 * Creates the archived copy of an endorsement field by field through the archived entity's
 * builder. A null source gives null, and the two ignored fields are left unset.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.entity.ArchivedEndorsementEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.EndorsementEntity;

import org.springframework.stereotype.Component;

/**
 * ArchivedEndorsementMapper
 */
@Component
public class ArchivedEndorsementMapperImpl implements ArchivedEndorsementMapper {

    @Override
    public ArchivedEndorsementEntity toArchivedEntity(EndorsementEntity src) {
        if (src == null) {
            return null;
        }

        ArchivedEndorsementEntity.ArchivedEndorsementEntityBuilder<?, ?> archivedEndorsementEntity = ArchivedEndorsementEntity.builder();

        // The id, order, version and both timestamps are copied unchanged, so the archived record
        // keeps the live endorsement's identity and history; archiveTime and expertise are never
        // set here.
        archivedEndorsementEntity.id(src.getId());
        archivedEndorsementEntity.endorserId(src.getEndorserId());
        archivedEndorsementEntity.endorsementOrder(src.getEndorsementOrder());
        archivedEndorsementEntity.creationTime(src.getCreationTime());
        archivedEndorsementEntity.updateTime(src.getUpdateTime());
        archivedEndorsementEntity.version(src.getVersion());

        return archivedEndorsementEntity.build();
    }
}
