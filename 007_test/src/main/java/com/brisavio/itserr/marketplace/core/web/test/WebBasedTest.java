/*
 * Looks up the port of the running web server from the captured Spring context.
 */
package com.brisavio.itserr.marketplace.core.web.test;

import java.util.Optional;

import org.springframework.core.env.Environment;
import org.springframework.core.env.EnvironmentCapable;

public interface WebBasedTest {

    default int getPort() {
        // Throws IllegalStateException when no context has been captured yet or the
        // local.server.port property is absent.
        return Optional.ofNullable(ApplicationContextProvider.getApplicationContext())
            .map(EnvironmentCapable::getEnvironment)
            .map((Environment e) -> e.getProperty("local.server.port", Integer.class))
            .orElseThrow(IllegalStateException::new);
    }

}
