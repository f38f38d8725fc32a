/*
 * Implements user notification operations by delegating storage to a remote notification client
 * and adding side effects after creation. create stores notifications remotely, publishes a
 * created event for each one, and then tries to email every recipient whose profile has email
 * consent. The emails use per-language message and email templates, with English as the fallback.
 * Most failures after the remote create are logged rather than thrown, so the created list is
 * still returned. Patch and delete by id turn a Feign 404 into a not-found error; these, and the
 * bulk patch, wrap any other failure in an execution error.
 */
package com.brisavio.itserr.marketplace.notification.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ExecutionException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.notification.bs.client.NotificationDmClient;
import com.brisavio.itserr.marketplace.notification.bs.client.UserProfileDmClient;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.InputCreateUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.InputFindUserProfilesByTokenInfoDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.InputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.InputPatchUserNotificationsDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputNotificationEmailTemplateDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputNotificationTemplateDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.notification.bs.event.NotificationPublisher;
import com.brisavio.itserr.marketplace.notification.bs.mapper.NotificationMapper;
import com.brisavio.itserr.marketplace.notification.bs.service.LocalizedPlaceholderValueService;
import com.brisavio.itserr.marketplace.notification.bs.service.UserNotificationService;
import com.brisavio.itserr.marketplace.notification.bs.util.Constants;

import feign.FeignException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultUserNotificationService implements UserNotificationService {

    private final NotificationDmClient notificationDmClient;
    private final NotificationMapper notificationMapper;
    private final NotificationPublisher notificationPublisher;
    private final UserProfileDmClient userProfileDmClient;
    private final EmailService emailService;
    private final LocalizedPlaceholderValueService localizedPlaceholderValueService;

    @Override
    @NotNull
    public List<OutputUserNotificationDto> create(@NotNull InputCreateUserNotificationDto request,
                                                                            final String acceptLanguage) {

        // Declared final outside the try, so it is assigned exactly once and stays usable after
        // the catch.
        final List<OutputUserNotificationDto> notifications;

        try {
            log.debug("Creating notification on bs service");
            // The accept-language header is passed through unchanged to the remote create.
            notifications = this.notificationDmClient.create(request, acceptLanguage);
        } catch (final Exception e) {
            // Any failure of the remote create is wrapped and ends the call, so no events or
            // emails are attempted.
            throw new WP2ExecutionException(e);
        }

        // try send event notification
        try {
            log.debug("Publishing notification on websockets");

            // The loop sits inside one try, so the first publish failure skips the remaining
            // events while create carries on to the emails.
            for (OutputUserNotificationDto notification : notifications) {
                this.notificationPublisher.publishCreated(
                        notificationMapper.toEvent(notification)
                );
            }
        } catch (Exception e) {
            log.error("Error publishing created notification for websocket handling", e);
        }

        log.info("send email procedure\n ================START================");
        //sending email notifications if email consent is received
        List<OutputNotificationTemplateDto> messageTemplates;
        try {
            // Message templates are looked up by the request's notification type, one per language
            // code.
            messageTemplates = notificationDmClient.getMessageTemplatesByType(request.getType());
        } catch (Exception e) {
            log.error("Error retrieving message templates for email notifications", e);
            return notifications;
        }

        // A failed template lookup above is only logged, since the notifications already exist.
        // No templates means no emails.
        if (!CollectionUtils.isEmpty(messageTemplates)) {

            // Templates without a language code or text are dropped, and the keys are upper-cased.
            // Two templates with the same upper-cased code make toMap throw IllegalStateException,
            // and this step is outside any try.
            @NotNull final Map<String, String> languageTemplateMap = messageTemplates.stream()
                    .filter(
                            template -> template.getLanguageCode() != null &&
                                    template.getText() != null
                    )
                    .collect(Collectors.toMap(
                            template -> template.getLanguageCode().toUpperCase(),
                            OutputNotificationTemplateDto::getText
                    ));

            try {
                log.info("Collecting users details by mixed token info");
                // One identifier per created notification, in order. Duplicates are kept and
                // passed on as they are.
                InputFindUserProfilesByTokenInfoDto inputUserTokenInfoList =
                        new InputFindUserProfilesByTokenInfoDto(
                                notifications.stream()
                                        .map(OutputUserNotificationDto::getUser)
                                        .toList()
                        );

                List<OutputUserProfileDto> userProfiles = userProfileDmClient.findAllByTokenInfo(inputUserTokenInfoList);

                // Only profiles with email consent are kept. Collecting into a set removes
                // profiles that compare equal.
                @NotNull final Set<OutputUserProfileDto> filteredUsers = userProfiles.stream()
                        .filter(OutputUserProfileDto::isEmailConsent)
                        .collect(Collectors.toSet());

                // Failures for a single notification are handled inside the method. Only a profile
                // lookup failure or a failure while fetching or mapping email templates reaches
                // the catch below.
                preparingAndSendingEmails(filteredUsers, languageTemplateMap, notifications);

                log.info("{} emails successfully sent", filteredUsers.size());

            } catch (Exception e) {
                log.error("Error while publishing emails", e);
            }
            // Only logged when templates were found, matching the start marker's branch.
            log.info("send email procedure\n ================END================");
        }

        return notifications;
    }

    /**
     * Emails each created notification's recipient. It resolves the profile, picks the message and
     * email templates for the user's language, fills in placeholders, and builds the subject and
     * body. Each notification is handled in its own try, so one failure does not stop the others.
     */
    private void preparingAndSendingEmails(@NotNull Set<OutputUserProfileDto> usersWithEmailConsent,
                                           @NotNull Map<String, String> languageTemplateMap,
                                           List<OutputUserNotificationDto> notifications) {

        // Email templates are fetched once per call and shared by every notification in the loop.
        List<OutputNotificationEmailTemplateDto> emailTemplates = notificationDmClient.getEmailTemplates();

        // Keyed by upper-cased language code, like the message templates. A duplicate code throws
        // here, which the caller's catch logs, and then no emails are sent.
        Map<String, OutputNotificationEmailTemplateDto> languageEmailTemplateMap = emailTemplates.stream()
                .filter(dto -> dto.getLanguageCode() != null)
                .collect(Collectors.toMap(
                        dto -> dto.getLanguageCode().toUpperCase(),
                        Function.identity()
                ));

        // Iterate through notifications, sending only to users with email consent
        for (OutputUserNotificationDto notification : notifications) {
            try {
                // Linear search per notification. The first consenting profile that matches by id,
                // email or username wins.
                Optional<OutputUserProfileDto> matchedUser = usersWithEmailConsent.stream()
                        .filter(user -> matchesUserIdentifier(user, notification.getUser()))
                        .findFirst();

                if (matchedUser.isEmpty()) {
                    log.warn("No user profile found for notification user identifier: {}", notification.getUser());
                    // Recipients without consent, or without a profile, are skipped with a
                    // warning.
                    continue;
                }

                var userProfile = matchedUser.get();
                // A null language on the profile throws here. The catch at the end of this loop
                // body logs it and skips the notification.
                var userLanguage = userProfile.getLanguage().toUpperCase();

                var template = languageTemplateMap.get(userLanguage);

                // If English is also missing, the template stays null and a later step throws. The
                // catch below then logs it and skips the notification.
                if (template == null || template.isEmpty()) {
                    log.warn("No message template found for language: {}, user: {} , adding english language as default",
                            userProfile.getLanguage(),
                            userProfile.getEmail()
                    );

                    template = languageTemplateMap.get(Constants.LANGUAGE_CODE_EN);
                    // The language is switched too, so the email template and the localized values
                    // below also use the fallback.
                    userLanguage = Constants.LANGUAGE_CODE_EN;
                }

                /* Get corresponding email template for the language. If not available, can fall back to the default.*/
                var emailTemplate = languageEmailTemplateMap.get(userLanguage);

                // If there is no English email template either, reading the subject below throws
                // and the notification is skipped.
                if (emailTemplate == null) {
                    log.warn("No email template found for language: {}, user: {} , adding english language as default",
                            userProfile.getLanguage(),
                            userProfile.getEmail()
                    );

                    emailTemplate = languageEmailTemplateMap.get(Constants.LANGUAGE_CODE_EN);
                }

                /* Replace placeholders in the message template with actual values from notification.*/
                var notificationMessage = this.replacePlaceholders(template, notification.getPlaceholderValues());

                notificationMessage = localizedPlaceholderValueService.resolvePlaceholders(
                        notificationMessage,
                        userLanguage,
                        notification.getPlaceholderValues()
                );

                /* Extract subject from notification type.*/
                var subject = extractSubjectFromNotificationType(
                        notification.getType(),
                        emailTemplate.getSubjectText()
                );

                /* Construct full email body using user name and notification message.*/
                var userName = String.format(
                        "%s %s",
                        userProfile.getFirstName(),
                        userProfile.getLastName()
                );

                // The body template's {{name}} and {{message}} markers are filled with this
                // greeting name and the resolved message.
                var emailBody = constructEmailBody(
                        userName,
                        notificationMessage,
                        emailTemplate.getBodyText()
                );

                // A false result is logged as a failure and not retried.
                boolean sent = emailService.sendEmail(
                        userProfile.getEmail(),
                        subject,
                        emailBody
                );

                if (sent) {
                    log.info("Email notification sent successfully to: {} for type: {}",
                            userProfile.getEmail(),
                            notification.getType());
                } else {
                    log.error("Failed to send email notification to: {} for type: {}",
                            userProfile.getEmail(),
                            notification.getType());
                }
            } catch (Exception e) {
                // The exception is logged with the notification's user identifier, and the loop
                // moves on to the next notification.
                log.error("Error processing notification for user: {}", notification.getUser(), e);
            }
        }
    }

    /**
     * Checks if the user profile matches the notification user identifier.
     */
    private boolean matchesUserIdentifier(OutputUserProfileDto user, String identifier) {
        // Try to parse as UUID
        try {
            // A non-UUID identifier throws IllegalArgumentException, which is swallowed so the
            // email and username checks still run.
            UUID uuid = UUID.fromString(identifier);
            if (user.getId() != null && user.getId().equals(uuid)) {
                return true;
            }
        } catch (IllegalArgumentException ignored) {
        }

        // Check if identifier matches email or preferred_username
        if (user.getEmail() != null && user.getEmail().equalsIgnoreCase(identifier)) {
            return true;
        }

        return user.getPreferredUsername() != null &&
                user.getPreferredUsername().equalsIgnoreCase(identifier);
    }

    /**
     * Replaces all placeholders in the template with actual values.
     * Placeholders can be enclosed in quotes: "{{consumerName}}" or '{{productName}}'
     * The surrounding quotes, if any, are replaced together with the placeholder.
     */
    private String replacePlaceholders(String template, Map<String, String> placeholders) {
        // With no values, the template is returned unchanged, including a null template.
        if (placeholders == null || placeholders.isEmpty()) {
            return template;
        }

        String result = template;
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            String key = entry.getKey();
            // A null value removes the placeholder instead of printing "null".
            String value = entry.getValue() != null ? entry.getValue() : "";

            // Pattern.quote makes regex characters in the key literal. The optional quote on each
            // side is matched independently, so "{{productName}}" with productName=Lamp becomes
            // Lamp, and a quote on only one side is removed as well.
            String patternString = "['\"]?\\{\\{" + Pattern.quote(key) + "\\}\\}['\"]?";
            // Matching ignores case, so {{ProductName}} is filled by the key productName.
            Pattern pattern = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(result);

            // Entries are applied in map iteration order. A value that itself contains
            // {{otherKey}} can be rewritten by a later entry.
            result = matcher.replaceAll(Matcher.quoteReplacement(value));
        }

        return result;
    }

    /**
     * Extracts a subject line from the notification type.
     * Converts notification type like "CONVERSATION-MESSAGE-NOTIFICATION" to a more readable format.
     */
    private String extractSubjectFromNotificationType(String notificationType, String defaultSubject) {
        // With no type, the template's subject is used if non-empty, otherwise the fixed text
        // "Notification".
        if (notificationType == null || notificationType.isEmpty()) {
            return defaultSubject != null && !defaultSubject.isEmpty()
                    ? defaultSubject
                    : "Notification";
        }
        // Each hyphen-separated word gets its first letter upper-cased and the rest left as is:
        // "user-joined" becomes "User Joined", while "CONVERSATION-MESSAGE-NOTIFICATION" stays
        // upper case with spaces. An empty segment, as in "a--b", makes substring throw.
        return Arrays.stream(notificationType.split("-"))
                .map(word -> word.substring(0, 1).toUpperCase() + word.substring(1))
                .collect(Collectors.joining(" "));
    }

    /**
     * Constructs the complete email body with personalized greeting and notification message.
     */
    public String constructEmailBody(String userName, String notificationMessage, String bodyText) {
        // These are literal, case-sensitive replacements, unlike the regex-based placeholder pass.
        // A null body text throws and falls through to the catch, which returns the bare message.
        try {
            return bodyText.replace("{{name}}", userName)
                    .replace("{{message}}", notificationMessage);

        } catch (Exception e) {
            log.error("Failed to construct email body", e);
            return notificationMessage;
        }
    }

    /**
     * The Feign NotFound catch must precede the general catch, otherwise a 404 would be reported
     * as an execution error.
     */
    @Override
    @NonNull
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    @NotNull
    public OutputPatchUserNotificationDto patchById(
            @NotNull UUID notificationId,
            @NotNull InputPatchUserNotificationDto inputPatchUserNotificationDto
    ) {
        try {
            return notificationDmClient.patchById(notificationId, inputPatchUserNotificationDto);
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(notificationId);
        } catch (final Exception e) {
            throw new WP2ExecutionException(e);
        }
    }

    /**
     * Same error mapping as patchById: a 404 becomes not-found and anything else becomes an
     * execution error.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void deleteById(@NotNull UUID notificationId) {
        try {
            this.notificationDmClient.deleteById(notificationId);
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(notificationId);
        } catch (Exception e) {
            throw new WP2ExecutionException(e);
        }
    }

    /**
     * Unlike the by-id operations, a 404 is not treated separately here and is wrapped like any
     * other failure.
     */
    @Override
    public void patchAll(@NonNull final InputPatchUserNotificationsDto request) {
        try {
            this.notificationDmClient.patchAll(request);
        } catch (final Exception e) {
            throw new WP2ExecutionException(e);
        }
    }
}
