/*
 * Holds one field name and, when applied, tells the visitor to add an exists check for that field.
 */
package com.brisavio.itserr.marketplace.search.dm.bean.filters;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class ExistsQueryFilterEx implements QueryFilterEx{
    private String field;
    @Override
    public void applyFilter(QueryFilterVisitor visitor) {
        visitor.applyExistsField(field);
    }
}
