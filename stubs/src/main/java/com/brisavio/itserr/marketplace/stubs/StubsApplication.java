package com.brisavio.itserr.marketplace.stubs;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * One app holding the stand-ins for the systems outside this program, one subpackage each
 * (signin, ...). It scans its whole package.
 */
@SpringBootApplication
public class StubsApplication {

    public static void main(String[] args) {
        SpringApplication.run(StubsApplication.class, args);
    }
}
