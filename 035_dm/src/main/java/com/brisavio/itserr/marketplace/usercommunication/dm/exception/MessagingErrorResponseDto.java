package com.brisavio.itserr.marketplace.usercommunication.dm.exception;

import java.util.List;

/**
 * Data Transfer Object for representing error responses in messaging.
 *
 * <p> This record encapsulates details of an error that occurred during messaging,
 * including HTTP status code, error messages, destination, request message ID, and
 * stack trace information.
 *
 * @param code           The HTTP status code for the error.
 * @param messages       A list of error messages providing details about the error.
 * @param destination    The destination of the message where the error occurred.
 * @param requestMessageId The ID of the request message that caused the error.
 * @param stackTrace     A list of stack trace elements for debugging purposes.
 *
 */
public record MessagingErrorResponseDto(
        int code,
        List<String> messages,
        String destination,
        String requestMessageId,
        List<String> stackTrace) {
}
