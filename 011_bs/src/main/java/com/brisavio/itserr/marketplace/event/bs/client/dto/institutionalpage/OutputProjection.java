/*
 * Choice of output detail level whose JSON form is its label, so SUMMARY serializes as "Summary".
 */
package com.brisavio.itserr.marketplace.event.bs.client.dto.institutionalpage;

import com.fasterxml.jackson.annotation.JsonValue;

public enum OutputProjection {
  SUMMARY("Summary"),
  FULL("Full");

  private final String label;

  OutputProjection(String label) {
    this.label = label;
  }

  @JsonValue
  public String getLabel() {
    return label;
  }

  /**
   * Matches labels ignoring case, so "full" yields FULL; an unknown or null label throws
   * IllegalArgumentException.
   */
  public static OutputProjection ofLabel(String label) {
    for (OutputProjection outputProjection : OutputProjection.values()) {
      if (outputProjection.label.equalsIgnoreCase(label)) {
        return outputProjection;
      }
    }
    throw new IllegalArgumentException("Unsupported value: " + label);
  }
}
