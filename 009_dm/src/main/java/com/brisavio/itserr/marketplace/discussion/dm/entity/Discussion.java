package com.brisavio.itserr.marketplace.discussion.dm.entity;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.PrePersist;
import jakarta.persistence.Table;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * JPA entity for the discussions table. A discussion belongs to one resource (resourceId and
 * resourceType) or is a free "social" one; deleting it deletes its threads and reactions.
 */
@Entity
@Table(name = "discussions")
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Discussion {
    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    private UUID id;

    private String title;

    @Column(columnDefinition = "TEXT")
    private String content;

    private String createdBy;
    private String updatedBy;
    private Instant createdAt;

    private UUID resourceId;
    private String resourceType;
    private String visibility;
    private String url;

    @OneToMany(mappedBy = "discussion", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Thread> threads;

    @OneToMany(mappedBy = "discussion", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DiscussionReaction> reactions;

    @PrePersist
    public void onCreate() {
        // Like Thread: the creation time is the moment of the first persist, whatever was sent.
        this.createdAt = Instant.now();
    }
}
