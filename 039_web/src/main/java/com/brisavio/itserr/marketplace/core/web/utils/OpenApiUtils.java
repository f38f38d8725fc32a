/*
 * Adds to an OpenAPI model the schema of the error body and five reusable JSON responses, each
 * pointing at that schema, so that operations can refer to them instead of repeating them.
 */
package com.brisavio.itserr.marketplace.core.web.utils;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;

import io.swagger.v3.core.converter.ModelConverters;
import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.responses.ApiResponse;

import java.util.Map;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * Registers the shared error answers that the API interfaces name by {@code ref}.
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class OpenApiUtils {

    /**
     * Each key becomes the component response name that a ref points at, and each value becomes
     * its description. Map.of keeps no order, which does not matter because every entry is added
     * by name.
     */
    private static final Map<String, String> ERROR_RESPONSES = Map.of(
            "BadRequest", "Bad request",
            "Unauthorized", "Unauthorized",
            "NotFound", "Resource not found",
            "Conflict", "Conflict",
            "InternalServerError", "Internal server error");

    public static OpenAPI configureErrorResponse(OpenAPI openAPI) {
        // A new model may have no components yet. Without this, the addSchemas and addResponses
        // calls below would run on null.
        if (openAPI.getComponents() == null) {
            openAPI.setComponents(new Components());
        }
        Components components = openAPI.getComponents();
        // read returns the schema of ErrorResponseDto together with those of the types it nests,
        // keyed by name. All of them are registered so that the ref below resolves.
        ModelConverters.getInstance().read(ErrorResponseDto.class).forEach(components::addSchemas);
        // One ref schema is shared by every response. It resolves only if the simple class name
        // matches the key under which read registered the class.
        Schema<?> schema = new Schema<>().$ref("#/components/schemas/" + ErrorResponseDto.class.getSimpleName());
        ERROR_RESPONSES.forEach((name, description) -> components.addResponses(name, new ApiResponse()
                .description(description)
                .content(new Content().addMediaType("application/json", new MediaType().schema(schema)))));
        // Returns the same instance it was given, now changed, so the call can be used inline.
        return openAPI;
    }
}
