package com.brisavio.itserr.marketplace.news.bs.client.dto.workspace;

import java.net.URI;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An image document that can be accessed publicly, and its public link.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputPublicImageDto {

    private String id;
    private URI publicLink;
}
