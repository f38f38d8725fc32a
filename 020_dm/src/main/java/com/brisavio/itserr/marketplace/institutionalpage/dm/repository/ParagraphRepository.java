/*
 * Spring Data JPA repository for paragraph entities; its one finder loads the paragraphs of
 * several pages at once, sorted by paragraph order across all pages together rather than grouped
 * per page.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.repository;

import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.ParagraphEntity;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ParagraphRepository extends JpaRepository<ParagraphEntity, UUID> {

    List<ParagraphEntity> findAllByInstitutionalPageIdInOrderByParagraphOrderAsc(List<UUID> institutionalPageIds);

}
