/*
 * Gives integration test classes a shared setup: implementing this interface applies the JUnit
 * extension, Testcontainers, the integration-test profile and a full Spring Boot context on a
 * random port. The extension calls the static start and stop methods, which keep the running
 * PostgreSQL container in the nested holder. When Spring builds the context, the dynamic property
 * source reads that container and registers its datasource URL, username and password. The
 * container must therefore be started before the context is created.
 */
package com.brisavio.itserr.marketplace.core.data.jpa.test;

import com.brisavio.itserr.marketplace.core.data.jpa.test.extension.CoreDataJpaExtension;
import com.brisavio.itserr.marketplace.core.data.jpa.test.util.PostgreSQLContainerHelper;

import java.util.Optional;
import java.util.function.Consumer;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.testcontainers.junit.jupiter.Testcontainers;
import org.testcontainers.postgresql.PostgreSQLContainer;

@ExtendWith(CoreDataJpaExtension.class)
@Testcontainers(disabledWithoutDocker = true)
@ActiveProfiles(value = "integration-test")
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@Tag("integration-test")
public interface CoreDataJpaTest {

    static void startPostgreSQLContainer(){
        // Overwrites whatever container the holder already has; the previous one is not stopped
        // here.
        Holder.set(PostgreSQLContainerHelper.startPostgreSQLContainer());

    }

    static void stopPostgreSQLContainer(){
        Holder.get()
                .ifPresent(PostgreSQLContainerHelper::stopPostgresContainer);
    }

    static Optional<PostgreSQLContainer> getPostgreSQLContainer() {
        return Holder.get();
    }

    @DynamicPropertySource
    static void setMessagingDynamicProperties(DynamicPropertyRegistry registry) {
        // Throws if no container is held yet, so the context fails to build rather than starting
        // without datasource properties.
        checkAndApplyIfInitialized(pc -> PostgreSQLContainerHelper.setDynamicPropertyRegistry(registry, pc));
    }

    /**
     * Applies the given consumer to the PostgreSQL container if it has been initialized.
     *
     * @param action the operation to apply to the container
     */
    static void checkAndApplyIfInitialized(Consumer<PostgreSQLContainer> action) {
        Optional<PostgreSQLContainer> postgreContainer = Holder.get();
        if (postgreContainer.isPresent()) {
            // A null action only checks that a container exists.
            if (action != null) {
                action.accept(postgreContainer.get());
            }
            return;
        }
        throw new IllegalStateException("postgres container has not been initialized");
    }

    @NoArgsConstructor(access = AccessLevel.PRIVATE)
    class Holder {

        /**
         * One slot for the whole JVM; both accessors are synchronized on the class, so writes from
         * one thread are seen by others.
         */
        private static PostgreSQLContainer postgreSQLContainer;



        public static synchronized void set(PostgreSQLContainer postgreSQLContainer) {
            Holder.postgreSQLContainer = postgreSQLContainer;
        }

        public static synchronized Optional<PostgreSQLContainer> get() {
            return Optional.ofNullable(postgreSQLContainer);
        }

    }
}
