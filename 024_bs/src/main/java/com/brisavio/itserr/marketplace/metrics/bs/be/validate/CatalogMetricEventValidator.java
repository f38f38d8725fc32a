/*
 * Checks metric events about catalog items and adds beneficiaries to them before they are created.
 * Requests for other metric types pass through unchanged. For catalog metrics it parses the
 * resource id as a UUID, requires an event author, loads the item through CatalogRepository, and
 * rejects the event if the author is the item's maintainer or one of its authors. It then appends
 * any maintainer or author missing from the request's beneficiaries. Each rejection is a
 * MetricEventValidationException, and the request is changed in place, so callers must read the
 * beneficiaries after validate returns.
 */
package com.brisavio.itserr.marketplace.metrics.bs.be.validate;

import com.brisavio.itserr.marketplace.catalog.bs.dto.OutputItemDto;
import com.brisavio.itserr.marketplace.catalog.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.InputBeneficiaryDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.bs.exception.MetricEventValidationException;
import com.brisavio.itserr.marketplace.metrics.bs.repository.CatalogRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@RequiredArgsConstructor
@Slf4j
@Component
public class CatalogMetricEventValidator implements MetricEventValidator {

    private final CatalogRepository catalogRepository;

    @Override
    public void validate(
        @NonNull final MetricDtoType metric,
        @NonNull final InputCreateMetricEventDto request) {

        if (!isCatalogMetric(metric)) {
            return;
        }

        // The resource id is checked before the author, so a request missing both reports the
        // resource id error.
        UUID catalogItemId = resolveCatalogItemId(request.getResourceId());

        UUID eventAuthor = request.getEventAuthor();
        if (eventAuthor == null) {
            throw new MetricEventValidationException(
                "Event author is required for catalog items events"
            );
        }

        // The catalog lookup happens only after both input checks pass, so malformed requests
        // never reach the repository.
        OutputItemDto catalogItem = catalogRepository.findById(catalogItemId)
            .orElseThrow(() -> new MetricEventValidationException("Catalog item not found"));

        Set<String> maintainerAndAuthors = getMaintainerAndAuthors(catalogItem);

        // Both sides are compared as lower-case strings. Authors known only by email can never
        // match here, because the event author is always a UUID.
        if (maintainerAndAuthors.contains(eventAuthor.toString().toLowerCase())) {
            throw new MetricEventValidationException(
                "Event author cannot be the same as the item maintainer or author"
            );
        }

        // Add the item maintainer and authors as beneficiaries when not already present
        List<InputBeneficiaryDto> requestBeneficiaries = request.getBeneficiaries() != null ? new ArrayList<>(request.getBeneficiaries()) : new ArrayList<>();
        // User values are trimmed and lower-cased so that, for example, " ABC " counts as already
        // present for an entry "abc". Blank users are ignored for this check but stay in the list.
        Set<String> existingBeneficiaries = requestBeneficiaries.stream()
            .map(InputBeneficiaryDto::getUser)
            .filter(StringUtils::hasText)
            .map(String::trim)
            .map(String::toLowerCase)
            .collect(Collectors.toSet());

        // Example: maintainer m and authors a (with an id) and e (email only), with request
        // beneficiaries ["A"]. The existing set is {a}, so m and e are added. They come from a
        // HashSet, so their order in the list is unspecified.
        Set<String> missingBeneficiaries = maintainerAndAuthors.stream()
            .filter(id -> !existingBeneficiaries.contains(id))
            .collect(Collectors.toSet());

        missingBeneficiaries.stream()
            .map(user -> InputBeneficiaryDto.builder().user(user).build())
            .forEach(requestBeneficiaries::add);

        // The list is a copy of the request's list, so any list the caller passed in is not
        // modified; only the request's field is replaced.
        request.setBeneficiaries(requestBeneficiaries);
    }

    /**
     * Only these five constants count as catalog metrics; every other constant falls to default
     * and skips validation entirely.
     */
    private static boolean isCatalogMetric(MetricDtoType metric) {
        return switch (metric) {
            case CATALOG_ITEM_VIEW, CATALOG_ITEM_DOWNLOAD, CATALOG_ITEM_COMMENT, CATALOG_ITEM_FAVOURITE, CATALOG_ITEM_UNFAVOURITE -> true;
            default -> false;
        };
    }

    @NonNull
    private UUID resolveCatalogItemId(final String resourceId) {
        final String id = resourceId;
        if (!StringUtils.hasText(id)) {
            throw new MetricEventValidationException("Resource id is required");
        }

        // Any parse failure is replaced by a validation exception; the original cause is not kept.
        try{return UUID.fromString(id);
        }catch(Exception e){ throw new MetricEventValidationException("Invalid catalog item id format (not an UUID)"); }
    }

    private void validateNotCatalogItemAuthor(
            @NonNull final UUID eventAuthor,
            @NonNull final OutputItemDto item) {

        Set<String> maintainerAndAuthorsIds = getMaintainerAndAuthors(item);
        boolean isCatalogItemMaintainerOrAuthor = maintainerAndAuthorsIds.contains(eventAuthor.toString().toLowerCase());

        if (isCatalogItemMaintainerOrAuthor) {
            throw new MetricEventValidationException(
                "Event author cannot be the same as the item maintainer or author"
            );
        }
    }

    /**
     * Builds the set of lower-case identifiers: the maintainer's id, if any, and for each non-null
     * author either the id or, when the id is null, the email. Blank values are dropped, so an
     * author with neither contributes nothing.
     */
    @NonNull
    private static Set<String> getMaintainerAndAuthors(@NonNull final OutputItemDto item) {
        Set<String> maintainerAndAuthorsIds = new HashSet<>();
        Optional.ofNullable(item.getMaintainer())
                .map(OutputUserProfileDto::getId)
                .map(UUID::toString)
                .map(String::toLowerCase)
                .ifPresent(maintainerAndAuthorsIds::add);

        // A null author list leaves only the maintainer, or an empty set when there is no
        // maintainer either.
        if (item.getAuthors() != null) {
            // Authors without an id are identified by their email
            item.getAuthors().stream()
                    .filter(Objects::nonNull)
                    .map(author -> author.getId() != null ? author.getId().toString() : author.getEmail())
                    .filter(StringUtils::hasText)
                    .map(String::trim)
                    .map(String::toLowerCase)
                    .forEach(maintainerAndAuthorsIds::add);
        }
        return maintainerAndAuthorsIds;
    }

    private UUID toUUIDNoThrow(final String s) {
        if (s == null) return null;
        try { return UUID.fromString(s); } catch (Exception e) { return null; }
    }
}
