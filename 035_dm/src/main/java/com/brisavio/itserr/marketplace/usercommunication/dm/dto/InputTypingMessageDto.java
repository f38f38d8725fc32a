/*
 * Holds one mutable content string, read and written through Lombok-generated accessors.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class InputTypingMessageDto {
	private String content;
}
