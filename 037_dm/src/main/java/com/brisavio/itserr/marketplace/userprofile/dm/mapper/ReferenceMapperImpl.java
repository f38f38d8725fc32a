/*
 * Converts references between the input DTO, the entity and the output DTO. The DOI list is copied
 * into a new list, and each manual reference is mapped through the injected ManualReferenceMapper.
 * On the input path the built entity goes through setReferenceDetails before it is returned, so
 * that step sees the final DOIs and manual references.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputManualReferenceDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputReferenceDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputManualReferenceDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputReferenceDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ManualReferenceEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ReferenceEntity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * ReferenceMapper
 */
@Component
public class ReferenceMapperImpl implements ReferenceMapper {

    /**
     * Injected into the field by Spring and used by both list helpers, so it has to be set before
     * any non-empty list of manual references is mapped.
     */
    @Autowired
    private ManualReferenceMapper manualReferenceMapper;

    @Override
    public ReferenceEntity toEntity(InputReferenceDto model) {
        if (model == null) {
            return null;
        }

        ReferenceEntity.ReferenceEntityBuilder<?, ?> referenceEntity = ReferenceEntity.builder();

        // The DOIs are copied into a new ArrayList, so later changes to the DTO's list do not
        // reach the entity; a null list leaves dois unset.
        List<String> list = model.getDois();
        if (list != null) {
            referenceEntity.dois(new ArrayList<String>(list));
        }
        referenceEntity.manualReferences(inputManualReferenceDtoListToManualReferenceEntityList(model.getManualReferences()));

        ReferenceEntity referenceEntityResult = referenceEntity.build();

        // Runs on the finished entity, after both lists are in place, and the same instance is
        // then returned.
        setReferenceDetails(referenceEntityResult);

        return referenceEntityResult;
    }

    @Override
    public OutputReferenceDto toDto(ReferenceEntity entity) {
        if (entity == null) {
            return null;
        }

        OutputReferenceDto.OutputReferenceDtoBuilder outputReferenceDto = OutputReferenceDto.builder();

        // The output path makes the same copy of the list, so a null DOI list leaves the DTO's
        // dois unset.
        List<String> list = entity.getDois();
        if (list != null) {
            outputReferenceDto.dois(new ArrayList<String>(list));
        }
        outputReferenceDto.manualReferences(manualReferenceEntityListToOutputManualReferenceDtoList(entity.getManualReferences()));

        return outputReferenceDto.build();
    }

    /**
     * Null stays null. Otherwise each input is mapped in order into a list of the same size, so
     * two manual references give two entities.
     */
    protected List<ManualReferenceEntity> inputManualReferenceDtoListToManualReferenceEntityList(List<InputManualReferenceDto> list) {
        if (list == null) {
            return null;
        }

        List<ManualReferenceEntity> list1 = new ArrayList<ManualReferenceEntity>(list.size());
        for (InputManualReferenceDto inputManualReferenceDto : list) {
            list1.add(manualReferenceMapper.toEntity(inputManualReferenceDto));
        }

        return list1;
    }

    /**
     * Mirrors the input helper for output: size and order are kept, and a null list gives null.
     */
    protected List<OutputManualReferenceDto> manualReferenceEntityListToOutputManualReferenceDtoList(List<ManualReferenceEntity> list) {
        if (list == null) {
            return null;
        }

        List<OutputManualReferenceDto> list1 = new ArrayList<OutputManualReferenceDto>(list.size());
        for (ManualReferenceEntity manualReferenceEntity : list) {
            list1.add(manualReferenceMapper.toDto(manualReferenceEntity));
        }

        return list1;
    }
}
