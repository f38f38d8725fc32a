/*
 * Turns a YAML resource into a Spring property source by flattening it through
 * YamlPropertiesFactoryBean into Properties and wrapping them under a source name.
 */
package com.brisavio.itserr.marketplace.core.common.io;

import java.util.Properties;

import org.springframework.beans.factory.config.YamlPropertiesFactoryBean;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.core.env.PropertySource;
import org.springframework.core.io.support.EncodedResource;
import org.springframework.core.io.support.PropertySourceFactory;

/**
 * Lets {@code @PropertySource} read a YAML file.
 */
public class YamlPropertySourceFactory implements PropertySourceFactory {

    @Override
    public PropertySource<?> createPropertySource(String name, EncodedResource encodedResource) {
        YamlPropertiesFactoryBean factory = new YamlPropertiesFactoryBean();
        factory.setResources(encodedResource.getResource());
        Properties properties = factory.getObject();
        // The name given with @PropertySource wins; without one, the resource's file name names
        // the source.
        String sourceName = name != null ? name : encodedResource.getResource().getFilename();
        // When getObject gives null, an empty Properties stands in, so the source still exists but
        // holds no keys.
        return new PropertiesPropertySource(sourceName, properties != null ? properties : new Properties());
    }
}
