package com.brisavio.itserr.marketplace.core.web.exception;

import java.util.List;

/**
 * The body of every error answer.
 *
 * @param messages what went wrong
 * @param details  further lines, such as a downstream service's messages
 * @param url      the URL of the request that failed
 */
public record ErrorResponseDto(List<String> messages, List<String> details, String url) {
}
