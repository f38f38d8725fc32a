/*
 * Adds hand-written default methods to a MapStruct Spring bean: one builds a member row for a
 * page, the other extracts the user ids from member rows.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.mapper;

import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.InstitutionalPageEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.MemberEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface MemberMapper {

    /**
     * institutionalPageId is left null here. prePersist copies it from the page before insert.
     */
    default MemberEntity toMemberEntity(UUID memberId, boolean wpLead, InstitutionalPageEntity institutionalPage) {
        return MemberEntity.builder()
                .memberId(memberId)
                .wpLead(wpLead)
                .institutionalPage(institutionalPage)
                .build();
    }

    default List<UUID> toMemberIds(List<MemberEntity> memberEntities) {
        // Wrapped in an ArrayList because Stream.toList returns an unmodifiable list, so callers
        // can change the result. A null input list throws NullPointerException.
        return new ArrayList<>(memberEntities.stream().map(MemberEntity::getMemberId).toList());
    }
}
