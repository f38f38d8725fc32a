/*
 * Preset text-length filter on the shortBio field with minimum length 10.
 */
package com.brisavio.itserr.marketplace.search.dm.bean.filters;

public class ShortBioQueryFilterEx extends TextFieldLengthGTQueryFilter{
    public ShortBioQueryFilterEx() {
        super("shortBio",10);
    }
}
