/*
 * Hand-written default methods that build a member request entity from raw request values, and
 * turn a stored request plus a page already mapped by the caller into the pending request output.
 * MapStruct generates no code for default methods, so the Spring bean only exposes these two.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.mapper;

import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputPendingMemberRequestDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.MemberRequestEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.MemberRequestType;

import java.util.UUID;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface MemberRequestMapper {

    /**
     * Only these five fields are set; any other entity field keeps whatever the builder defaults
     * it to.
     */
    default MemberRequestEntity toMemberRequestEntity(UUID userId, UUID institutionalPageId,
            MemberRequestType requestType, boolean wpLeader, String message) {
        return MemberRequestEntity.builder()
                .userId(userId)
                .institutionalPageId(institutionalPageId)
                .requestType(requestType)
                .wpLeader(wpLeader)
                .message(message)
                .build();
    }

    /**
     * The request type is dropped: the output carries only user, page, leader flag and message.
     */
    default OutputPendingMemberRequestDto toOutputPendingRequestDto(MemberRequestEntity memberRequest,
            OutputInstitutionalPageDto institutionalPage) {
        return OutputPendingMemberRequestDto.builder()
                .userId(memberRequest.getUserId())
                .institutionalPage(institutionalPage)
                .wpLeader(memberRequest.isWpLeader())
                .message(memberRequest.getMessage())
                .build();
    }
}
