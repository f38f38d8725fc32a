package com.brisavio.itserr.marketplace.metadata.integration.service;

import com.brisavio.itserr.marketplace.metadata.lib.ConstraintViolation;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.lang.NonNull;

/**
 * Service for validating entity metadata against the defined constraints.
 */
public interface MetadataValidationService {
    /**
     * Validates the given metadata map against defined constraints for the entity schema.
     * @param id entity/collection identifier
     * @param metadata metadata map to validate
     * @return list of violations; empty when valid
     */
    @NonNull
    List<ConstraintViolation> validate(@NonNull UUID id, @NonNull java.util.Map<String, Object> metadata);

    /**
     * Validates the given metadata map and throws when validation fails.
     */
    void validateOrThrow(@NonNull UUID id, @NonNull Map<String, Object> metadata);
}
