/*
 * Spring Data repository for beneficiary interest rows keyed by a string id; its one extra count
 * compares interest with a strict less-than.
 */
package com.brisavio.itserr.marketplace.metrics.dm.repository;

import com.brisavio.itserr.marketplace.metrics.dm.entity.BeneficiaryInterestEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface BeneficiaryInterestRepository extends JpaRepository<BeneficiaryInterestEntity, String> {

    /**
     * Counts rows whose interest is strictly below the argument, so a row equal to the threshold
     * is not counted.
     */
    long countByInterestLessThan(double interest);
}
