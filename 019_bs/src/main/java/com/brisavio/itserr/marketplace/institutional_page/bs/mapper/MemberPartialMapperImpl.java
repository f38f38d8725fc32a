/*
 * Implements the membership conversions with builders. Each method returns null for a null input;
 * otherwise it creates the target's builder, copies the listed properties one by one and builds.
 * List properties are copied into new ArrayList instances rather than shared, and a null list is
 * never passed to the builder. Properties not named in a method are never set, which is how the
 * ignore mappings of the interface take effect. As a Spring component it can be injected wherever
 * a MemberPartialMapper is required.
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

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class MemberPartialMapperImpl implements MemberPartialMapper {

    @Override
    public InviteMembersIPDmDto toInviteMembersIPDmDto(InputInviteMembersDto dto) {
        // A null request maps to null instead of an empty DTO, so the caller gets null back rather
        // than an empty invite.
        if ( dto == null ) {
            return null;
        }

        InviteMembersIPDmDto.InviteMembersIPDmDtoBuilder inviteMembersIPDmDto = InviteMembersIPDmDto.builder();

        // The ids are copied into a fresh list. With ids [a, b], later edits to the request's list
        // leave the dm DTO's two ids unchanged. A null list leaves userIds unset on the builder.
        List<UUID> list = dto.getUserIds();
        if ( list != null ) {
            inviteMembersIPDmDto.userIds( new ArrayList<UUID>( list ) );
        }
        // wpLeader and message are passed through as they are, including null.
        inviteMembersIPDmDto.wpLeader( dto.getWpLeader() );
        inviteMembersIPDmDto.message( dto.getMessage() );

        return inviteMembersIPDmDto.build();
    }

    @Override
    public SubmitJoinRequestIPDmDto toSubmitJoinRequestIPDmDto(InputSubmitJoinRequestDto dto) {
        if ( dto == null ) {
            return null;
        }

        SubmitJoinRequestIPDmDto.SubmitJoinRequestIPDmDtoBuilder submitJoinRequestIPDmDto = SubmitJoinRequestIPDmDto.builder();

        // Only the message is carried over to the join request.
        submitJoinRequestIPDmDto.message( dto.getMessage() );

        return submitJoinRequestIPDmDto.build();
    }

    @Override
    public PatchIPInvitationRequestIPDmDto toPatchIPInvitationRequestIPDmDto(InputPatchIPInvitationRequestDto dto) {
        if ( dto == null ) {
            return null;
        }

        PatchIPInvitationRequestIPDmDto.PatchIPInvitationRequestIPDmDtoBuilder patchIPInvitationRequestIPDmDto = PatchIPInvitationRequestIPDmDto.builder();

        // An invitation answer carries the approval flag and the message only, with no user ids,
        // unlike the join request answer below.
        patchIPInvitationRequestIPDmDto.approved( dto.getApproved() );
        patchIPInvitationRequestIPDmDto.message( dto.getMessage() );

        return patchIPInvitationRequestIPDmDto.build();
    }

    @Override
    public PatchIPJoinRequestIPDmDto toPatchIPJoinRequestIPDmDto(InputPatchIPJoinRequestDto dto) {
        if ( dto == null ) {
            return null;
        }

        PatchIPJoinRequestIPDmDto.PatchIPJoinRequestIPDmDtoBuilder patchIPJoinRequestIPDmDto = PatchIPJoinRequestIPDmDto.builder();

        // Same copy rule as for invites: a new list of the same ids, or no userIds at all when the
        // input list is null.
        List<UUID> list = dto.getUserIds();
        if ( list != null ) {
            patchIPJoinRequestIPDmDto.userIds( new ArrayList<UUID>( list ) );
        }
        patchIPJoinRequestIPDmDto.approved( dto.getApproved() );
        patchIPJoinRequestIPDmDto.message( dto.getMessage() );

        return patchIPJoinRequestIPDmDto.build();
    }

    @Override
    public PatchMembershipIPDmDto toPatchMembershipIPDmDto(InputPatchMembershipDto dto) {
        if ( dto == null ) {
            return null;
        }

        PatchMembershipIPDmDto.PatchMembershipIPDmDtoBuilder patchMembershipIPDmDto = PatchMembershipIPDmDto.builder();

        // A membership change targets one user by userId and sets that user's wpLeader value.
        patchMembershipIPDmDto.userId( dto.getUserId() );
        patchMembershipIPDmDto.wpLeader( dto.getWpLeader() );

        return patchMembershipIPDmDto.build();
    }

    @Override
    public RemoveMembershipIPDmDto toRemoveMembershipIPDmDto(InputRemoveMembershipDto dto) {
        if ( dto == null ) {
            return null;
        }

        RemoveMembershipIPDmDto.RemoveMembershipIPDmDtoBuilder removeMembershipIPDmDto = RemoveMembershipIPDmDto.builder();

        // Removal needs only the userId of the member to drop.
        removeMembershipIPDmDto.userId( dto.getUserId() );

        return removeMembershipIPDmDto.build();
    }

    @Override
    public OutputPendingMemberRequestDto toOutputPendingMemberRequestDto(PendingMemberRequestIPDmDto dto) {
        if ( dto == null ) {
            return null;
        }

        OutputPendingMemberRequestDto.OutputPendingMemberRequestDtoBuilder outputPendingMemberRequestDto = OutputPendingMemberRequestDto.builder();

        // Only wpLeader and message are copied; user and institutionalPage stay unset, as the
        // interface declares.
        outputPendingMemberRequestDto.wpLeader( dto.getWpLeader() );
        outputPendingMemberRequestDto.message( dto.getMessage() );

        return outputPendingMemberRequestDto.build();
    }

    @Override
    public OutputMembersInHierarchyDto toOutputMembersInHierarchyDto(MembersInHierarchyIPDmDto dto) {
        if ( dto == null ) {
            return null;
        }

        OutputMembersInHierarchyDto.OutputMembersInHierarchyDtoBuilder outputMembersInHierarchyDto = OutputMembersInHierarchyDto.builder();

        // The page list goes through the list helper below, which calls the per-page conversion
        // for each element; the user and the root page stay unset.
        outputMembersInHierarchyDto.institutionalPages( institutionalPageForMembersInHierarchyIPDmDtoListToOutputInstitutionalPageForMembersInHierarchyDtoList( dto.getInstitutionalPages() ) );

        return outputMembersInHierarchyDto.build();
    }

    @Override
    public OutputInstitutionalPageForMembersInHierarchyDto toOutputInstitutionalPageForMembersInHierarchyDto(InstitutionalPageForMembersInHierarchyIPDmDto dto) {
        if ( dto == null ) {
            return null;
        }

        OutputInstitutionalPageForMembersInHierarchyDto.OutputInstitutionalPageForMembersInHierarchyDtoBuilder outputInstitutionalPageForMembersInHierarchyDto = OutputInstitutionalPageForMembersInHierarchyDto.builder();

        // The lead flag comes from isWpLead and is the only property copied; institutionalPage
        // stays unset.
        outputInstitutionalPageForMembersInHierarchyDto.wpLead( dto.isWpLead() );

        return outputInstitutionalPageForMembersInHierarchyDto.build();
    }

    /**
     * Converts a page list element by element, keeping its size and order; a null list gives null,
     * not an empty list.
     */
    protected List<OutputInstitutionalPageForMembersInHierarchyDto> institutionalPageForMembersInHierarchyIPDmDtoListToOutputInstitutionalPageForMembersInHierarchyDtoList(List<InstitutionalPageForMembersInHierarchyIPDmDto> list) {
        if ( list == null ) {
            return null;
        }

        // Sized to the input, so for example three pages produce a list of exactly three outputs
        // without regrowing.
        List<OutputInstitutionalPageForMembersInHierarchyDto> list1 = new ArrayList<OutputInstitutionalPageForMembersInHierarchyDto>( list.size() );
        for ( InstitutionalPageForMembersInHierarchyIPDmDto institutionalPageForMembersInHierarchyIPDmDto : list ) {
            // A null element maps to null through the per-page method, so [p1, null, p3] becomes
            // [o1, null, o3] rather than shrinking.
            list1.add( toOutputInstitutionalPageForMembersInHierarchyDto( institutionalPageForMembersInHierarchyIPDmDto ) );
        }

        return list1;
    }
}
