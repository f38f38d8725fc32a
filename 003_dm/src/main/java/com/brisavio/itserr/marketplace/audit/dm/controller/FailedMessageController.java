/*
 * Serves the failed-message endpoints declared in FailedMessageApi, taking mappings, validation
 * and status codes from the interface and passing every call straight to FailedMessageService. Its
 * own work is building a Pageable and trimming String request parameters before binding.
 */
package com.brisavio.itserr.marketplace.audit.dm.controller;

import com.brisavio.itserr.marketplace.audit.dm.api.FailedMessageApi;
import com.brisavio.itserr.marketplace.audit.dm.dto.InputFailedMessageDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.OutputFailedMessageDto;
import com.brisavio.itserr.marketplace.audit.dm.service.FailedMessageService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.propertyeditors.StringTrimmerEditor;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.RestController;

/**
 * FailedMessageController class.
 */
@RequiredArgsConstructor
@RestController
@Slf4j
public class FailedMessageController implements FailedMessageApi {

    /**
     * Final, so Lombok's generated constructor injects it.
     */
    private final FailedMessageService failedMessageService;

    /**
     * Initializes the binder.
     *
     * @param binder the binder
     */
    @InitBinder
    @SuppressWarnings("unused")
    public void initBinder(WebDataBinder binder) {
        // Passing false keeps an all-blank value as an empty string instead of turning it into
        // null.
        binder.registerCustomEditor(String.class, new StringTrimmerEditor(false));
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Page<OutputFailedMessageDto> findAll(final int pageNumber, final int pageSize,
                                                final String sort, final Sort.Direction direction) {
        // A single sort property is used, so pageNumber 2, pageSize 10, DESC, "id" asks for rows
        // 20 to 29 ordered by id descending.
        Pageable pageable = PageRequest.of(pageNumber, pageSize, direction, sort);
        return failedMessageService.findAll(pageable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public OutputFailedMessageDto findById(final UUID id) {
        return failedMessageService.findById(id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public OutputFailedMessageDto createFailedMessage(final InputFailedMessageDto inputFailedMessageDto) {
        // The body has already passed the interface's @Valid check.
        return failedMessageService.create(inputFailedMessageDto);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteById(UUID id) {
        // Returns nothing, so success is a 200 with an empty body.
        failedMessageService.deleteById(id);
    }
}
