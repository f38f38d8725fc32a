package com.brisavio.itserr.marketplace.event.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;

import java.util.UUID;

/**
 * Thrown when an in-person registration is asked for a program that is full; answered 409.
 */
public class WP2ProgramCapacityExceededException extends WP2BusinessException {

    public WP2ProgramCapacityExceededException(UUID programId, Integer maxParticipants) {
        super("The program %s is full (max participants: %s)".formatted(programId, maxParticipants));
    }
}
