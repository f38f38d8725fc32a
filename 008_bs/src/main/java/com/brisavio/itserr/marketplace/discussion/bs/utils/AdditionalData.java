/*
 * Mutable holder pairing an approval flag with an operation type; it can be built empty or with
 * both values.
 */
package com.brisavio.itserr.marketplace.discussion.bs.utils;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class AdditionalData {
    private boolean approved;
    private OperationType operationType;
}
