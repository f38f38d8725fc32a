/*
 * Validates a filter string by actually parsing it with FilterUtils.buildQueryFilters, using the
 * separators chosen by configKey. A WP2ValidationException during the parse makes the value
 * invalid. The separators come from a map bean in the Spring context, which is looked up on every
 * call.
 */
package com.brisavio.itserr.marketplace.core.web.validation.validator;

import com.brisavio.itserr.marketplace.core.web.bean.FilterProperties;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ValidationException;
import com.brisavio.itserr.marketplace.core.web.utils.FilterUtils;
import com.brisavio.itserr.marketplace.core.web.validation.annotation.ValidQueryFilter;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ValidQueryFilterValidator implements ConstraintValidator<ValidQueryFilter, String> {

    /**
     * Name of the bean that holds the FilterProperties, keyed by configKey.
     */
    static final String FILTER_PROPERTY_MAP = "filterPropertyMap";

    /**
     * Optional injection. When the validator is built outside Spring, this field stays null and
     * null separators are passed.
     */
    @Autowired(required = false)
    private BeanFactory beanFactory;

    private String configKey;

    @Override
    public void initialize(ValidQueryFilter constraint) {
        configKey = constraint.configKey();
    }

    @Override
    public boolean isValid(String filters, ConstraintValidatorContext context) {
        FilterProperties properties = filterProperties();
        try {
            // An empty key map means only the syntax is checked and no field is renamed. The
            // parsed filters are discarded.
            FilterUtils.buildQueryFilters(filters,
                    properties == null ? null : properties.separator(),
                    properties == null ? null : properties.keyValueSeparator(),
                    properties == null ? null : properties.valueSeparator(),
                    Map.of());
            return true;
        } catch (WP2ValidationException invalid) {
            return false;
        }
    }

    private FilterProperties filterProperties() {
        if (beanFactory == null || !beanFactory.containsBean(FILTER_PROPERTY_MAP)) {
            return null;
        }
        // The map is read raw, so the entry is tested with instanceof rather than cast. A missing
        // key, or a value that is not FilterProperties, yields null.
        return beanFactory.getBean(FILTER_PROPERTY_MAP, Map.class).get(configKey) instanceof FilterProperties found
                ? found : null;
    }
}
