package com.brisavio.itserr.messaging.autoconfigure;

import com.brisavio.itserr.marketplace.core.common.messaging.producer.FailedMessageHandler;
import com.brisavio.itserr.messaging.consumer.MessageConsumerRegistry;
import com.brisavio.itserr.messaging.consumer.handler.ConsumerMessageHandler;
import com.brisavio.itserr.messaging.producer.MessageProducer;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;
import com.rabbitmq.stream.Address;
import com.rabbitmq.stream.Environment;

import java.util.HashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

/**
 * With {@code messaging.enabled=true}: connects to the broker's stream port, creates the
 * configured streams, builds their producers and starts their consumers, each on the handler bean
 * named by its handler-bean-name.
 */
@Slf4j
@AutoConfiguration
@ConditionalOnProperty(name = "messaging.enabled", havingValue = "true")
@EnableConfigurationProperties(MessagingProperties.class)
public class MessagingAutoConfiguration {

    @Bean(destroyMethod = "close")
    @ConditionalOnMissingBean
    public Environment messagingEnvironment(MessagingProperties properties) {
        // The broker tells clients its own host name for each stream; that name need not resolve
        // here, so every connection goes to the configured host.
        Address address = new Address(properties.getHost(), properties.getPort());
        Environment environment = Environment.builder()
                .host(properties.getHost())
                .port(properties.getPort())
                .username(properties.getUsername())
                .password(properties.getPassword())
                .virtualHost(properties.getVirtualHost())
                .addressResolver(advertised -> address)
                .build();
        properties.getStreams().stream()
                .map(MessagingStreamProperties::name)
                .distinct()
                .forEach(stream -> environment.streamCreator().stream(stream).create());
        return environment;
    }

    /**
     * The default handler of messages that could not be sent ({@code messaging.failed-message-handler.mode}
     * LOG): the message is kept in the log. PERSIST mode brings its own handler bean.
     */
    @Bean
    @ConditionalOnMissingBean
    public FailedMessageHandler loggingFailedMessageHandler() {
        return failedMessage -> {
            log.error("Message not sent, kept in this log only: {}", failedMessage);
            return true;
        };
    }

    @Bean
    @ConditionalOnMissingBean
    public ProducerRegistry producerRegistry(Environment environment, MessagingProperties properties,
                                             FailedMessageHandler failedMessageHandler) {
        Map<String, MessageProducer> producers = new HashMap<>();
        properties.getStreams().stream()
                .filter(stream -> stream.producer() != null)
                .forEach(stream -> producers.put(stream.producer().name(), new MessageProducer(
                        environment, stream.name(), failedMessageHandler, properties.getConfirmTimeout())));
        return new ProducerRegistry(producers);
    }

    @Bean
    @ConditionalOnMissingBean
    public MessageConsumerRegistry messageConsumerRegistry(Environment environment) {
        return new MessageConsumerRegistry(environment);
    }

    /**
     * Once every bean exists, registers the configured consumers; the registry starts them with
     * the application.
     */
    @Bean
    public SmartInitializingSingleton messagingConsumersFromSettings(MessageConsumerRegistry registry,
                                                                     MessagingProperties properties,
                                                                     ListableBeanFactory beanFactory) {
        return () -> properties.getStreams().stream()
                .filter(stream -> stream.consumer() != null)
                .forEach(stream -> registry.createConsumers(stream, beanFactory.getBeansOfType(ConsumerMessageHandler.class))
                        .forEach(registry::register));
    }
}
