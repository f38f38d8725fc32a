/*
 * Holds a list of member entities with a Spring Data Pageable and a long count; Lombok generates
 * accessors, builder and constructor.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.model;

import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.MemberEntity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import org.springframework.data.domain.Pageable;

@Data
@Builder
@AllArgsConstructor
public class MembersInHierarchyModel {
    private List<MemberEntity> members;
    private Pageable pageable;
    /**
     * Primitive long, so it is zero when the builder leaves it unset.
     */
    private long totalElements;
}
