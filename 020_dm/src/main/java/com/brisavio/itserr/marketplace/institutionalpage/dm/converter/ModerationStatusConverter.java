/*
 * With autoApply, every ModerationStatus attribute on an entity uses this mapping without its own
 * @Convert annotation.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.converter;

import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.ModerationStatus;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

/**
 * Stores a moderation status as its label, the form the repositories' native queries compare.
 */
@Converter(autoApply = true)
public class ModerationStatusConverter implements AttributeConverter<ModerationStatus, String> {

    @Override
    public String convertToDatabaseColumn(ModerationStatus attribute) {
        // A null status is stored as SQL null, and a null column is read back as a null status.
        return attribute != null ? attribute.getLabel() : null;
    }

    @Override
    public ModerationStatus convertToEntityAttribute(String dbData) {
        return dbData != null ? ModerationStatus.ofLabel(dbData) : null;
    }
}
