/*
 * JPA entity for a post in a discussion, stored in the threads table, that can sit under another
 * post through parent and replies to form a reply tree. Each row belongs to one Discussion and
 * owns its reactions, and the persist callback stamps createdAt.
 */
package com.brisavio.itserr.marketplace.discussion.dm.entity;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.PrePersist;
import jakarta.persistence.Table;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Table(name = "threads")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Thread {
    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    private UUID id;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "discussion_id", nullable = false)
    private Discussion discussion;

    /**
     * Left out of Lombok's equals, hashCode and toString, as replies is. A parent holds its child
     * in replies and the child points back, so including both would recurse without end.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "parent_id")
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private Thread parent;

    /**
     * Cascade ALL without orphan removal: saving or deleting a thread carries over to its replies,
     * but taking a reply out of this list does not delete its row.
     */
    @OneToMany(mappedBy = "parent", cascade = CascadeType.ALL)
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private List<Thread> replies;

    private String createdBy;
    private Instant createdAt;

    @Column(name = "modified_at")
    private Instant modifiedAt;

    @Column(columnDefinition = "TEXT")
    private String content;

    /**
     * With orphan removal, a reaction taken out of this list is deleted from the database on
     * flush.
     */
    @OneToMany(mappedBy = "thread", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ThreadReaction> reactions;

    /**
     * Runs before the first insert and overwrites any createdAt already set, such as one copied
     * from a DTO.
     */
    @PrePersist
    public void onCreate() {
        this.createdAt = Instant.now();
    }


}
