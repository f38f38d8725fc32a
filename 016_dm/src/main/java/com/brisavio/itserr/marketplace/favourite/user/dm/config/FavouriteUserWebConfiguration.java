/*
 * Registers StringToItemContextConverter with Spring MVC's formatter registry. Request parameters
 * typed as ItemContext, such as context in FavouriteUserItemApi, are then bound from their
 * query-string text through that converter.
 */
package com.brisavio.itserr.marketplace.favourite.user.dm.config;

import com.brisavio.itserr.marketplace.favourite.user.dm.converter.StringToItemContextConverter;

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
