/*
 * Scans the handler's package so the failed-message handler can be registered, which still depends
 * on its PERSIST property condition.
 */
package com.brisavio.itserr.marketplace.audit.dm.config;

import com.brisavio.itserr.marketplace.audit.dm.component.DefaultFailedMessageHandler;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackageClasses = {DefaultFailedMessageHandler.class})
public class MessagingConfiguration {
}
