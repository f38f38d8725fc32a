package com.brisavio.itserr.marketplace.event.bs.client.dto.institutionalpage;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The version of an institutional page to search; the service reads the label or the name, ignoring case.
 */
public enum InstitutionalPageView {
  ORIGINAL("Original"),
  LATEST("Latest"),
  APPROVED("Approved"),
  PENDING("Pending"),
  REJECTED("Rejected"),
  DRAFT("Draft");

  private final String label;

  InstitutionalPageView(String label) {
    this.label = label;
  }

  @JsonValue
  public String getLabel() {
    return label;
  }
}
