/*
 * Maps MemberRequestStatus to and from its label string for JPA; autoApply makes every entity
 * attribute of that type use this converter without needing its own annotation.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.converter;

import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.MemberRequestStatus;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class MemberRequestStatusConverter implements AttributeConverter<MemberRequestStatus, String> {
    @Override
    public String convertToDatabaseColumn(MemberRequestStatus attribute) {
        // A null status is written as a null column, so an unset status never reaches getLabel.
        return attribute != null ? attribute.getLabel() : null;
    }

    @Override
    public MemberRequestStatus convertToEntityAttribute(String dbData) {
        // There is no null check on this side; whatever the column holds, null included, goes
        // straight to ofLabel.
        return MemberRequestStatus.ofLabel(dbData);
    }
}
