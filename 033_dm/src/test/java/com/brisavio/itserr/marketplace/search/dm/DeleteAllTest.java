/*
 * Checks that deleteAll on the catalog service throws a business error when the settings leave
 * enableDeleteAll unset.
 */
package com.brisavio.itserr.marketplace.search.dm;

import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.search.dm.config.CatalogSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.DefaultSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.SearchProperties;
import com.brisavio.itserr.marketplace.search.dm.service.impl.DefaultCatalogService;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Emptying an index is refused unless the index's settings enable it.
 */
class DeleteAllTest {

    @Test
    void deleteAllIsRefusedWhenNotEnabled() {
        // Only termSearchFields is set, so enableDeleteAll keeps whatever the builder gives by
        // default.
        SearchProperties search = SearchProperties.builder().termSearchFields(List.of()).build();
        // The repository and mapper are null: deleteAll must throw before it reaches them, or the
        // test fails with a different exception.
        DefaultCatalogService service = new DefaultCatalogService(null, null, new CatalogSearchProperties(search),
                new DefaultSearchProperties(SearchProperties.builder().propertyFieldMap(Map.of()).build()));

        assertThatThrownBy(service::deleteAll).isInstanceOf(WP2BusinessException.class);
    }
}
