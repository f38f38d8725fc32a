/*
 * Mute flag for a conversation; a primitive field, so it defaults to false.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.dto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class InputMuteConversationDto {
    private boolean muted;
}
