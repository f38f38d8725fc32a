/*
 * Configuration record bound to the favourite-user.bs prefix, holding the API server URL,
 * per-context settings keyed by context name, filter settings and messaging settings. It also
 * translates between those context keys and ItemContext values in both directions.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.config;

import com.brisavio.itserr.marketplace.core.web.bean.FilterProperties;
import com.brisavio.itserr.marketplace.favourite.user.bs.enums.ItemContext;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.util.Map;
import java.util.Optional;

import lombok.Builder;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.lang.NonNull;

@Builder
@ConfigurationProperties(prefix = "favourite-user.bs")
public record FavouriteUserBsProperties(
	@NotBlank String swaggerApiServerUrl,	
	@NotNull Map<String, ContextProperties> context,
	@NotNull FilterProperties filter,
	@NotNull MessagingProperties messaging
){

	@Builder
	public record ContextProperties(
		boolean filterEnabled
	) {}

	@NonNull
	public Optional<ItemContext> mapToItemContext(String context) {
		// A null context throws NullPointerException from the switch; an unknown key such as "foo"
		// yields an empty Optional.
		ItemContext itemContext = switch(context) {
			case "catalog" -> ItemContext.CATALOG;
			case "institutional-page" -> ItemContext.INSTITUTIONAL_PAGE;
			case "search" -> ItemContext.SEARCH;
			case "label" -> ItemContext.LABEL;
			case "people" -> ItemContext.PEOPLE;
			default -> null;
		};

		return Optional.ofNullable(itemContext);
	}

	@NonNull
	public Optional<String> mapToContextKey(ItemContext itemContext) {
		// The switch expression has no default, so it must list every ItemContext constant; with
		// these five the Optional is never empty, and "catalog" maps to CATALOG and back.
		String contextKey = switch(itemContext) {
			case CATALOG -> "catalog";
			case INSTITUTIONAL_PAGE -> "institutional-page";
			case SEARCH -> "search";
			case LABEL -> "label";
			case PEOPLE -> "people";
		};

		return Optional.of(contextKey);
	}

}
