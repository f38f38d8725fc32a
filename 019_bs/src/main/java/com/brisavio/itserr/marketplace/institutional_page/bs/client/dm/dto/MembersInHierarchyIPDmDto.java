/*
 * Groups, for one user UUID, a root institutional page and a list of related page entries of a
 * separate type; Lombok supplies accessors, equality, toString, a builder and an all-arguments
 * constructor.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@AllArgsConstructor
@Builder
public class MembersInHierarchyIPDmDto {
    @Getter
    @Setter
    private UUID userId;

    @Getter
    @Setter
    private InstitutionalPageIPDmDto rootInstitutionalPage;

    @Getter
    @Setter
    private List<InstitutionalPageForMembersInHierarchyIPDmDto> institutionalPages;
}
