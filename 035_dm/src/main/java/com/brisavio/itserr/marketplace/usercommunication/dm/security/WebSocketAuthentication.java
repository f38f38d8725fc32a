package com.brisavio.itserr.marketplace.usercommunication.dm.security;

import java.util.Set;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * The authenticated STOMP session user. Its name is the user id, which keys the user destinations
 * and the user registry.
 */
public class WebSocketAuthentication extends AbstractAuthenticationToken {

    private final WebSocketUser user;

    public WebSocketAuthentication(WebSocketUser user, Set<GrantedAuthority> authorities) {
        super(authorities);
        this.user = user;
        setAuthenticated(true);
    }

    @Override
    public Object getCredentials() {
        return null;
    }

    @Override
    public WebSocketUser getPrincipal() {
        return user;
    }

    @Override
    public String getName() {
        return user.getUserId().toString();
    }
}
