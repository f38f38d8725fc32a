/*
 * Holds a consumer handler bean name and a resource status change event type, with
 * Lombok-generated accessors and constructors.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.config.properties;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MessagingCatalogBsProperties {

  /**
   * Bean validation rejects null, empty or whitespace-only values here.
   */
  @NotBlank
  private String consumerHandlerBeanName;

  @NotBlank
  private String resourceStatusChangeEventType;
}
