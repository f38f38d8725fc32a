/*
 * Lombok data holder for a button's label, link, type and icon CSS class, built by builder or
 * all-args constructor.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class ButtonModel {
    
    private String label;
    private String link;
    private String buttonType;
    private String iconCssClass;
}
