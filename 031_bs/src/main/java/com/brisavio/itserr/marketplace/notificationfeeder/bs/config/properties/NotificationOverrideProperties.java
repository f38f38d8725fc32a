package com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties;

import java.util.Map;

import lombok.Data;

/**
 * The settings a classifier puts in place for one field value; those left out keep the
 * notification's own.
 */
@Data
public class NotificationOverrideProperties {

    private String type;

    private String resource;

    private String receivers;

    private Map<String, Object> placeholders;
}
