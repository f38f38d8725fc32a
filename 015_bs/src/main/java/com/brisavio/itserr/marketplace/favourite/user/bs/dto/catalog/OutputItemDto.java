package com.brisavio.itserr.marketplace.favourite.user.bs.dto.catalog;

import com.brisavio.itserr.marketplace.favourite.user.bs.dto.FavouriteUserItemDetail;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A catalog item as catalog-bs returns it; the properties no field names are kept and written
 * back out as they came.
 */
@Data
@NoArgsConstructor
public class OutputItemDto implements FavouriteUserItemDetail {

    private String id;
    private String title;
    private String status;
    private Map<String, Object> otherProperties = new LinkedHashMap<>();

    @JsonAnyGetter
    public Map<String, Object> getOtherProperties() {
        return otherProperties;
    }

    @JsonAnySetter
    public void setOtherProperty(String name, Object value) {
        otherProperties.put(name, value);
    }

    @Override
    public String getItemId() {
        return id;
    }
}
