/*
 * Carries an invitation for a list of user UUIDs, with a leader flag and message text; Lombok
 * supplies accessors, a builder and an all-arguments constructor.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@AllArgsConstructor
@Builder
public class InviteMembersIPDmDto {
    @Getter
    @Setter
    private List<UUID> userIds;

    /**
     * This is a boxed Boolean, so it can stay null rather than defaulting to false.
     */
    @Getter
    @Setter
    private Boolean wpLeader;

    @Getter
    @Setter
    private String message;
}
