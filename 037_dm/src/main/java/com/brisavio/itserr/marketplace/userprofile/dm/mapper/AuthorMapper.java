/*
 * Converts an author from request form to entity; ManualReferenceMapperImpl calls it once per
 * author.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputAuthorDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.AuthorEntity;

/**
 * AuthorMapper
 */
public interface AuthorMapper {

    AuthorEntity toEntity(InputAuthorDto dto);
}
