/*
 * Immutable pair of resource ids and paging settings, made through its builder; @NonFinal keeps
 * the class subclassable.
 */
package com.brisavio.itserr.marketplace.news.bs.bean;

import com.brisavio.itserr.marketplace.core.web.dto.PageRequestDto;

import java.util.List;
import java.util.UUID;

import lombok.Builder;
import lombok.Value;
import lombok.experimental.NonFinal;

@Value
@NonFinal
@Builder
public class DetailRequest {
    List<UUID> resourceIds;
    PageRequestDto pageRequestDto;
}
