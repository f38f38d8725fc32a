/*
 * Turns the institutional-page exceptions that escape web requests into HTTP error responses.
 * Spring routes each thrown exception to the method declared for its type. Every method logs the
 * exception with its request through logError, then returns createResponseEntityError with a fixed
 * status and the exception's own message, so the response text is whatever that exception's
 * constructor formatted. Four not-found types map to 404, the WP-leader and member checks to 403,
 * the paragraph-position error to 400, and the other nine types to 409.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.WebRequest;

import static com.brisavio.itserr.marketplace.core.web.exception.ExceptionUtils.createResponseEntityError;
import static com.brisavio.itserr.marketplace.core.web.exception.ExceptionUtils.logError;
import static org.springframework.http.HttpStatus.BAD_REQUEST;
import static org.springframework.http.HttpStatus.NOT_FOUND;

@RestControllerAdvice
public class CustomExceptionHandler {

    @ExceptionHandler(InstitutionalPageNotFoundException.class)
    public ResponseEntity<ErrorResponseDto> handleInstitutionalPageNotFoundException(
        final InstitutionalPageNotFoundException ex,
        final WebRequest request
    ) {
        // The WebRequest goes only to logError; the client receives just the status and the
        // message.
        logError(ex, request);
        // Example: a missing page id yields 404 with the message "InstitutionalPage with id:
        // '<id>' not found", taken unchanged from the exception.
        return createResponseEntityError(NOT_FOUND, ex.getMessage());
    }

    @ExceptionHandler(ParagraphNotFoundException.class)
    public ResponseEntity<ErrorResponseDto> handleParagraphNotFoundException(
        final ParagraphNotFoundException ex,
        final WebRequest request
    ) {
        logError(ex, request);
        // A paragraph miss also gives 404, and its message names both the paragraph id and the
        // page id.
        return createResponseEntityError(NOT_FOUND, ex.getMessage());
    }

    @ExceptionHandler(InstitutionalPageHasChildrenException.class)
    public ResponseEntity<ErrorResponseDto> handleInstitutionalPageHasChildrenException(
        final InstitutionalPageHasChildrenException ex,
        final WebRequest request
    ) {
        logError(ex, request);
        // Answers 409, not 404: the page was found, but its current state conflicts with the
        // request.
        return createResponseEntityError(HttpStatus.CONFLICT, ex.getMessage());
    }

    @ExceptionHandler(MembersAlreadyWpLeaderInHierarchyException.class)
    public ResponseEntity<ErrorResponseDto> handleMembersAlreadyWpLeaderInHierarchyException(
        final MembersAlreadyWpLeaderInHierarchyException ex,
        final WebRequest request
    ) {
        logError(ex, request);
        return createResponseEntityError(HttpStatus.CONFLICT, ex.getMessage());
    }

    @ExceptionHandler(NotInstitutionalPageWPLeaderException.class)
    public ResponseEntity<ErrorResponseDto> handleNotInstitutionalPageWPLeaderException(
        final NotInstitutionalPageWPLeaderException ex,
        final WebRequest request
    ) {
        logError(ex, request);
        // This handler and the member check below are the only ones that answer 403.
        return createResponseEntityError(HttpStatus.FORBIDDEN, ex.getMessage());
    }

    @ExceptionHandler(NotInstitutionalPageMemberException.class)
    public ResponseEntity<ErrorResponseDto> handleNotInstitutionalPageMemberException(
        final NotInstitutionalPageMemberException ex,
        final WebRequest request
    ) {
        logError(ex, request);
        // Answers 403 even though NotInstitutionalPageMemberException extends the not-found base
        // type; the status comes from this handler, not from the class hierarchy.
        return createResponseEntityError(HttpStatus.FORBIDDEN, ex.getMessage());
    }

    @ExceptionHandler(MemberRequestsNotFoundException.class)
    public ResponseEntity<ErrorResponseDto> handleMemberRequestsNotFoundException(
        final MemberRequestsNotFoundException ex,
        final WebRequest request
    ) {
        logError(ex, request);
        // Both member-request and member lookups answer 404, with the page id and the whole id set
        // in the message.
        return createResponseEntityError(NOT_FOUND, ex.getMessage());
    }

    @ExceptionHandler(MembersNotFoundException.class)
    public ResponseEntity<ErrorResponseDto> handleMembersNotFoundException(
        final MembersNotFoundException ex,
        final WebRequest request
    ) {
        logError(ex, request);
        return createResponseEntityError(NOT_FOUND, ex.getMessage());
    }

    @ExceptionHandler(InvalidParagraphPositionException.class)
    public ResponseEntity<ErrorResponseDto> handleInvalidParagraphPositionException(
        final InvalidParagraphPositionException ex,
        final WebRequest request
    ) {
        logError(ex, request);
        // The only 400 here; the message carries the rejected position and the allowed bounds.
        return createResponseEntityError(BAD_REQUEST, ex.getMessage());
    }

    @ExceptionHandler(InvalidModerationStatusException.class)
    public ResponseEntity<ErrorResponseDto> handleInvalidModerationStatusException(
        final InvalidModerationStatusException ex,
        final WebRequest request
    ) {
        logError(ex, request);
        // InvalidModerationStatusException and UnexpectedModerationStatusException both map to
        // 409.
        return createResponseEntityError(HttpStatus.CONFLICT, ex.getMessage());
    }

    @ExceptionHandler(UsersAlreadyMemberException.class)
    public ResponseEntity<ErrorResponseDto> handleUserAlreadyMemberException(
        final UsersAlreadyMemberException ex,
        final WebRequest request
    ) {
        logError(ex, request);
        // Duplicate-membership and duplicate-request errors both answer 409.
        return createResponseEntityError(HttpStatus.CONFLICT, ex.getMessage());
    }

    @ExceptionHandler(MemberRequestsAlreadyExistException.class)
    public ResponseEntity<ErrorResponseDto> handleMemberRequestsAlreadyExistException(
        final MemberRequestsAlreadyExistException ex,
        final WebRequest request
    ) {
        logError(ex, request);
        return createResponseEntityError(HttpStatus.CONFLICT, ex.getMessage());
    }

    @ExceptionHandler(UnexpectedModerationStatusException.class)
    public ResponseEntity<ErrorResponseDto> handleUnexpectedModerationStatusException(
        final UnexpectedModerationStatusException ex,
        final WebRequest request
    ) {
        logError(ex, request);
        return createResponseEntityError(HttpStatus.CONFLICT, ex.getMessage());
    }

    @ExceptionHandler(CannotRemoveMaintainerException.class)
    public ResponseEntity<ErrorResponseDto> handleCannotRemoveMaintainerException(
        final CannotRemoveMaintainerException ex,
        final WebRequest request
    ) {
        logError(ex, request);
        return createResponseEntityError(HttpStatus.CONFLICT, ex.getMessage());
    }

    @ExceptionHandler(TargetUserNotMemberException.class)
    public ResponseEntity<ErrorResponseDto> handleTargetUserNotMemberException(
            final TargetUserNotMemberException ex,
            final WebRequest request
    ) {
        logError(ex, request);
        // Answers 409 although TargetUserNotMemberException extends the not-found base type,
        // unlike the 403 given for NotInstitutionalPageMemberException.
        return createResponseEntityError(HttpStatus.CONFLICT, ex.getMessage());
    }

    @ExceptionHandler(UpdateLockedException.class)
    public ResponseEntity<ErrorResponseDto> handleUpdateLockedException(
            final UpdateLockedException ex,
            final WebRequest request
    ) {
        logError(ex, request);
        // A locked update is reported as a 409 conflict.
        return createResponseEntityError(HttpStatus.CONFLICT, ex.getMessage());
    }
}
