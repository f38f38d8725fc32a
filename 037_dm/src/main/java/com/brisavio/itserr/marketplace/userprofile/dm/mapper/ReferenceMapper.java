package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputReferenceDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputReferenceDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ReferenceEntity;

/**
 * ReferenceMapper
 */
public interface ReferenceMapper {

    ReferenceEntity toEntity(InputReferenceDto model);

    OutputReferenceDto toDto(ReferenceEntity entity);

    /**
     * Links each manual reference, its publication details and its authors back to their owners,
     * so that they are stored with the reference.
     */
    default void setReferenceDetails(ReferenceEntity reference) {
        if (reference.getManualReferences() == null) {
            return;
        }
        reference.getManualReferences().forEach(manualReference -> {
            manualReference.setReference(reference);
            if (manualReference.getPublication() != null) {
                manualReference.getPublication().setReferenceDetails(manualReference);
            }
            if (manualReference.getAuthors() != null) {
                manualReference.getAuthors().forEach(author -> author.setManualReference(manualReference));
            }
        });
    }
}
