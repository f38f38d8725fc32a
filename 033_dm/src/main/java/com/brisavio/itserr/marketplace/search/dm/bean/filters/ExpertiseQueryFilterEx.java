/*
 * Preset sub-field filter on expertises.displayName with minimum size 1.
 */
package com.brisavio.itserr.marketplace.search.dm.bean.filters;

public class ExpertiseQueryFilterEx extends SubFieldGTQueryFilter{
    public ExpertiseQueryFilterEx() {
        super("expertises.displayName", 1);
    }
}
