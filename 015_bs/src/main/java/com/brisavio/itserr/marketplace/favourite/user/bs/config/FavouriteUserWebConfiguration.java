/*
 * Spring MVC configuration that registers StringToItemContextConverter in the formatter registry,
 * so request strings can be bound to ItemContext parameters during web data binding.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.config;

import com.brisavio.itserr.marketplace.favourite.user.bs.converter.StringToItemContextConverter;

import org.springframework.context.annotation.Configuration;
import org.springframework.format.FormatterRegistry;
import org.springframework.lang.NonNull;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class FavouriteUserWebConfiguration implements WebMvcConfigurer {

	@Override
	public void addFormatters(@NonNull FormatterRegistry registry) {
		registry.addConverter(new StringToItemContextConverter());
	}
}
