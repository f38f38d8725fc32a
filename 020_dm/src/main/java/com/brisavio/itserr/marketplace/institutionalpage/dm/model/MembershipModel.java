/*
 * Pairs a member UUID with a wpLead flag, using Lombok accessors and builder.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.model;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class MembershipModel {

    private UUID memberId;
    /**
     * Boxed Boolean, so it may be null.
     */
    private Boolean wpLead;
    
}
