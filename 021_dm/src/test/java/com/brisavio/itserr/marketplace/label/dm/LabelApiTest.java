/*
 * Drives the label endpoints through MockMvc against a real PostgreSQL database, emptying the
 * label table before each test. It covers the create, read and delete cycle, and the rule that
 * name and context together are unique regardless of case. It also covers rejection of a blank
 * name, filtering by context and name prefix with paging, and the log download.
 */
package com.brisavio.itserr.marketplace.label.dm;

import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.label.dm.repository.LabelRepository;
import com.jayway.jsonpath.JsonPath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Points the data source at a local test database, leaves the JWT key-set URI empty and switches
 * label deletion on, so the delete endpoint can succeed.
 */
@SpringBootTest(properties = {"spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/label_dm_test",
    "core.web.security.jwt.jwks-uri=", "label.dm.allow-delete=true"})
@AutoConfigureMockMvc
class LabelApiTest {

  @Autowired
  MockMvc mockMvc;

  @Autowired
  LabelRepository labelRepository;

  @BeforeEach
  void clean() {
    // The database outlives each test, so without this cleanup labels from an earlier test would
    // clash with the names created here or inflate the counts.
    labelRepository.deleteAll();
  }

  // Posts a label whose JSON body is built by formatting name and context into a template; the
  // caller asserts on the returned result.
  ResultActions create(String name, String context) throws Exception {
    return mockMvc.perform(post("/label/labels").contentType(MediaType.APPLICATION_JSON)
        .content("{\"name\":\"%s\",\"context\":\"%s\"}".formatted(name, context)));
  }

  @Test
  void createsReadsAndDeletesLabel() throws Exception {
    String body = create("english", "languages").andExpect(status().isCreated())
        .andExpect(jsonPath("$.creationTimestamp").isNotEmpty()).andReturn().getResponse().getContentAsString();
    // Reads the id the service generated back out of the creation response.
    String id = JsonPath.read(body, "$.id");

    mockMvc.perform(get("/label/labels/{id}", id)).andExpect(status().isOk())
        .andExpect(jsonPath("$.name").value("english")).andExpect(jsonPath("$.context").value("languages"));
    // A successful delete answers 204; after it, both a read and a second delete answer 404.
    mockMvc.perform(delete("/label/labels/{id}", id)).andExpect(status().isNoContent());
    mockMvc.perform(get("/label/labels/{id}", id)).andExpect(status().isNotFound());
    mockMvc.perform(delete("/label/labels/{id}", id)).andExpect(status().isNotFound());
  }

  @Test
  void sameNameAndContextInAnyCaseConflicts() throws Exception {
    create("Urgent", "tasks").andExpect(status().isCreated());
    // "urgent"/"TASKS" differs from "Urgent"/"tasks" only in case and answers 409, while the same
    // name in another context is accepted.
    create("urgent", "TASKS").andExpect(status().isConflict());
    create("urgent", "other").andExpect(status().isCreated());
  }

  @Test
  void blankNameIsRejected() throws Exception {
    // A name made only of whitespace counts as blank and answers 400.
    create(" ", "tasks").andExpect(status().isBadRequest());
  }

  @Test
  void findsByContextAndNamePrefixWithPaging() throws Exception {
    create("english", "languages");
    create("English (US)", "languages");
    create("french", "languages");
    create("english", "other");

    // Context matches ignoring case, and name matches as a prefix ignoring case. So "english" and
    // "English (US)" match, "french" does not, and the "english" in context "other" is left out.
    // Two matches at one per page give two pages, and sorting by name descending puts "english" on
    // the first.
    mockMvc.perform(get("/label/labels").param("context", "LANGUAGES").param("name", "eng")
            .param("pageSize", "1").param("sort", "name").param("direction", "DESC"))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.content.length()").value(1))
        .andExpect(jsonPath("$.content[0].name").value("english"))
        .andExpect(jsonPath("$.page.totalElements").value(2))
        .andExpect(jsonPath("$.page.totalPages").value(2));
    // A blank name acts as no name filter, so all three labels in "languages" are counted.
    mockMvc.perform(get("/label/labels").param("context", "languages").param("name", " "))
        .andExpect(jsonPath("$.page.totalElements").value(3));
  }

  @Test
  void downloadsLogFile() throws Exception {
    // Expects the log as a binary attachment whose file name begins with label-dm.
    mockMvc.perform(get("/label/diagnostics/download-logs")).andExpect(status().isOk())
        .andExpect(content().contentType(MediaType.APPLICATION_OCTET_STREAM))
        .andExpect(header().string("Content-Disposition", startsWith("attachment; filename=\"label-dm")));
  }
}
