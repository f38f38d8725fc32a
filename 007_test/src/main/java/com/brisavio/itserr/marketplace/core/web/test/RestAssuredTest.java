/*
 * Before each test, points RestAssured's default port at the running server's port from
 * WebBasedTest.
 */
package com.brisavio.itserr.marketplace.core.web.test;

import io.restassured.RestAssured;

import org.junit.jupiter.api.BeforeEach;

public interface RestAssuredTest extends WebBasedTest {

    @BeforeEach
    default void initRestAssured() {
        RestAssured.port = getPort();
    }
    
}
