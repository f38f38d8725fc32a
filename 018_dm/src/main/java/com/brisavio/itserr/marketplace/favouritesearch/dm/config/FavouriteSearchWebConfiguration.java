package com.brisavio.itserr.marketplace.favouritesearch.dm.config;

import com.brisavio.itserr.marketplace.favouritesearch.dm.converter.StringToSearchContextConverter;

import org.springframework.context.annotation.Configuration;
import org.springframework.format.FormatterRegistry;
import org.springframework.lang.NonNull;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Configuration file of favouritesearch web components
 *
 */
@Configuration
public class FavouriteSearchWebConfiguration implements WebMvcConfigurer {

    /**
     * Method for running the converter for the searchContext request param
     *
     * @param registry is used for adding the converter
     */
    @Override
    public void addFormatters(@NonNull FormatterRegistry registry) {
        // Lets the optional context request parameter of findAll bind to SearchContext through
        // this converter rather than Spring's default enum conversion.
        registry.addConverter(new StringToSearchContextConverter());
    }
}
