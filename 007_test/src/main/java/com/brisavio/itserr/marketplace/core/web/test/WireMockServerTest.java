/*
 * Manages a WireMock server for JUnit 5 test classes: @BeforeAll starts one on a free port,
 * @BeforeEach clears its stubs and recorded requests, and @AfterAll stops it and clears the
 * holder. The server lives in static, synchronized Holder state, so one server at a time is shared
 * by all classes using this interface. Once single-instance mode is switched on, a started server
 * is reused by later classes and is not stopped by them.
 */
package com.brisavio.itserr.marketplace.core.web.test;

import com.github.tomakehurst.wiremock.WireMockServer;
import com.github.tomakehurst.wiremock.core.WireMockConfiguration;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.lang.NonNull;

public interface WireMockServerTest {

    /**
     * Keeps the shared WireMock server instance across test classes.
     */
    class Holder {

        private static WireMockServer server;
        /**
         * Never reset once set, so single-instance mode lasts for the rest of the JVM.
         */
        private static boolean singleInstance;

        public static synchronized void set(final WireMockServer server) {
            Holder.server = server;
        }

        @NonNull
        public static synchronized Optional<WireMockServer> unset() {
            final var oldServer = Holder.server;
            Holder.server = null;
            return Optional.ofNullable(oldServer);
        }

        @NonNull
        public static synchronized Optional<WireMockServer> get() {
            return Optional.ofNullable(Holder.server);
        }

        public static synchronized void setSingleInstance() {
            singleInstance = true;
        }

        public static synchronized boolean isSingleInstance() {
            return singleInstance;
        }

    }

    @NonNull
    static WireMockConfiguration getWireMockConfiguration() {
        final int port;
        // Port 0 asks the operating system for any free port; the socket is closed before WireMock
        // binds that port.
        try (final var socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        } catch (final IOException exception) {
            throw new IllegalStateException("Cannot find free port", exception);
        }
        return WireMockConfiguration.options().port(port);
    }

    @BeforeAll
    static void initWireMockServer() {
        // Without single-instance mode, a new server replaces whatever the holder had.
        if (Holder.isSingleInstance() && Holder.get().isPresent()) return;
        final var wireMockServer = new WireMockServer(getWireMockConfiguration());
        Holder.set(wireMockServer);
        wireMockServer.start();
    }

    @BeforeEach
    default void resetWireMockServer() {
        Holder.get().ifPresent(WireMockServer::resetAll);
    }

    @AfterAll
    static void stopWireMockServer() {
        // In single-instance mode the server stays running and held for the next class.
        if (Holder.isSingleInstance()) return;
        Holder.unset().ifPresent(WireMockServer::stop);
    }

    static WireMockServer getWireMockServer() {
        // Throws IllegalStateException if called before initWireMockServer or after the server was
        // unset.
        return Holder.get().orElseThrow(IllegalStateException::new);
    }

    static int getWireMockServerPort() {
        return Holder.get().map(WireMockServer::port).orElseThrow(IllegalStateException::new);
    }

    static void setSingleInstance() {
        Holder.setSingleInstance();
    }

    default WireMockServer wireMockServer() {
        return getWireMockServer();
    }

    default int wireMockServerPort() {
        return getWireMockServerPort();
    }

}
