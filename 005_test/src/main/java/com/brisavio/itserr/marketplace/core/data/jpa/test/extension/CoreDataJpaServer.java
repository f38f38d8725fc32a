package com.brisavio.itserr.marketplace.core.data.jpa.test.extension;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CoreDataJpaServer {

    /**
     * Controls container lifecycle strategy.
     * <ul>
     * <li>{@code true} - Reuses single shared container across all test classes (default)</li>
     * <li>{@code false} - Creates and destroys a dedicated container per test class</li>
     * </ul>
     * 
     * @return whether to use shared single container instance
     */
    boolean singleContainer() default true;
}
