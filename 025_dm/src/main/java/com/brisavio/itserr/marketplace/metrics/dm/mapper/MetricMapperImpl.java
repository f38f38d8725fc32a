/*
 * Spring bean exposing MetricMapper; its behaviour comes entirely from default methods.
 */
package com.brisavio.itserr.marketplace.metrics.dm.mapper;

import org.springframework.stereotype.Component;

@Component
public class MetricMapperImpl implements MetricMapper {

}
