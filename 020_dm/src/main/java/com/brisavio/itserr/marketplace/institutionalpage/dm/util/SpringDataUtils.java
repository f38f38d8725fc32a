/*
 * Rewrites the sort of a Spring Data page request so that each sort property, given as an entity
 * field name, becomes the database column name taken from that field's JPA annotations. The public
 * method rebuilds the page request around a new sort. The private sort mapper converts each order
 * in turn through the column lookup, which finds the field anywhere in the entity's class
 * hierarchy. Resolved names go into one static concurrent map shared by all callers.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.util;

import jakarta.persistence.Column;
import jakarta.persistence.JoinColumn;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.lang.NonNull;

public class SpringDataUtils {
    /**
     * Keyed by the entity's fully qualified class name and the field name joined with an
     * underscore, and filled only by strict lookups.
     */
    private static final Map<String, String> COLUMN_NAME_BY_ENTITY_FIELD = new ConcurrentHashMap<>();

    private SpringDataUtils() {
        // Private constructor to prevent instantiation
        throw new UnsupportedOperationException("SpringDataUtils cannot be instantiated");
    }

    /**
     * Only the sort is replaced: page number and size are kept, an unpaged request stays unpaged,
     * and an unsorted request is returned as is.
     */
    public static Pageable mapSortToColumnName(Pageable pageable, Class<?> entityClass, boolean failNonColumns) {
        if (pageable.getSort().isUnsorted()) {
            return pageable;
        }
        Sort sort = mapSortToColumnName(entityClass, pageable.getSort(), failNonColumns);
        Pageable mappedPageable;
        if (pageable.isUnpaged()) {
            mappedPageable = Pageable.unpaged(sort);
        } else {
            mappedPageable = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), sort);
        }
        return mappedPageable;
    }

    private static String getColumnName(Class<?> entityClass, String fieldName, boolean failNonColumns) {
        String key = "%s_%s".formatted(entityClass.getName(), fieldName);
        String columnName = COLUMN_NAME_BY_ENTITY_FIELD.get(key);
        if (columnName != null) {
            return columnName;
        }
        try {
            Field field = getDeclaredField(entityClass, fieldName);
            Column columnAnnotation = field.getAnnotation(Column.class);
            JoinColumn joinColumnAnnotation = field.getAnnotation(JoinColumn.class);

            // A Column name takes precedence over a JoinColumn name, and a blank name in either
            // counts as absent; for example a field createdAt with @Column(name = "created_at")
            // sorts on created_at.
            if (columnAnnotation != null && !columnAnnotation.name().isBlank()) {
                columnName = columnAnnotation.name();
            } else if (joinColumnAnnotation != null && !joinColumnAnnotation.name().isBlank()) {
                columnName = joinColumnAnnotation.name();
            } else {
                // In strict mode an unannotated field is an error; otherwise the field's own name
                // is used as the column name.
                if (failNonColumns) {
                    throw new IllegalArgumentException("Field '" + fieldName + "' does not have supported annotation in " + entityClass.getSimpleName());
                }
                columnName = field.getName();
            }
            // Only strict results are cached, so lenient lookups repeat the reflection on every
            // call.
            if (failNonColumns) {
                COLUMN_NAME_BY_ENTITY_FIELD.put(key, columnName);
            }
            return columnName;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Field '" + fieldName + "' not found in " + entityClass.getSimpleName(), e);
        }
    }

    @NonNull
    private static Sort mapSortToColumnName(@NonNull Class<?> entityClass, @NonNull Sort sort, boolean failNonColumns) {
        // Starts from an empty sort and joins each mapped order with Sort.and, so the original
        // order sequence is preserved; only direction and property are carried over into each new
        // order.
        AtomicReference<Sort> sortResult = new AtomicReference<>(Sort.unsorted());
        for (Sort.Order order : sort) {
            Sort newSort = Sort.by(order.getDirection(), getColumnName(entityClass, order.getProperty(), failNonColumns));
            sortResult.getAndAccumulate(newSort, Sort::and);
        }
        return sortResult.get();
    }

    @NonNull
    private static Field getDeclaredField(@NonNull Class<?> clazz,
                                          @NonNull String fieldName) throws NoSuchFieldException {
        Class<?> current = clazz;

        // Walks up the superclasses until one declares the field, so inherited fields are found;
        // the nearest declaration wins, and the search fails once it passes Object.
        while (current != null) {
            try {
                return current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
            }
        }

        throw new NoSuchFieldException(
                "Field '" + fieldName + "' not found in class hierarchy for " + clazz.getSimpleName()
        );
    }
}
