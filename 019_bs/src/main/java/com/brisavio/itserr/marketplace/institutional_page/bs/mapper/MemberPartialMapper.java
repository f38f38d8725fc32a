/*
 * Declares MapStruct conversions for membership operations. Six turn incoming requests (invites,
 * join requests, answers to both, membership changes and removals) into dm client DTOs. Three turn
 * dm results about pending requests and about members across a page hierarchy into output DTOs.
 * Properties are matched by name, and the ignore mappings mark output properties that this mapper
 * leaves unset.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.mapper;

import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageForMembersInHierarchyIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InviteMembersIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.MembersInHierarchyIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.PatchIPInvitationRequestIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.PatchIPJoinRequestIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.PatchMembershipIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.PendingMemberRequestIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.RemoveMembershipIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.SubmitJoinRequestIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputInviteMembersDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputPatchIPInvitationRequestDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputPatchIPJoinRequestDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputPatchMembershipDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputRemoveMembershipDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSubmitJoinRequestDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageForMembersInHierarchyDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputMembersInHierarchyDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputPendingMemberRequestDto;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(config = MapperConfiguration.class)
public interface MemberPartialMapper {
    InviteMembersIPDmDto toInviteMembersIPDmDto(InputInviteMembersDto dto);

    SubmitJoinRequestIPDmDto toSubmitJoinRequestIPDmDto(InputSubmitJoinRequestDto dto);

    /**
     * Invitation answers carry only approval and message, while join request answers also carry
     * the user ids they apply to.
     */
    PatchIPInvitationRequestIPDmDto toPatchIPInvitationRequestIPDmDto(InputPatchIPInvitationRequestDto dto);

    PatchIPJoinRequestIPDmDto toPatchIPJoinRequestIPDmDto(InputPatchIPJoinRequestDto dto);

    PatchMembershipIPDmDto toPatchMembershipIPDmDto(InputPatchMembershipDto dto);

    RemoveMembershipIPDmDto toRemoveMembershipIPDmDto(InputRemoveMembershipDto dto);

    /**
     * The user and institutionalPage of a pending request are not copied from the dm DTO, so the
     * output has them only if they are set afterwards.
     */
    @Mappings({
            @Mapping(target = "user", ignore = true),
            @Mapping(target = "institutionalPage", ignore = true)
    })
    OutputPendingMemberRequestDto toOutputPendingMemberRequestDto(PendingMemberRequestIPDmDto dto);

    /**
     * user and rootInstitutionalPage stay unset, while the institutionalPages list is converted
     * element by element through the method below.
     */
    @Mappings({
            @Mapping(target = "user", ignore = true),
            @Mapping(target = "rootInstitutionalPage", ignore = true)
    })
    OutputMembersInHierarchyDto toOutputMembersInHierarchyDto(MembersInHierarchyIPDmDto dto);

    /**
     * Each element keeps its other same-named properties, but its institutionalPage stays unset,
     * including the elements inside the hierarchy list above.
     */
    @Mapping(target = "institutionalPage", ignore = true)
    OutputInstitutionalPageForMembersInHierarchyDto toOutputInstitutionalPageForMembersInHierarchyDto(InstitutionalPageForMembersInHierarchyIPDmDto dto);
}
