/*
 * Request body carrying a list of message ids; @NotEmpty rejects a null or empty list wherever it
 * is validated.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.dto;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
@Data
public class InputBulkMessagesDto {
	@NotEmpty
	private List<UUID> ids;
}
