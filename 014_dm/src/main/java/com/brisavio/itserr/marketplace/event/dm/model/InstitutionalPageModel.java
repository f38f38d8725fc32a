package com.brisavio.itserr.marketplace.event.dm.model;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An institutional page linked to an event, kept inside the event row (JSON).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InstitutionalPageModel {

    private UUID id;

    private String name;
}
