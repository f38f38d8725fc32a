-- Templates shipped with notification-dm, added when missing (rows already there are kept).
-- Notification types are those that notification-feeder's settings produce. Language codes are
-- upper case, as notification-bs looks them up. {{x}} takes a placeholder value, {{i18n:type:x}}
-- the localised text of placeholder x's value.
INSERT INTO notification_template (id, notification_type, language_code, message_text, creation_time, update_time, version)
SELECT gen_random_uuid(), t.type, t.lang, t.text, now(), now(), 0
FROM (VALUES
    ('institutional-page-created', 'EN', '{{user}} created the project {{name}}, waiting for moderation'),
    ('institutional-page-updated', 'EN', '{{user}} updated the project {{name}}'),
    ('institutional-page-deleted', 'EN', '{{user}} deleted the project {{name}}'),
    ('institutional-page-approved', 'EN', 'The project {{name}} has been approved'),
    ('institutional-page-rejected', 'EN', 'The project {{name}} has been rejected: {{message}}'),
    ('institutional-page-moderation-request', 'EN', '{{user}} asks for the moderation of the project {{name}}'),
    ('institutional-page-publication-request', 'EN', '{{user}} asks to publish the project {{name}}'),
    ('institutional-page-join-request-created', 'EN', '{{user}} asks to join the project {{name}}'),
    ('institutional-page-join-request-deleted', 'EN', '{{user}} withdrew the request to join the project {{name}}'),
    ('institutional-page-join-request-approved', 'EN', 'Your request to join the project {{name}} has been approved'),
    ('institutional-page-join-request-rejected', 'EN', 'Your request to join the project {{name}} has been rejected'),
    ('institutional-page-member-invitation-created', 'EN', '{{user}} invited you to join the project {{name}} as {{i18n:memberRole:wpLeader}}'),
    ('institutional-page-member-invitation-deleted', 'EN', '{{user}} withdrew the invitation to the project {{name}}'),
    ('institutional-page-member-invitation-accepted', 'EN', 'The invitation to the project {{name}} has been accepted'),
    ('institutional-page-member-invitation-declined', 'EN', 'The invitation to the project {{name}} has been declined'),
    ('institutional-page-membership-change', 'EN', 'Your role in the project {{name}} is now {{i18n:memberRole:wpLeader}}'),
    ('institutional-page-membership-removal', 'EN', 'You are no longer a member of the project {{name}}'),
    ('institutional-page-paragraph-created', 'EN', '{{user}} added the section {{paragraph}} to the project {{name}}'),
    ('institutional-page-paragraph-updated', 'EN', '{{user}} updated the section {{paragraph}} of the project {{name}}'),
    ('institutional-page-paragraph-deleted', 'EN', '{{user}} removed the section {{paragraph}} from the project {{name}}'),
    ('discussion-thread-created', 'EN', '{{user}} commented in the discussion of the {{i18n:resourceType:resourceType}} {{name}}'),
    ('event-updated', 'EN', 'The event {{name}} you registered for has been updated'),
    ('metadata-moderation-requested', 'EN', '{{user}} asks for the moderation of the resource {{name}}'),
    ('metadata-deleted', 'EN', '{{user}} deleted the resource {{name}}'),
    ('metadata-approved', 'EN', 'Your resource {{name}} has been approved'),
    ('metadata-rejected', 'EN', 'Your resource {{name}} has been rejected: {{message}}'),
    ('user-profile-endorsement', 'EN', '{{user}} endorsed your expertise'),
    ('user-profile-interests', 'EN', '{{user}} shares your interests'),
    ('user-profile-catalog-interests', 'EN', 'The catalog item {{name}} matches your interests'),
    ('favourite-user-resource-created-by-followee', 'EN', '{{followee}}, whom you follow, published {{name}}'),
    ('favourite-user-item-detail-updated', 'EN', '{{name}}, which you follow, has been updated'),
    ('catalog-item-status-change', 'EN', 'Your catalog item {{name}} is now {{status}}'),
    ('catalog-item-approved', 'EN', 'Your catalog item {{name}} has been approved'),
    ('catalog-item-rejected', 'EN', 'Your catalog item {{name}} has been rejected')
) AS t(type, lang, text)
WHERE NOT EXISTS (SELECT 1 FROM notification_template n
                  WHERE n.notification_type = t.type AND n.language_code = t.lang);

INSERT INTO notification_email_template (id, language_code, subject_text, body_text, creation_time, update_time, version)
SELECT gen_random_uuid(), t.lang, t.subject, t.body, now(), now(), 0
FROM (VALUES
    ('EN', 'Notification', E'Dear {{name}},\n\n{{message}}\n\nThis e-mail was sent automatically by the marketplace.'),
    ('IT', 'Notifica', E'Gentile {{name}},\n\n{{message}}\n\nQuesta e-mail è stata inviata automaticamente dal marketplace.')
) AS t(lang, subject, body)
WHERE NOT EXISTS (SELECT 1 FROM notification_email_template e WHERE e.language_code = t.lang);

INSERT INTO notification_placeholder_value_template (id, value_type, language_code, placeholder_value, localized_value, creation_time, update_time)
SELECT gen_random_uuid(), t.type, t.lang, t.value, t.localized, now(), now()
FROM (VALUES
    ('memberRole', 'EN', 'true', 'work package leader'),
    ('memberRole', 'EN', 'false', 'member'),
    ('resourceType', 'EN', 'item', 'catalog item'),
    ('resourceType', 'EN', 'institutional-page', 'project'),
    ('resourceType', 'EN', 'news', 'news'),
    ('resourceType', 'EN', 'event', 'event'),
    ('resourceType', 'EN', 'folder', 'folder'),
    ('resourceType', 'EN', 'document', 'document'),
    ('resourceType', 'EN', 'social', 'topic')
) AS t(type, lang, value, localized)
WHERE NOT EXISTS (SELECT 1 FROM notification_placeholder_value_template p
                  WHERE p.value_type = t.type AND p.language_code = t.lang AND p.placeholder_value = t.value);

INSERT INTO notification_resource_entity_map (id, resource_type, entity_type, creation_time)
SELECT gen_random_uuid(), t.resource, t.entity, now()
FROM (VALUES
    ('institutional-page', 'project'),
    ('metadata', 'catalog'),
    ('event', 'event'),
    ('discussion', 'discussion'),
    ('item', 'catalog')
) AS t(resource, entity)
WHERE NOT EXISTS (SELECT 1 FROM notification_resource_entity_map m WHERE m.resource_type = t.resource);
