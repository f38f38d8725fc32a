/*
 * Persisted label holding a name, a context and a creation time, with identity and equality that
 * also take in the fields of AbstractUUIDEntity. Its prePersist lets the base class run first and
 * then stamps the creation time.
 */
package com.brisavio.itserr.marketplace.label.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.time.Instant;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@EqualsAndHashCode(callSuper = true)
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@Entity
@Table(name = "label")
public class LabelEntity extends AbstractUUIDEntity {

  @Column(nullable = false, name = "name", length = 100)
  private String name;

  @Column(nullable = false, name = "context", length = 100)
  private String context;

  @Column(nullable = false, name = "creation_timestamp")
  private Instant creationTimestamp;

  @Override
  public void prePersist() {
    super.prePersist();
    // The time is only filled when unset, so a timestamp given through the builder is kept, and
    // the not-null column still gets a value when none was given.
    if (creationTimestamp == null) {
      this.creationTimestamp = Instant.now();
    }
  }
}
