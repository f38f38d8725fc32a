/*
 * Copies an author input DTO's first name, last name, email and ORCID into a new AuthorEntity
 * through its builder; a null DTO gives null.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputAuthorDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.AuthorEntity;

import org.springframework.stereotype.Component;

/**
 * AuthorMapper
 */
@Component
public class AuthorMapperImpl implements AuthorMapper {

    @Override
    public AuthorEntity toEntity(InputAuthorDto dto) {
        if (dto == null) {
            return null;
        }

        AuthorEntity.AuthorEntityBuilder<?, ?> authorEntity = AuthorEntity.builder();

        // Only these four fields are set, so every other field of the entity keeps its builder
        // default.
        authorEntity.firstName(dto.getFirstName());
        authorEntity.lastName(dto.getLastName());
        authorEntity.email(dto.getEmail());
        authorEntity.orcid(dto.getOrcid());

        return authorEntity.build();
    }
}
