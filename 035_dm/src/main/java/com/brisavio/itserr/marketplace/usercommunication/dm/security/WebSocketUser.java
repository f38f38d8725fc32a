/*
 * Serializable Principal carrying the authenticated user's id and names, built with SuperBuilder.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.security;

import java.io.Serializable;
import java.security.Principal;
import java.util.UUID;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class WebSocketUser implements Principal, Serializable {

    private static final long serialVersionUID = 1L;

    private final UUID userId;

    private final String username;

    private final String displayName;

    private final String firstName;

    private final String lastName;

    @Override
    public String getName() {
        return displayName;
    }
}
