/*
 * Shared contract: a requested property name and the index fields it covers.
 */
package com.brisavio.itserr.marketplace.search.dm.enums;

import java.util.List;

public interface GroupByField {
    String getProperty();
    List<String> getFields();
}
