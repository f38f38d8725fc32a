/*
 * Validates a map of metadata values against a schema fetched by id. validate reads the schema
 * from the data manager and converts the client's failures into this module's exceptions. It then
 * maps the schema's fields into library Field beans and returns FieldValidator's violations.
 * validateOrThrow calls validate and throws a single validation exception that lists every
 * violation.
 */
package com.brisavio.itserr.marketplace.metadata.integration.service.impl;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ValidationException;
import com.brisavio.itserr.marketplace.metadata.integration.client.metadatadm.MetadataLibsMetadataDmClient;
import com.brisavio.itserr.marketplace.metadata.integration.client.metadatadm.dto.OutputMetadataDmDto;
import com.brisavio.itserr.marketplace.metadata.integration.exception.WP2MetadataNotFoundException;
import com.brisavio.itserr.marketplace.metadata.integration.exception.WP2MetadataRetrieveException;
import com.brisavio.itserr.marketplace.metadata.integration.mapper.FieldMapper;
import com.brisavio.itserr.marketplace.metadata.integration.service.MetadataValidationService;
import com.brisavio.itserr.marketplace.metadata.lib.ConstraintViolation;
import com.brisavio.itserr.marketplace.metadata.lib.FieldValidator;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.lang.NonNull;

/**
 * Reads the metadata schema from the metadata data manager and checks the values against its
 * fields.
 */
@RequiredArgsConstructor
public class DefaultMetadataValidationService implements MetadataValidationService {

    private final MetadataLibsMetadataDmClient metadataDmClient;
    private final FieldMapper fieldMapper;

    @Override
    @NonNull
    public List<ConstraintViolation> validate(@NonNull UUID id, @NonNull Map<String, Object> metadata) {
        OutputMetadataDmDto schema;
        try {
            schema = metadataDmClient.findById(id);
        } catch (WP2ResourceNotFoundException e) {
            throw new WP2MetadataNotFoundException(e);
        } catch (RuntimeException e) {
            // Any other runtime failure of the client, such as a 500, becomes
            // WP2MetadataRetrieveException with the cause kept.
            throw new WP2MetadataRetrieveException(e);
        }
        // Mapping runs outside the try, so an error while converting fields, such as an invalid
        // validation regex, propagates unwrapped.
        return FieldValidator.validate(fieldMapper.clientFieldsToFields(schema.getFields()), metadata);
    }

    @Override
    public void validateOrThrow(@NonNull UUID id, @NonNull Map<String, Object> metadata) {
        List<ConstraintViolation> violations = validate(id, metadata);
        if (!violations.isEmpty()) {
            // Violations keep their order and are joined after a fixed prefix: two violations give
            // "Invalid metadata: title is mandatory; pages is not a value of type NUMBER".
            throw new WP2ValidationException(violations.stream()
                    .map(violation -> violation.field() + " " + violation.message())
                    .collect(Collectors.joining("; ", "Invalid metadata: ", "")));
        }
    }
}
