/*
 * Starts and stops the PostgreSQL container held by CoreDataJpaTest around each test class,
 * choosing the lifecycle from a CoreDataJpaServer annotation found on the class or a superclass.
 * Classes without the annotation, or with singleContainer true, share one container started by the
 * first such class. Classes with singleContainer false start their own before running and stop it
 * after. One static lock serialises both callbacks, so parallel classes cannot start the shared
 * container twice.
 */
package com.brisavio.itserr.marketplace.core.data.jpa.test.extension;

import com.brisavio.itserr.marketplace.core.data.jpa.test.CoreDataJpaTest;

import java.lang.reflect.AnnotatedElement;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * JUnit 5 extension for managing PostgreSQL test containers in integration tests.
 * <p>
 * Supports both shared and isolated container lifecycle based on the
 * {@link CoreDataJpaServer} annotation configuration. When {@code singleContainer = true},
 * provides thread-safe shared container reuse across test classes. When {@code singleContainer = false},
 * creates dedicated container instances per test class.
 */

public class CoreDataJpaExtension implements BeforeAllCallback, AfterAllCallback {

    /**
     * Static so it outlives extension instances; cleared after a dedicated container stops, so the
     * next shared-mode class starts a fresh one.
     */
    private static boolean initialized = false;

    private static final ReentrantLock lock = new ReentrantLock();

    @Override
    public void beforeAll(ExtensionContext context) {
        lock.lock();
        try {
            Optional<CoreDataJpaServer> oServer = getAnnotation(context);
            if (oServer.isEmpty() || oServer.get().singleContainer()) {
                if(!initialized){
                    initialized = true;
                    CoreDataJpaTest.startPostgreSQLContainer();
                }
            } else {
                CoreDataJpaTest.startPostgreSQLContainer();
            }
        }finally {
            lock.unlock();
        }
    }




    @Override
    public void afterAll(ExtensionContext context) {
        lock.lock();
        try {
            Optional<CoreDataJpaServer> oServer = getAnnotation(context);
            if (oServer.isPresent() && !oServer.get().singleContainer()) {

                CoreDataJpaTest.stopPostgreSQLContainer();
                initialized = false;
            }
        } finally {
            lock.unlock();
        }
    }


    private static Optional<CoreDataJpaServer> getAnnotation(ExtensionContext context) {
        return context.getElement().map((AnnotatedElement element) -> {
            CoreDataJpaServer annotation = element.getAnnotation(CoreDataJpaServer.class);
            if (annotation != null) {
                return annotation;
            }
            // The annotation is not marked inherited, so superclasses are walked explicitly.
            return getAnnotation(((Class<?>) element).getSuperclass());
        });
    }

    private static CoreDataJpaServer getAnnotation(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            CoreDataJpaServer annotation = c.getAnnotation(CoreDataJpaServer.class);
            if (annotation != null) {
                return annotation;
            }
        }
        return null;
    }


}
