/*
 * Declares MapStruct conversions between the business-service DTOs for institutional pages and the
 * DTOs of the dm and workspace clients, in both directions. MapStruct supplies the implementation,
 * and MapperConfiguration registers it as a Spring bean. Properties are matched by name, so a
 * field renamed on only one side is no longer copied.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.mapper;

import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.OutputItemDtoWorkspaceBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.CreateInstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageViewIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.OutputProjectionIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.OutputRequestUpdateDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.UpdateInstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputCreateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputUpdateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InstitutionalPageView;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputRequestUpdateDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputWorkspaceItemDto;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(config = MapperConfiguration.class)
public interface InstitutionalPagePartialMapper {

    /**
     * The target's workspaceFolderId and imageUrl are not taken from the input, so the returned
     * create DTO has them only if they are set afterwards.
     */
    @Mappings({
            @Mapping(target = "workspaceFolderId", ignore = true),
            @Mapping(target = "imageUrl", ignore = true)
    })
    CreateInstitutionalPageIPDmDto toCreateInstitutionalPageDmDto(InputCreateInstitutionalPageDto dto);

    UpdateInstitutionalPageIPDmDto toUpdateInstitutionalPageDmDto(InputUpdateInstitutionalPageDto dto);

    /**
     * These six output properties are not filled from the dm DTO; the result holds only the
     * remaining same-named properties, and the related members, leads and publications stay unset
     * here.
     */
    @Mappings({
            @Mapping(target = "wpLeads", ignore = true),
            @Mapping(target = "members", ignore = true),
            @Mapping(target = "maintainer", ignore = true),
            @Mapping(target = "updateLockedBy", ignore = true),
            @Mapping(target = "lastModifiedBy", ignore = true),
            @Mapping(target = "publications", ignore = true)
    })
    OutputInstitutionalPageDto toOutputInstitutionalPageDto(InstitutionalPageIPDmDto dto);

    OutputWorkspaceItemDto toOutputWorkspaceItemDto(OutputItemDtoWorkspaceBsDto dto);
    OutputRequestUpdateDto toOutputRequestUpdateDto(OutputRequestUpdateDmDto dto);

    /**
     * Unlike the methods above, these last two go from business-service types into dm types.
     */
    InstitutionalPageViewIPDmDto toInstitutionalPageViewIPDmDto(InstitutionalPageView dto);

    OutputProjectionIPDmDto toOutputProjectionIPDmDto(OutputProjection dto);
}
