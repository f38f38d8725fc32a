/*
 * Exposes the bound filter settings as a bean named filterPropertyMap, holding a single entry
 * under the key "default".
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.config;

import com.brisavio.itserr.marketplace.core.web.bean.FilterProperties;

import java.util.Map;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FavouriteUserFilterConfiguration {
	
	@Bean("filterPropertyMap")
	public Map<String, FilterProperties> filterPropertyMap(FavouriteUserBsProperties favouriteUserBsProperties) {
		// Map.of builds an unmodifiable map and rejects null values.
		return Map.of(
				"default", favouriteUserBsProperties.filter()
		);
	}
}
