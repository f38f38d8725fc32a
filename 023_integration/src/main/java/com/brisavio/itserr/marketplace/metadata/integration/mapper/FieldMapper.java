/*
 * MapStruct interface that turns the data manager's field DTOs into the metadata library's Field
 * beans; the generated code uses mapPattern wherever a String has to become a Pattern.
 */
package com.brisavio.itserr.marketplace.metadata.integration.mapper;

import com.brisavio.itserr.marketplace.metadata.integration.client.metadatadm.dto.OutputMetadataFieldDmDto;
import com.brisavio.itserr.marketplace.metadata.lib.bean.Field;

import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import org.mapstruct.Mapper;

/**
 * The metadata data manager's fields as the metadata library's fields.
 */
@Mapper(config = MapperConfiguration.class)
public interface FieldMapper {

    Field clientFieldToField(OutputMetadataFieldDmDto src);

    List<Field> clientFieldsToFields(Collection<OutputMetadataFieldDmDto> srcs);

    /**
     * A null or empty string means no pattern. Any other string is compiled at mapping time, so an
     * invalid regex throws PatternSyntaxException there.
     */
    default Pattern mapPattern(String validation) {
        return validation == null || validation.isEmpty() ? null : Pattern.compile(validation);
    }
}
