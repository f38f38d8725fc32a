package com.brisavio.itserr.marketplace.search.dm.config;

import com.brisavio.itserr.marketplace.core.web.bean.FilterProperties;
import com.brisavio.itserr.marketplace.search.dm.bean.QuerySearchFields;
import com.brisavio.itserr.marketplace.search.dm.enums.AssociationCategory;

import jakarta.annotation.PostConstruct;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import lombok.Builder;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;

/**
 * Search configuration for an index.
 *
 * @param indexName String name for the ES index
 * @param defaultSortFields When serching, if no sort order was specified this will add default sorting (mapped by propertyFiledMap).
 * @param defaultSortFieldSeparator Separator for default sort fields list.
 * @param propertyFieldMap Used to map filed names to properties
 * @param includeScore project score into the SearchDmDto returned by search/termSearch
 * @param termSearchFields work in conjunction with fulltext/termSearch
 * @param nestedPaths list of object to be nested
 * @param globalSearch global search configuration
 * @param filter filter generation based on aggregation
 */
@Slf4j
@Builder
public record SearchProperties(String indexName,
                               List<String> defaultSortFields,
                               String defaultSortFieldSeparator,
                               Map<String,String> propertyFieldMap,
                               boolean includeScore,
                               List<QuerySearchFields> termSearchFields,
                               Set<String> nestedPaths,
                               boolean useWildcard,
                               boolean enableDeleteAll,
                               SearchProperties.AutoCompletionProperties autoCompletion,
                               SearchProperties.GlobalSearchProperties globalSearch,
                               FilterProperties filter,
                               SearchProperties.LocalProperties local,
                               SearchProperties.FavouriteProperties favourite,
                               List<SearchProperties.SyncProperties> syncList
) {

    /**
     * Keys use record equality, so records with equal components share one cached map. Weak keys
     * let an entry go once no SearchProperties equal to it is still reachable.
     */
    private static final Map<SearchProperties,Map<String,String>> propertyTypeMapCache = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Pre-computes the default property type map.
     */
    @PostConstruct
    public void init(){
        // Building the map here means the first search skips the computation.
        defaultPropertyTypeMap();
    }

    @Builder
    public record AutoCompletionProperties(Integer topHitsLimit,
                              List<String> sourceFields,
                              AggregationProperties aggregation) {
    }
    @Builder
    public record GlobalSearchProperties(Integer topHitsLimit,
                              List<String> sourceFields,
                              AggregationProperties aggregation) {
    }

    @Builder
    public record AggregationProperties(String field, String name){}

    @Builder
    public record LocalProperties(List<String> sourceFields) {
    }

    @Builder
    public record FavouriteProperties(List<String> sourceFields) {
    }

    /**
     * fetchPageSize is a primitive int, so it is 0 when not configured.
     */
    @Builder
    public record SyncProperties(AssociationCategory associationCategory, List<String> foreignKeyProperties, int fetchPageSize) {
    }

    /**
     * Maps each field name in termSearchFields to its field type. Never null, and empty when
     * termSearchFields is null. The cached map itself is returned, so changes made by a caller
     * show up in later calls.
     */
    @NonNull
    public Map<String,String> defaultPropertyTypeMap(){
        return propertyTypeMapCache.computeIfAbsent(this, sp -> {
            log.info("Calculating default property type map for search properties for index - {}", indexName);
            // LinkedHashMap keeps field names in their configured order.
            Map<String, String> propertyMap = new LinkedHashMap<>();
            // A name listed under several QuerySearchFields keeps the last type. Example: with
            // types A then B, the name maps to B.
            Optional.ofNullable(termSearchFields).orElse(List.of())
                    .forEach(qsf -> qsf.fieldNames()
                            .forEach(fn -> propertyMap.put(fn, qsf.fieldType())));
            return propertyMap;
        });
    }
}
