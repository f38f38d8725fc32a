/*
 * Generic text filter that stores a field name and minimum length, exposes both through getters,
 * and forwards them unchanged to applyTextFieldLengthGTFilter.
 */
package com.brisavio.itserr.marketplace.search.dm.bean.filters;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class TextFieldLengthGTQueryFilter implements QueryFilterEx{
    private String fieldName;
    private int minLength;

    @Override
    public void applyFilter(QueryFilterVisitor visitor) {
        visitor.applyTextFieldLengthGTFilter(fieldName, minLength);
    }
}
