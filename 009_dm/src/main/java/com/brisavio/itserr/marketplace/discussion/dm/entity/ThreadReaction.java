/*
 * Maps one user's reaction to a single thread, linked by its thread_id foreign key.
 */
package com.brisavio.itserr.marketplace.discussion.dm.entity;

import com.brisavio.itserr.marketplace.discussion.dm.enums.ReactionType;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.time.Instant;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * JPA entity for the thread_reactions table: one user's reaction to a thread.
 */
@Entity
@Table(name = "thread_reactions")
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ThreadReaction {
    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    private UUID id;

    /**
     * The thread is loaded only when first read, so reading it after the persistence context
     * closes can fail. The join column is not nullable, so every reaction needs a thread.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "thread_id", nullable = false)
    private Thread thread;

    private String userId;

    /**
     * The constant name is stored, so reordering ReactionType is harmless, but renaming a constant
     * leaves old rows with no matching value.
     */
    @Enumerated(EnumType.STRING)
    private ReactionType reaction;

    /**
     * No persist callback fills it here, so it stays null unless the caller sets it.
     */
    private Instant createdAt;
}
