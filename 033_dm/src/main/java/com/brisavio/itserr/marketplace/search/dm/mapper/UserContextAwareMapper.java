/*
 * Generic contract for turning a non-null entity into its local search DTO.
 */
package com.brisavio.itserr.marketplace.search.dm.mapper;

import org.springframework.lang.NonNull;

public interface UserContextAwareMapper<T, L> {

    @NonNull
    L toLocalSearchDto(@NonNull T entity);
}
