/*
 * Declares the RabbitMQ setup used when the messaging type property is RABBIT: one topic exchange,
 * two durable queues bound to it by their own routing keys, a RabbitTemplate that converts
 * payloads to and from JSON, and the credentials objects for the broker connection. Every name,
 * key and secret comes from the shared properties object. When a Keycloak token URL is set,
 * credentials switch from a fixed username and password to an OAuth2 client-credentials token, and
 * a refresh service is built to renew it. Otherwise the refresh service bean is null.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.config;

import com.brisavio.itserr.marketplace.usercommunication.dm.configuration.properties.RabbitMQMessagingClientProperties;
import com.rabbitmq.client.impl.CredentialsProvider;
import com.rabbitmq.client.impl.CredentialsRefreshService;
import com.rabbitmq.client.impl.DefaultCredentialsProvider;
import com.rabbitmq.client.impl.DefaultCredentialsRefreshService;
import com.rabbitmq.client.impl.OAuth2ClientCredentialsGrantCredentialsProvider;

import java.time.Duration;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.QueueBuilder;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.support.converter.Jackson2JsonMessageConverter;
import org.springframework.amqp.support.converter.MessageConverter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The whole class is skipped unless user-communication.dm.messaging.type equals RABBIT, so none of
 * these beans exist for other messaging types.
 */
@Configuration
@ConditionalOnProperty(value = "type", prefix = "user-communication.dm.messaging", havingValue = "RABBIT")
public class RabbitMQConfig {

    @Bean
    public TopicExchange chatExchange(final RabbitMQMessagingClientProperties rabbitMQMessagingClientProperties) {
        return new TopicExchange(rabbitMQMessagingClientProperties.getChat().getExchange());
    }

    @Bean
    public Queue chatQueue(final RabbitMQMessagingClientProperties rabbitMQMessagingClientProperties) {
        // Durable, so the queue definition survives a broker restart.
        return QueueBuilder
                .durable(rabbitMQMessagingClientProperties.getChat().getChatQueue())
                .build();
    }

    @Bean
    public Queue userNotificationQueue(final RabbitMQMessagingClientProperties rabbitMQMessagingClientProperties) {
        return QueueBuilder
                .durable(rabbitMQMessagingClientProperties.getChat().getUserNotificationQueue())
                .build();
    }

    @Bean
    public Binding chatBinding(final RabbitMQMessagingClientProperties rabbitMQMessagingClientProperties) {
        // These calls go through the @Configuration proxy, so the binding uses the same queue and
        // exchange beans the container holds, not fresh copies. Messages published to the exchange
        // with a key matching the chat routing key land in the chat queue, and topic wildcards in
        // that key apply.
        return BindingBuilder.bind(chatQueue(rabbitMQMessagingClientProperties))
                .to(chatExchange(rabbitMQMessagingClientProperties))
                .with(rabbitMQMessagingClientProperties.getChat().getChatRoutingKey());
    }

    @Bean
    public Binding userNotificationBinding(final RabbitMQMessagingClientProperties rabbitMQMessagingClientProperties) {
        // Binds to the same exchange as chatBinding, so one exchange feeds both queues and only
        // the routing key decides which queue gets a message.
        return BindingBuilder.bind(userNotificationQueue(rabbitMQMessagingClientProperties))
                .to(chatExchange(rabbitMQMessagingClientProperties))
                .with(rabbitMQMessagingClientProperties.getChat().getUserNotificationRoutingKey());
    }

    @Bean
    public MessageConverter jsonMessageConverter() {
        return new Jackson2JsonMessageConverter();
    }

    @Bean
    public RabbitTemplate rabbitTemplate(final ConnectionFactory connectionFactory) {
        final RabbitTemplate rabbitTemplate = new RabbitTemplate(connectionFactory);
        // Sets the JSON converter bean in place of the template's default converter, so objects
        // sent through this template go out as JSON.
        rabbitTemplate.setMessageConverter(jsonMessageConverter());
        return rabbitTemplate;
    }

    @Bean
    public CredentialsProvider credentialsProvider(final RabbitMQMessagingClientProperties rabbitMQMessagingClientProperties) {
        String keycloakTokenUrl = rabbitMQMessagingClientProperties.getKeycloakTokenUrl();

        // Blank covers null, empty and whitespace-only URLs, and any of these selects plain
        // username and password login.
        if (StringUtils.isBlank(keycloakTokenUrl)) {
            return createDefaultCredentialsProvider(rabbitMQMessagingClientProperties);
        } else {
            return createOAuthCredentialsProvider(rabbitMQMessagingClientProperties);
        }
    }

    private CredentialsProvider createDefaultCredentialsProvider(
            final RabbitMQMessagingClientProperties rabbitMQMessagingClientProperties) {
        return new DefaultCredentialsProvider(
                rabbitMQMessagingClientProperties.getUsername(),
                rabbitMQMessagingClientProperties.getPassword()
        );
    }

    private CredentialsProvider createOAuthCredentialsProvider(
            final RabbitMQMessagingClientProperties rabbitMQMessagingClientProperties) {
        // The configured username and password are reused as the OAuth2 client id and secret. The
        // same two properties therefore mean different things depending on whether a token URL is
        // set.
        final OAuth2ClientCredentialsGrantCredentialsProvider.OAuth2ClientCredentialsGrantCredentialsProviderBuilder credentialsProviderBuilder =
                new OAuth2ClientCredentialsGrantCredentialsProvider.OAuth2ClientCredentialsGrantCredentialsProviderBuilder()
                        .clientId(rabbitMQMessagingClientProperties.getUsername())
                        .clientSecret(rabbitMQMessagingClientProperties.getPassword())
                        .tokenEndpointUri(rabbitMQMessagingClientProperties.getKeycloakTokenUrl())
                        .grantType(rabbitMQMessagingClientProperties.getGrantType());

        // Extra token-request parameters are optional. Each map entry becomes one parameter, and a
        // null map adds none.
        if (rabbitMQMessagingClientProperties.getOauthParameters() != null) {
            rabbitMQMessagingClientProperties.getOauthParameters()
                    .forEach(credentialsProviderBuilder::parameter);
        }

        return credentialsProviderBuilder.build();
    }
    @Bean
    public CredentialsRefreshService credentialsRefreshService(
            final RabbitMQMessagingClientProperties rabbitMQMessagingClientProperties) {
        // Return null if keycloakTokenUrl is null, empty, or blank
        if (StringUtils.isBlank(rabbitMQMessagingClientProperties.getKeycloakTokenUrl())) {
            // Uses the same blank test as credentialsProvider, so a refresh service exists only
            // when OAuth2 credentials are in use.
            return null;
        }

        // Schedules each refresh a fixed 20 seconds before the token expires. For example, a token
        // valid for 300 seconds is refreshed after about 280.
        Function<Duration, Duration> refreshDelayStrategy = DefaultCredentialsRefreshService
                .fixedDelayBeforeExpirationRefreshDelayStrategy(Duration.ofSeconds(20));

        return new DefaultCredentialsRefreshService.DefaultCredentialsRefreshServiceBuilder()
                .refreshDelayStrategy(refreshDelayStrategy)
                .build();
    }
}
