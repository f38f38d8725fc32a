/*
 * A Lombok bean holding a folder's id and name as strings, with a builder and both constructors.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A workspace folder.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FolderDto {

    private String id;
    private String name;
}
