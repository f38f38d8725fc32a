/*
 * Generic sub-field filter that stores a field name and minimum size and forwards both unchanged
 * to applySubFieldGTFilter.
 */
package com.brisavio.itserr.marketplace.search.dm.bean.filters;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class SubFieldGTQueryFilter implements QueryFilterEx {
    private String fieldName;
    private int minSize;
    @Override
    public void applyFilter(QueryFilterVisitor visitor) {
        visitor.applySubFieldGTFilter(fieldName, minSize);
    }
}
