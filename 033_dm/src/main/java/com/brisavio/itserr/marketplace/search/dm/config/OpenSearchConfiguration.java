/*
 * Wires the search indexes into Spring and supplies two beans for them. Repository interfaces
 * under the repository package are scanned, and a class ending in OpenSearchImpl beside one is
 * merged in as its custom part. The JSON-P mapper used by the OpenSearch client is built from a
 * copy of the application's ObjectMapper, so its looser reading and ISO date writing apply only to
 * search traffic. The filter map collects each index's filter settings from six property beans
 * under fixed keys.
 */
package com.brisavio.itserr.marketplace.search.dm.config;

import com.brisavio.itserr.marketplace.core.web.bean.FilterProperties;
import com.brisavio.itserr.marketplace.search.dm.constant.FilterConfigKeys;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.util.HashMap;
import java.util.Map;

import org.opensearch.client.json.JsonpMapper;
import org.opensearch.client.json.jackson.JacksonJsonpMapper;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.elasticsearch.repository.config.EnableElasticsearchRepositories;

/**
 * The index repositories (their custom fragments are the *OpenSearchImpl classes), the JSON mapper
 * that reads search hits back (java.time values, unknown fields skipped), and the filter settings of each index for {@code @ValidQueryFilter}.
 */
@Configuration
@EnableElasticsearchRepositories(basePackages = "com.brisavio.itserr.marketplace.search.dm.repository",
        repositoryImplementationPostfix = "OpenSearchImpl")
public class OpenSearchConfiguration {

    /**
     * Spring passes in the application's ObjectMapper, and copy() gives a separate mapper with the
     * same modules and settings. The two configure calls therefore do not change how the rest of
     * the application reads or writes JSON.
     */
    @Bean
    public JsonpMapper jsonpMapper(ObjectMapper objectMapper) {
        return new JacksonJsonpMapper(objectMapper.copy()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false));
    }

    /**
     * Filter settings by {@code @ValidQueryFilter} config key.
     */
    @Bean
    public Map<String, FilterProperties> filterPropertyMap(CatalogSearchProperties catalog,
                                                           UserProfileSearchProperties profile,
                                                           InstitutionalPageSearchProperties institutionalPage,
                                                           EventSearchProperties event,
                                                           NewsSearchProperties news,
                                                           DiscussionSearchProperties discussion) {
        // A later put under an equal key would replace an earlier one, so the six FilterConfigKeys
        // constants must be distinct for every index to keep its entry.
        Map<String, FilterProperties> filterPropertyMap = new HashMap<>();
        filterPropertyMap.put(FilterConfigKeys.CATALOG, catalog.search().filter());
        filterPropertyMap.put(FilterConfigKeys.USER_PROFILE, profile.search().filter());
        filterPropertyMap.put(FilterConfigKeys.INSTITUTIONAL_PAGE, institutionalPage.search().filter());
        filterPropertyMap.put(FilterConfigKeys.EVENT, event.search().filter());
        filterPropertyMap.put(FilterConfigKeys.NEWS, news.search().filter());
        filterPropertyMap.put(FilterConfigKeys.DISCUSSION, discussion.search().filter());
        return filterPropertyMap;
    }
}
