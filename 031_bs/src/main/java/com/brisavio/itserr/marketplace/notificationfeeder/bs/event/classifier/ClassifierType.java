/*
 * The kinds of classifier that ClassifierFactory knows how to build.
 */
package com.brisavio.itserr.marketplace.notificationfeeder.bs.event.classifier;

public enum ClassifierType {
    FIELD_VALUE
}
