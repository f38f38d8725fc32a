package com.brisavio.itserr.marketplace.favourite.user.dm.repository;

import com.brisavio.itserr.marketplace.favourite.user.dm.entity.ArchivedFavouriteUserItemEntity;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Archived user favourite item repository
 */
public interface ArchivedFavouriteUserItemRepository extends JpaRepository<ArchivedFavouriteUserItemEntity, UUID> {
}
