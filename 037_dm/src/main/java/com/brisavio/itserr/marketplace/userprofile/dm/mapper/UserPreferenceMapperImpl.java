/*
 * Converts user preference data between the incoming DTO, the stored entity and the outgoing DTO,
 * carrying only the theme value in each direction.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputUserPreferenceDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputUserPreferenceDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.UserPreferenceEntity;

import org.springframework.stereotype.Component;

@Component
public class UserPreferenceMapperImpl implements UserPreferenceMapper {

    @Override
    public UserPreferenceEntity toEntity(InputUserPreferenceDto userPreferenceDto) {

        // A null input gives null rather than an empty entity, so a profile built from input
        // without preferences gets a null preferences value from this method.
        if ( userPreferenceDto == null ) {
            return null;
        }

        UserPreferenceEntity.UserPreferenceEntityBuilder<?, ?> userPreferenceEntity = UserPreferenceEntity.builder();

        userPreferenceEntity.theme( userPreferenceDto.getTheme() );

        return userPreferenceEntity.build();
    }

    @Override
    public OutputUserPreferenceDto toDto(UserPreferenceEntity userPreferenceEntity) {

        // The reverse direction follows the same rule: no entity means no output DTO, not one with
        // a null theme.
        if ( userPreferenceEntity == null ) {
            return null;
        }

        OutputUserPreferenceDto.OutputUserPreferenceDtoBuilder outputUserPreferenceDto = OutputUserPreferenceDto.builder();

        outputUserPreferenceDto.theme( userPreferenceEntity.getTheme() );

        return outputUserPreferenceDto.build();
    }
}
