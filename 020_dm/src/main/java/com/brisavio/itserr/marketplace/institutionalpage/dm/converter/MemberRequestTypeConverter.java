/*
 * Stores MemberRequestType as its label string in the database and rebuilds it from that label on
 * load; autoApply binds it to every entity attribute of this type.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.converter;

import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.MemberRequestType;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class MemberRequestTypeConverter implements AttributeConverter<MemberRequestType, String> {
    @Override
    public String convertToDatabaseColumn(MemberRequestType attribute) {
        // A null type becomes a null column instead of calling getLabel on nothing.
        return attribute != null ? attribute.getLabel() : null;
    }

    @Override
    public MemberRequestType convertToEntityAttribute(String dbData) {
        // The raw column text, null included, is passed unchanged to ofLabel for the reverse
        // lookup.
        return MemberRequestType.ofLabel(dbData);
    }
}
