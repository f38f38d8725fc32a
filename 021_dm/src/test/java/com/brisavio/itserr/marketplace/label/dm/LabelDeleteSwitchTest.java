/*
 * Checks that, while deletion is not switched on, the delete endpoint answers an error and the
 * label stays in the database.
 */
package com.brisavio.itserr.marketplace.label.dm;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.label.dm.entity.LabelEntity;
import com.brisavio.itserr.marketplace.label.dm.repository.LabelRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * label.dm.allow-delete is left at its default (false): every delete is refused and the label stays.
 */
@SpringBootTest(properties = {"spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/label_dm_test",
    "core.web.security.jwt.jwks-uri="})
@AutoConfigureMockMvc
class LabelDeleteSwitchTest {

  @Autowired
  MockMvc mockMvc;

  @Autowired
  LabelRepository labelRepository;

  @Test
  void deleteIsRefusedUnlessAllowed() throws Exception {
    // Saves the label straight through the repository, because this class has no per-test reset of
    // the table.
    LabelEntity label = labelRepository.save(LabelEntity.builder().name("kept").context("switch").build());

    // The refusal comes back as 500, with "Delete not allowed" as the first entry of messages.
    mockMvc.perform(delete("/label/labels/{id}", label.getId())).andExpect(status().isInternalServerError())
        .andExpect(jsonPath("$.messages[0]").value("Delete not allowed"));
    // orElseThrow fails the test if the label was removed despite the refusal.
    labelRepository.findById(label.getId()).orElseThrow();
    // Removes the test label directly, since the same database is used by the other label tests.
    labelRepository.delete(label);
  }
}
