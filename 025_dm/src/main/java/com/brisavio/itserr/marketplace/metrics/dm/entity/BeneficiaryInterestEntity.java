package com.brisavio.itserr.marketplace.metrics.dm.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.Immutable;

/**
 * A row of the materialized view beneficiary_interest (schema.sql): the weighted interest of all
 * the events a user benefits from.
 */
@Data
@Entity
@Immutable
@Table(name = "beneficiary_interest")
public class BeneficiaryInterestEntity {

    @Id
    private String userRef;

    private Double interest;
}
