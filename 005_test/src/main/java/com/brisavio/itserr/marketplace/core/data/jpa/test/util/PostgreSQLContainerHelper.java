package com.brisavio.itserr.marketplace.core.data.jpa.test.util;

import java.time.Duration;

import lombok.extern.slf4j.Slf4j;

import org.springframework.test.context.DynamicPropertyRegistry;
import org.testcontainers.postgresql.PostgreSQLContainer;
import org.testcontainers.utility.DockerImageName;

/**
 * Utility class for managing a PostgreSQL Testcontainer instance in integration tests.
 *
 * <p>This class provides helper methods to start, stop, and dynamically configure a
 * Dockerized PostgreSQL container for use in integration tests. It ensures a consistent
 * database configuration and dynamically exposes connection properties to the Spring test context.
 *
 * <p>The container is started with the following configuration:
 * <ul>
 *     <li>PostgreSQL version: {@code 16}</li>
 *     <li>Database name: {@code itserr_test_db}</li>
 *     <li>Username: {@code test_user}</li>
 *     <li>Password: {@code test_password}</li>
 * </ul>
 *
 * <p>It also includes a custom startup timeout and retry mechanism to improve stability
 * during container provisioning.
 *
 * <p>This class contains a private constructor to prevent instantiation.
 */
@Slf4j
public class PostgreSQLContainerHelper {

    private static final String POSTGRES_IMAGE_NAME = "postgres:16";

    /**
     * The container is configured with these values, and Spring receives them back through the
     * container getters, so both sides always match.
     */
    private static final String CONTAINER_DATASOURCE_DATABASE_VALUE = "itserr_test_db";
    private static final String CONTAINER_DATASOURCE_USERNAME_VALUE = "test_user";
    private static final String CONTAINER_DATASOURCE_PASSWORD_VALUE = "test_password";
    private static final String SPRING_DATASOURCE_URL_KEY = "spring.datasource.url";
    private static final String SPRING_DATASOURCE_USERNAME_KEY = "spring.datasource.username";
    private static final String SPRING_DATASOURCE_PASSWORD_KEY = "spring.datasource.password";

    /**
     * Starts a PostgreSQL container using Testcontainers.
     *
     * @return the running {@link PostgreSQLContainer} instance
     */
    public static PostgreSQLContainer startPostgreSQLContainer() {
        // Up to 5 attempts of 2 minutes each, so a failing start can block for about 10 minutes.
        // Reuse only takes effect when reuse is enabled in the Testcontainers environment
        // configuration.
        PostgreSQLContainer postgreSQLContainer =
                new PostgreSQLContainer(DockerImageName.parse(POSTGRES_IMAGE_NAME))
                        .withDatabaseName(CONTAINER_DATASOURCE_DATABASE_VALUE)
                        .withUsername(CONTAINER_DATASOURCE_USERNAME_VALUE)
                        .withPassword(CONTAINER_DATASOURCE_PASSWORD_VALUE)
                        .withStartupAttempts(5)
                        .withStartupTimeout(Duration.ofMinutes(2))
                        .withReuse(true);
        // Blocks until the database is ready, or throws once all attempts fail.
        postgreSQLContainer.start();
        return postgreSQLContainer;
    }
    /**
     * Stops the given PostgreSQL container if it is currently running.
     *
     * @param postgreSQLContainer the container to stop
     */
    public static void stopPostgresContainer(PostgreSQLContainer postgreSQLContainer){
        // Accepts null and an already stopped container, so repeated calls do no harm.
        if(postgreSQLContainer != null && postgreSQLContainer.isRunning()){
            postgreSQLContainer.stop();
        }
    }

    /**
     * Dynamically registers the PostgreSQL container connection properties into the provided Spring context.
     *
     * @param registry the {@link DynamicPropertyRegistry} used in the test context
     * @param postgreSQLContainer the PostgreSQL container instance providing connection details
     */
    public static void setDynamicPropertyRegistry(DynamicPropertyRegistry registry, PostgreSQLContainer postgreSQLContainer){
        // The JDBC URL contains the mapped host port, so the container must already be running.
        // The values are captured once, and the suppliers always return them unchanged.
        String jdbcUrl = postgreSQLContainer.getJdbcUrl();
        String username = postgreSQLContainer.getUsername();
        String password = postgreSQLContainer.getPassword();


        registry.add(SPRING_DATASOURCE_URL_KEY, () -> jdbcUrl);
        registry.add(SPRING_DATASOURCE_USERNAME_KEY, () -> username);
        registry.add(SPRING_DATASOURCE_PASSWORD_KEY, () -> password);


        // The password is not logged.
        log.info("Testcontainer PostgreSQL started \u2014 URL: {}, Username: {}",
                jdbcUrl, username);
    }



    /**
     * Throwing here also blocks instantiation through reflection.
     */
    private PostgreSQLContainerHelper() {
        throw new UnsupportedOperationException("Cannot instantiate utility class");
    }
}
