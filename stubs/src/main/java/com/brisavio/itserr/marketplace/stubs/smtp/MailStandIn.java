/*
 * Runs GreenMail's SMTP and IMAP servers from construction until destroy and keeps every message
 * in memory; unlike a real mail server it relays nothing onward, so mail never reaches its
 * recipients and is lost at shutdown.
 */
package com.brisavio.itserr.marketplace.stubs.smtp;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Address;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the mail server that notification-bs sends its e-mails to: GreenMail's SMTP server on
 * stubs.smtp.host:port (127.0.0.1:3025), keeping every message it receives, and its IMAP server on
 * stubs.smtp.imap-port (3143) for mail clients (no passwords checked). The received messages can
 * also be read at GET /mail/messages?to=ADDRESS (every message without "to"), oldest first.
 */
@RestController
public class MailStandIn implements DisposableBean {

    private final GreenMail greenMail;

    public MailStandIn(@Value("${stubs.smtp.host:127.0.0.1}") String host,
                       @Value("${stubs.smtp.port:3025}") int port,
                       @Value("${stubs.smtp.imap-port:3143}") int imapPort) {
        greenMail = new GreenMail(new ServerSetup[] {
                new ServerSetup(port, host, ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(imapPort, host, ServerSetup.PROTOCOL_IMAP)});
        greenMail.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        greenMail.start();
    }

    @GetMapping("/mail/messages")
    public List<Map<String, String>> messages(@RequestParam(required = false) String to) throws MessagingException {
        List<Map<String, String>> messages = new ArrayList<>();
        for (MimeMessage message : greenMail.getReceivedMessages()) {
            String recipients = addresses(message.getRecipients(Message.RecipientType.TO));
            if (to == null || recipients.toLowerCase().contains(to.toLowerCase())) {
                Map<String, String> entry = new LinkedHashMap<>();
                entry.put("from", addresses(message.getFrom()));
                entry.put("to", recipients);
                entry.put("subject", message.getSubject());
                entry.put("body", GreenMailUtil.getBody(message));
                messages.add(entry);
            }
        }
        return messages;
    }

    private static String addresses(Address[] addresses) {
        return addresses == null ? "" : String.join(", ", Arrays.stream(addresses).map(Address::toString).toList());
    }

    @Override
    public void destroy() {
        greenMail.stop();
    }
}
