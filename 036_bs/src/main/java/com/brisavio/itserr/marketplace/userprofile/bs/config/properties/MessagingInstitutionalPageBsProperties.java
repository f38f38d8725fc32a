/*
 * Holds a consumer handler bean name and five event type names: resource status, join request
 * status, member invitation status, membership change and membership removal.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.config.properties;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MessagingInstitutionalPageBsProperties {

  /**
   * Every field must be non-blank when validated, yet the no-argument constructor leaves all six
   * null until set.
   */
  @NotBlank
  private String consumerHandlerBeanName;

  @NotBlank
  private String resourceStatusChangeEventType;

  @NotBlank
  private String joinRequestStatusChangeEventType;

  @NotBlank
  private String memberInvitationStatusChangeEventType;

  @NotBlank
  private String membershipChangeEventType;

  @NotBlank
  private String membershipRemovalEventType;

}
