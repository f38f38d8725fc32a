/*
 * Holds the catalog event settings: the consumer handler bean name and the created, updated and
 * deleted event type names. Each field is marked @NotBlank.
 */
package com.brisavio.itserr.marketplace.search.bs.config.properties;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Messaging properties for catalog BS resource events.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MessagingCatalogBsProperties {

  /**
   * The name of the handler bean for consuming catalog messages; it must be non-blank.
   */
  @NotBlank
  private String consumerHandlerBeanName;

  @NotBlank
  private String resourceCreatedEventType;
  @NotBlank
  private String resourceUpdatedEventType;
  @NotBlank
  private String resourceDeletedEventType;
}
