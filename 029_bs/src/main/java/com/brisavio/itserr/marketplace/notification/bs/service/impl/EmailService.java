/*
 * Builds a fresh SimpleMailMessage for each call and sends it in the calling thread. A
 * MailException is logged and turned into false, so callers check the result instead of catching.
 */
package com.brisavio.itserr.marketplace.notification.bs.service.impl;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.mail.MailException;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.stereotype.Service;

/**
 * Sends plain-text e-mails through the SMTP server of spring.mail.*, from notification.bs.mail.sender.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class EmailService {

    private final JavaMailSender mailSender;

    /**
     * The property has no default, so the application does not start without
     * notification.bs.mail.sender.
     */
    @Value("${notification.bs.mail.sender}")
    private String sender;

    /**
     * @return false when the server refused or could not be reached
     */
    public boolean sendEmail(String to, String subject, String body) {
        SimpleMailMessage message = new SimpleMailMessage();
        message.setFrom(sender);
        message.setTo(to);
        message.setSubject(subject);
        message.setText(body);
        try {
            mailSender.send(message);
            return true;
        } catch (MailException e) {
            // Passing the exception last makes SLF4J log its stack trace along with the recipient.
            log.error("Error sending email to {}", to, e);
            return false;
        }
    }
}
