package com.brisavio.itserr.marketplace.favourite.user.dm.repository;

import com.brisavio.itserr.marketplace.favourite.user.dm.entity.FavouriteUserItemEntity;
import com.brisavio.itserr.marketplace.favourite.user.dm.enums.ItemContext;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.lang.NonNull;

/**
 * User favourite item repository
 */
public interface FavouriteUserItemRepository extends JpaRepository<FavouriteUserItemEntity, UUID> {
    /**
     * Counts the items by user id, context and item id
     */
    int countByUserIdAndContextAndItemId(@NonNull final UUID userId, @NonNull ItemContext context, @NonNull String itemId);

    /**
     * Finds an entity by id and user id
     */
    Optional<FavouriteUserItemEntity> findByUserIdAndId(final UUID userId, final UUID id);

    /**
     * Finds the entities by user id and context
     */
    Page<FavouriteUserItemEntity> findByUserIdAndContext(@NonNull final UUID userId, @NonNull final ItemContext context,
                                                         final Pageable pageable);

    /**
     * Finds the entities by user id, context and sub-context
     */
    Page<FavouriteUserItemEntity> findByUserIdAndContextAndSubContext(@NonNull final UUID userId,
                                                                      @NonNull final ItemContext context,
                                                                      @NonNull final String subContext,
                                                                      final Pageable pageable);

    /**
     * Finds the entities by user id, context and items ids
     */
    List<FavouriteUserItemEntity> findByUserIdAndContextAndItemIdIn(@NonNull final UUID userId,
                                                                    @NonNull final ItemContext context,
                                                                    @NonNull final Set<String> itemIds);

    /**
     * Finds the entities by user id, context, sub-context and items ids
     */
    List<FavouriteUserItemEntity> findByUserIdAndContextAndSubContextAndItemIdIn(@NonNull final UUID userId,
                                                                                 @NonNull final ItemContext context,
                                                                                 @NonNull final String subContext,
                                                                                 @NonNull final Set<String> itemIds);

    /**
     * Finds the followed entities by context and item id, filtered by sub-context when it is not null
     */
    @Query("SELECT T FROM FavouriteUserItemEntity AS T " +
            "WHERE T.context = :context " +
            "AND T.itemId = :itemId " +
            "AND T.followed = true " +
            "AND (:subContext IS NULL OR T.subContext = :subContext)")
    Page<FavouriteUserItemEntity> findByContextAndItemIdAndFollowedIsTrueAndOptionalSubContext(
            @NonNull @Param("context") final ItemContext context,
            @NonNull @Param("itemId") final String itemId,
            @Param("subContext") final String subContext,
            @NonNull final Pageable pageable
    );

    /**
     * Finds all the entities by context and item id, filtered by sub-context when it is not null
     */
    @Query("SELECT T FROM FavouriteUserItemEntity AS T " +
            "WHERE T.context = :context " +
            "AND T.itemId = :itemId " +
            "AND (:subContext IS NULL OR T.subContext = :subContext)")
    List<FavouriteUserItemEntity> findAllByContextAndItemIdAndOptionalSubContext(
            @NonNull @Param("context") final ItemContext context,
            @NonNull @Param("itemId") final String itemId,
            @Param("subContext") final String subContext
    );
}
