/*
 * Exposes AdminApi's publish endpoint as a REST controller that passes each call to the injected
 * InstitutionalPageService.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.controller;

import com.brisavio.itserr.marketplace.institutional_page.bs.api.AdminApi;
import com.brisavio.itserr.marketplace.institutional_page.bs.service.InstitutionalPageService;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequiredArgsConstructor
public class AdminController implements AdminApi {
    private final InstitutionalPageService institutionalPageService;

    /**
     * The route and 204 status are inherited from AdminApi; an exception thrown by the service
     * replaces the empty success reply.
     */
    @Override
    public void publishAllInstitutionalPagesMessages() {
        institutionalPageService.publishAllInstitutionalPagesMessages();
    }
}
