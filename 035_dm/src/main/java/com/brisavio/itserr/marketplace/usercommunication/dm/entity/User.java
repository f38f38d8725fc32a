/*
 * Maps one users row holding names, an online flag, the last-seen time and the creation time;
 * prePersist stamps createdAt when it is still null.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.time.Instant;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * A chat user (id = the user's id in the tokens) with its presence.
 */
@Entity
@Table(name = "users")
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
public class User extends AbstractUUIDEntity {

    @Column(name = "first_name")
    private String firstName;

    @Column(name = "last_name")
    private String lastName;

    /**
     * Primitive, so a user built without it is offline; lastSeen may stay null until a status
     * update.
     */
    @Column(name = "online", nullable = false)
    private boolean online;

    @Column(name = "last_seen")
    private Instant lastSeen;

    @Column(name = "created_at", nullable = false)
    private Instant createdAt;

    @Override
    public void prePersist() {
        super.prePersist();
        // A createdAt that is already set, for example by the builder, is kept.
        if (createdAt == null) {
            createdAt = Instant.now();
        }
    }
}
