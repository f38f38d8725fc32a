/*
 * Receives filter parameters, with one method per filter kind, each called from that filter's
 * applyFilter.
 */
package com.brisavio.itserr.marketplace.search.dm.bean.filters;

public interface QueryFilterVisitor {
    void applyTextFieldLengthGTFilter(String fieldName, int minLength);
    void applySubFieldGTFilter(String fieldName, int minSize);
    void applyExistsField(String field);
}
