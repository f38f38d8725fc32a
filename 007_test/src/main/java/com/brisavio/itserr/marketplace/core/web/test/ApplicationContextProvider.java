/*
 * Captures the Spring application context in a static field when Spring registers this bean, so
 * code outside bean injection, such as test interfaces, can read it.
 */
package com.brisavio.itserr.marketplace.core.web.test;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

@Component
public class ApplicationContextProvider implements ApplicationContextAware {

    private static ApplicationContext context;

    public static ApplicationContext getApplicationContext() {
        return context;
    }

    @Override
    public void setApplicationContext(@NonNull final ApplicationContext context) throws BeansException {
        // The last context set wins; until Spring calls this, the getter returns null.
        ApplicationContextProvider.context = context;
    }
}
