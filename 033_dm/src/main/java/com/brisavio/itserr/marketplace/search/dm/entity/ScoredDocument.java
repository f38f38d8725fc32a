/*
 * Contract for documents carrying a boxed Double score, readable and writable.
 */
package com.brisavio.itserr.marketplace.search.dm.entity;

public interface ScoredDocument {
    Double getScore();
    void setScore(Double score);
}
