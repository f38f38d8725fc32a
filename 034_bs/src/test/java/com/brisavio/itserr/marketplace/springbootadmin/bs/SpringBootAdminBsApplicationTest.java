/*
 * Boots the whole application on a random port and drives it over HTTP. One test checks that the
 * admin UI page is served and that a posted instance registration shows up as the only
 * application; the other checks that the log download endpoint answers 200 OK.
 */
package com.brisavio.itserr.marketplace.springbootadmin.bs;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
    properties = "core.web.security.jwt.jwks-uri=")
class SpringBootAdminBsApplicationTest {

  @Autowired
  TestRestTemplate restTemplate;

  @Test
  void servesAdminUiAndRegistersInstances() {
    assertThat(restTemplate.getForObject("/", String.class)).contains("<html");

    var registered = restTemplate.postForEntity("/instances",
        Map.of("name", "label-dm", "healthUrl", "http://127.0.0.1:1/actuator/health"), Map.class);
    assertThat(registered.getStatusCode()).isEqualTo(HttpStatus.CREATED);
    // containsExactly requires label-dm to be the only registered application, so any other
    // registration in the shared context would fail this assertion.
    assertThat(restTemplate.getForObject("/applications", Map[].class)).extracting(app -> app.get("name"))
        .containsExactly("label-dm");
  }

  @Test
  void downloadsLogFile() {
    assertThat(restTemplate.getForEntity("/api/v1/bs/springbootadmin/diagnostics/download-logs", byte[].class)
        .getStatusCode()).isEqualTo(HttpStatus.OK);
  }
}
