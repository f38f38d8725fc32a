package com.brisavio.itserr.marketplace.userprofile.dm.converter;

import com.brisavio.itserr.marketplace.userprofile.dm.util.Constants;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores a list of strings as one text, the items joined with {@link Constants#STRING_LIST_SEPARATOR};
 * the native interests query splits the column on the same separator.
 */
@Converter
public class StringListConverter implements AttributeConverter<List<String>, String> {

    @Override
    public String convertToDatabaseColumn(List<String> attribute) {
        return attribute == null ? null : String.join(Constants.STRING_LIST_SEPARATOR, attribute);
    }

    @Override
    public List<String> convertToEntityAttribute(String dbData) {
        if (dbData == null) {
            return null;
        }
        // An empty text was an empty list; splitting it would give one empty item.
        return dbData.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(dbData.split(Constants.STRING_LIST_SEPARATOR, -1)));
    }
}
