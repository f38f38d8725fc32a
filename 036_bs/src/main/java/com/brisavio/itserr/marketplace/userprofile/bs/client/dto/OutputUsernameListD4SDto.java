package com.brisavio.itserr.marketplace.userprofile.bs.client.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The answer of the social-networking service: the usernames found, or a failure message.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputUsernameListD4SDto {

    private boolean success;
    private String message;
    private List<String> result;
}
