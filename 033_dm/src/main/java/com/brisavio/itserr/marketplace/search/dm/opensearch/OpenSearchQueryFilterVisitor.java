/*
 * Turns filter callbacks into must clauses on a BoolQuery builder that the caller supplies at
 * construction and keeps building, so every applied filter has to match. Existence filters use an
 * exists query, while the size and length filters become inline script queries over the field's
 * .keyword subfield.
 */
package com.brisavio.itserr.marketplace.search.dm.opensearch;

import com.brisavio.itserr.marketplace.search.dm.bean.filters.QueryFilterVisitor;

import lombok.AllArgsConstructor;

import org.opensearch.client.opensearch._types.query_dsl.BoolQuery;
import org.opensearch.client.opensearch._types.query_dsl.Query;

@AllArgsConstructor
public class OpenSearchQueryFilterVisitor implements QueryFilterVisitor {

    private BoolQuery.Builder builder;

    /**
     * Each script is added as its own must clause, so several filters combine with AND.
     */
    private void applyScriptFilter(String script) {
        builder.must(
                Query.of(m -> m.script(s -> s.script(
                        sc -> sc.inline(
                                i -> i.source(script))))));
    }

    @Override
    public void applyExistsField(String field) {
        builder.must(m -> m.exists(e -> e.field(field)));
    }

    @Override
    public void applySubFieldGTFilter(String fieldName, int minSize) {
        // With fieldName "tags" and minSize 2 the script is doc['tags.keyword'].size() >= 2, so a
        // document with exactly two values passes.
        String script = "doc['" + fieldName + ".keyword'].size() >= " + minSize;
        applyScriptFilter(script);
    }

    @Override
    public void applyTextFieldLengthGTFilter(String fieldName, int minLength) {
        // The size check avoids reading value on documents with no keyword value; the length must
        // strictly exceed minLength.
        String script = "doc['" + fieldName + ".keyword'].size() > 0  && doc['" + fieldName + ".keyword'].value.length() > " + minLength;
        // With minLength 3, a keyword value of "abcd" passes and "abc" does not.
        applyScriptFilter(script);
    }
}
