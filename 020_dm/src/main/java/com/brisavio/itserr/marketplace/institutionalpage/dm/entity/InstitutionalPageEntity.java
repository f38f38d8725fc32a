package com.brisavio.itserr.marketplace.institutionalpage.dm.entity;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * A version of an institutional page. Members hang on the original version (WP leads on the
 * root of the hierarchy); paragraphs belong to each version and keep their list position in
 * {@code paragraph_order}.
 */
@Entity
@Table(name = "institutional_page")
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
public class InstitutionalPageEntity extends AbstractInstitutionalPageEntity {

    @OneToMany(mappedBy = "institutionalPage", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<MemberEntity> members;

    @OneToMany(mappedBy = "institutionalPage", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("paragraphOrder ASC")
    private List<ParagraphEntity> paragraphs;
}
