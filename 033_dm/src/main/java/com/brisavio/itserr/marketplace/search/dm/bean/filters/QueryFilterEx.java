/*
 * Filter contract where each implementation dispatches itself to one matching visitor method.
 */
package com.brisavio.itserr.marketplace.search.dm.bean.filters;

public interface QueryFilterEx {
    void applyFilter(QueryFilterVisitor visitor);
}
