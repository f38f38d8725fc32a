/*
 * Converts one paragraph input into either the create DTO or the update DTO of the dm client. Both
 * methods copy the same five properties (title, content, image URL, resource URL and labels), so a
 * field added to the input must be added to both methods to reach either call.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.mapper;

import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.CreateParagraphIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.UpdateParagraphIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputParagraphDto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ParagraphMapperImpl implements ParagraphMapper {

    @Override
    public CreateParagraphIPDmDto toCreateParagraphIPDmDto(InputParagraphDto paragraph) {
        // A null paragraph yields null rather than an empty create DTO.
        if ( paragraph == null ) {
            return null;
        }

        CreateParagraphIPDmDto.CreateParagraphIPDmDtoBuilder createParagraphIPDmDto = CreateParagraphIPDmDto.builder();

        createParagraphIPDmDto.title( paragraph.getTitle() );
        createParagraphIPDmDto.content( paragraph.getContent() );
        createParagraphIPDmDto.imageUrl( paragraph.getImageUrl() );
        createParagraphIPDmDto.resourceUrl( paragraph.getResourceUrl() );
        // Labels are copied into a new list, so ["a", "b"] reaches the dm DTO as its own
        // two-element list; a null list leaves labels unset on the builder.
        List<String> list = paragraph.getLabels();
        if ( list != null ) {
            createParagraphIPDmDto.labels( new ArrayList<String>( list ) );
        }

        return createParagraphIPDmDto.build();
    }

    @Override
    public UpdateParagraphIPDmDto toUpdateParagraphIPDmDto(InputParagraphDto paragraph) {
        if ( paragraph == null ) {
            return null;
        }

        UpdateParagraphIPDmDto.UpdateParagraphIPDmDtoBuilder updateParagraphIPDmDto = UpdateParagraphIPDmDto.builder();

        updateParagraphIPDmDto.title( paragraph.getTitle() );
        updateParagraphIPDmDto.content( paragraph.getContent() );
        updateParagraphIPDmDto.imageUrl( paragraph.getImageUrl() );
        updateParagraphIPDmDto.resourceUrl( paragraph.getResourceUrl() );
        // Same label copy as for creation.
        List<String> list = paragraph.getLabels();
        if ( list != null ) {
            updateParagraphIPDmDto.labels( new ArrayList<String>( list ) );
        }

        return updateParagraphIPDmDto.build();
    }
}
