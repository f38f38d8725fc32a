/*
 * Creates the archived copy of an expertise through the builder. Scalar fields are copied
 * directly, and the endorsement list is converted element by element with the injected endorsement
 * archiver. A null expertise gives null. archiveTime is never set here, and each archived
 * endorsement also comes back without archiveTime or expertise.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.entity.ArchivedEndorsementEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ArchivedExpertiseEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.EndorsementEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ExpertiseEntity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * ArchivedExpertiseMapper
 */
@Component
public class ArchivedExpertiseMapperImpl implements ArchivedExpertiseMapper {

    /**
     * Injected into the field by Spring. It has to be present before toArchivedEntity runs, or
     * converting a non-empty endorsement list throws NullPointerException.
     */
    @Autowired
    private ArchivedEndorsementMapper archivedEndorsementMapper;

    @Override
    public ArchivedExpertiseEntity toArchivedEntity(ExpertiseEntity src) {
        if (src == null) {
            return null;
        }

        ArchivedExpertiseEntity.ArchivedExpertiseEntityBuilder<?, ?> archivedExpertiseEntity = ArchivedExpertiseEntity.builder();

        archivedExpertiseEntity.id(src.getId());
        archivedExpertiseEntity.userProfile(src.getUserProfile());
        archivedExpertiseEntity.labelId(src.getLabelId());
        archivedExpertiseEntity.displayName(src.getDisplayName());
        // endorsementCount is copied as it is stored, not counted from the endorsements list.
        archivedExpertiseEntity.endorsementCount(src.getEndorsementCount());
        archivedExpertiseEntity.endorsements(endorsementEntityListToArchivedEndorsementEntityList(src.getEndorsements()));
        archivedExpertiseEntity.expertiseOrder(src.getExpertiseOrder());
        archivedExpertiseEntity.creationTime(src.getCreationTime());
        archivedExpertiseEntity.updateTime(src.getUpdateTime());
        archivedExpertiseEntity.version(src.getVersion());

        return archivedExpertiseEntity.build();
    }

    /**
     * Returns null for a null list; otherwise returns a new list of the same size and order, and
     * an empty list gives an empty list. With ArchivedEndorsementMapperImpl as the delegate, a
     * null element becomes a null entry.
     */
    protected List<ArchivedEndorsementEntity> endorsementEntityListToArchivedEndorsementEntityList(List<EndorsementEntity> list) {
        if (list == null) {
            return null;
        }

        // The new list is sized to the source, so three endorsements give three archived entries
        // in the same positions.
        List<ArchivedEndorsementEntity> list1 = new ArrayList<ArchivedEndorsementEntity>(list.size());
        for (EndorsementEntity endorsementEntity : list) {
            list1.add(archivedEndorsementMapper.toArchivedEntity(endorsementEntity));
        }

        return list1;
    }
}
