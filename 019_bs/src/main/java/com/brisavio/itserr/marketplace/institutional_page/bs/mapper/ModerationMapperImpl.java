/*
 * Spring component implementing the moderation conversion. A null input yields null; otherwise the
 * approval flag and the message are copied through the builder of the dm DTO.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.mapper;

import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.ModerationStatusDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputModerationStatusDto;

import org.springframework.stereotype.Component;

@Component
public class ModerationMapperImpl implements ModerationMapper {

    @Override
    public ModerationStatusDmDto toModerationStatusDmDto(InputModerationStatusDto dto) {
        if ( dto == null ) {
            return null;
        }

        ModerationStatusDmDto.ModerationStatusDmDtoBuilder moderationStatusDmDto = ModerationStatusDmDto.builder();

        // No other properties are set on the dm DTO.
        moderationStatusDmDto.approved( dto.getApproved() );
        moderationStatusDmDto.message( dto.getMessage() );

        return moderationStatusDmDto.build();
    }
}
