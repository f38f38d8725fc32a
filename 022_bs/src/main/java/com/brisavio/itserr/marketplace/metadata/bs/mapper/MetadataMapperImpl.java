/*
 * Converts metadata DTOs between the service's own types and the client-side Dm types in both
 * directions, and builds a messaging event from an output DTO. The dtoToClientDto overloads carry
 * create, update and moderation input outward, and the clientDtoToDto overloads bring back full
 * metadata, single fields, previews and field-plus-metadata wrappers. Each public method returns
 * null for null input, copies plain values through builders, and hands enums and lists to
 * protected helpers. Those helpers map enum constants one by one and throw
 * IllegalArgumentException on any constant they do not list. Update field lists are the one part
 * handed to the injected MetadataFieldMapper; create field lists are mapped here.
 */
package com.brisavio.itserr.marketplace.metadata.bs.mapper;

import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.InputCreateMetadataDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.InputCreateMetadataFieldDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.InputModerationStatusDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.InputUpdateMetadataDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.InputUpdateMetadataDmFieldDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.MetadataCategoryDmEnum;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.MetadataDmStatus;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.ModerationDmResult;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataFieldDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataFieldDmType;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataFieldExtDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataMinimalDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataPreviewDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputCreateMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputCreateMetadataFieldDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputModerationStatusDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputUpdateMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputUpdateMetadataFieldDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.MetadataCategoryEnum;
import com.brisavio.itserr.marketplace.metadata.bs.dto.MetadataStatus;
import com.brisavio.itserr.marketplace.metadata.bs.dto.ModerationResult;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataFieldDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataFieldExtDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataFieldType;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataMinimalDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataPreviewDto;
import com.brisavio.itserr.marketplace.metadata.bs.messaging.dto.MetadataMessagingAdditionalDataDto;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MetadataMapperImpl implements MetadataMapper {

    /**
     * Injected by Spring and used only when mapping the field list of an update request; every
     * other conversion is done in this class.
     */
    @Autowired
    private MetadataFieldMapper metadataFieldMapper;

    /**
     * Builds the client create request. Category goes through the enum helper, so a null category
     * stays null. Fields go through the local list helper, so a null list stays null and an empty
     * list yields an empty list.
     */
    @Override
    public InputCreateMetadataDmDto dtoToClientDto(InputCreateMetadataDto src) {
        if (src == null) {
            return null;
        }

        InputCreateMetadataDmDto.InputCreateMetadataDmDtoBuilder inputCreateMetadataDmDto = InputCreateMetadataDmDto.builder();

        inputCreateMetadataDmDto.name(src.getName());
        inputCreateMetadataDmDto.description(src.getDescription());
        inputCreateMetadataDmDto.category(metadataCategoryEnumToMetadataCategoryDmEnum(src.getCategory()));
        inputCreateMetadataDmDto.fields(inputCreateMetadataFieldDtoListToInputCreateMetadataFieldDmDtoList(src.getFields()));

        return inputCreateMetadataDmDto.build();
    }

    /**
     * Same shape as the create mapping, except that each update field is converted by
     * metadataFieldMapper rather than by a helper in this class.
     */
    @Override
    public InputUpdateMetadataDmDto dtoToClientDto(InputUpdateMetadataDto src) {
        if (src == null) {
            return null;
        }

        InputUpdateMetadataDmDto.InputUpdateMetadataDmDtoBuilder inputUpdateMetadataDmDto = InputUpdateMetadataDmDto.builder();

        inputUpdateMetadataDmDto.name(src.getName());
        inputUpdateMetadataDmDto.description(src.getDescription());
        inputUpdateMetadataDmDto.category(metadataCategoryEnumToMetadataCategoryDmEnum(src.getCategory()));
        inputUpdateMetadataDmDto.fields(inputUpdateMetadataFieldDtoListToInputUpdateMetadataDmFieldDtoList(src.getFields()));

        return inputUpdateMetadataDmDto.build();
    }

    /**
     * Copies id, moderation message and both timestamps unchanged and converts the enums, so a
     * client status of APPROVED becomes MetadataStatus.APPROVED. A client constant with no listed
     * counterpart makes the whole call throw rather than return a partial result.
     */
    @Override
    public OutputMetadataDto clientDtoToDto(OutputMetadataDmDto src) {
        if (src == null) {
            return null;
        }

        OutputMetadataDto.OutputMetadataDtoBuilder outputMetadataDto = OutputMetadataDto.builder();

        outputMetadataDto.id(src.getId());
        outputMetadataDto.name(src.getName());
        outputMetadataDto.description(src.getDescription());
        outputMetadataDto.category(metadataCategoryDmEnumToMetadataCategoryEnum(src.getCategory()));
        outputMetadataDto.fields(outputMetadataFieldDmDtoListToOutputMetadataFieldDtoList(src.getFields()));
        outputMetadataDto.status(metadataDmStatusToMetadataStatus(src.getStatus()));
        outputMetadataDto.moderationMessage(src.getModerationMessage());
        outputMetadataDto.createdAt(src.getCreatedAt());
        outputMetadataDto.updatedAt(src.getUpdatedAt());

        return outputMetadataDto.build();
    }

    /**
     * The builder is declared with wildcard type parameters, but it is used exactly like the other
     * builders. Only the APPROVED and REJECTED results can be sent.
     */
    @Override
    public InputModerationStatusDmDto dtoToClientDto(InputModerationStatusDto src) {
        if (src == null) {
            return null;
        }

        InputModerationStatusDmDto.InputModerationStatusDmDtoBuilder<?, ?> inputModerationStatusDmDto = InputModerationStatusDmDto.builder();

        inputModerationStatusDmDto.status(moderationResultToModerationDmResult(src.getStatus()));
        inputModerationStatusDmDto.message(src.getMessage());

        return inputModerationStatusDmDto.build();
    }

    /**
     * Maps one client field definition. This is also the overload used for every element of a full
     * metadata's field list and for the field inside an extended field.
     */
    @Override
    public OutputMetadataFieldDto clientDtoToDto(OutputMetadataFieldDmDto src) {
        if (src == null) {
            return null;
        }

        OutputMetadataFieldDto.OutputMetadataFieldDtoBuilder outputMetadataFieldDto = OutputMetadataFieldDto.builder();

        outputMetadataFieldDto.name(src.getName());
        outputMetadataFieldDto.description(src.getDescription());
        outputMetadataFieldDto.type(outputMetadataFieldDmTypeToOutputMetadataFieldType(src.getType()));
        List<String> list = src.getVocabulary();
        // The vocabulary is copied into a new ArrayList, so later changes to either list do not
        // reach the other. A null vocabulary leaves the builder's vocabulary unset instead of
        // storing an empty list.
        if (list != null) {
            outputMetadataFieldDto.vocabulary(new ArrayList<String>(list));
        }
        outputMetadataFieldDto.validation(src.getValidation());
        outputMetadataFieldDto.mandatory(src.isMandatory());

        return outputMetadataFieldDto.build();
    }

    /**
     * A preview carries only id, name, description, category and status; fields, the moderation
     * message and timestamps are not copied.
     */
    @Override
    public OutputMetadataPreviewDto clientDtoToDto(OutputMetadataPreviewDmDto src) {
        if (src == null) {
            return null;
        }

        OutputMetadataPreviewDto.OutputMetadataPreviewDtoBuilder outputMetadataPreviewDto = OutputMetadataPreviewDto.builder();

        outputMetadataPreviewDto.id(src.getId());
        outputMetadataPreviewDto.name(src.getName());
        outputMetadataPreviewDto.description(src.getDescription());
        outputMetadataPreviewDto.category(metadataCategoryDmEnumToMetadataCategoryEnum(src.getCategory()));
        outputMetadataPreviewDto.status(metadataDmStatusToMetadataStatus(src.getStatus()));

        return outputMetadataPreviewDto.build();
    }

    /**
     * Combines two conversions. If either the field or the metadata part of the source is null,
     * that part of the result is null, while the other part is still mapped.
     */
    @Override
    public OutputMetadataFieldExtDto clientDtoToDto(OutputMetadataFieldExtDmDto src) {
        if (src == null) {
            return null;
        }

        OutputMetadataFieldExtDto.OutputMetadataFieldExtDtoBuilder outputMetadataFieldExtDto = OutputMetadataFieldExtDto.builder();

        // Calls the clientDtoToDto overload that matches the field's type, so fields here are
        // mapped exactly as they are in full metadata.
        outputMetadataFieldExtDto.field(clientDtoToDto(src.getField()));
        outputMetadataFieldExtDto.metadata(outputMetadataMinimalDmDtoToOutputMetadataMinimalDto(src.getMetadata()));

        return outputMetadataFieldExtDto.build();
    }

    /**
     * Builds the event with setters. Status and category become their enum constant names (for
     * example PENDING becomes "PENDING"), the id becomes its toString form, and the name is
     * copied. Description, fields and timestamps are not put into the event.
     */
    @Override
    public MessagingEventDto<MetadataMessagingAdditionalDataDto> toMessagingEventDto(OutputMetadataDto outputMetadataDto) {
        if (outputMetadataDto == null) {
            return null;
        }

        MessagingEventDto<MetadataMessagingAdditionalDataDto> messagingEventDto = new MessagingEventDto<MetadataMessagingAdditionalDataDto>();

        // Each of these checks keeps name() or toString() from being called on null. A missing
        // value leaves that event property unset instead of throwing.
        if (outputMetadataDto.getStatus() != null) {
            messagingEventDto.setStatus(outputMetadataDto.getStatus().name());
        }
        if (outputMetadataDto.getCategory() != null) {
            messagingEventDto.setCategory(outputMetadataDto.getCategory().name());
        }
        messagingEventDto.setName(outputMetadataDto.getName());
        if (outputMetadataDto.getId() != null) {
            messagingEventDto.setId(outputMetadataDto.getId().toString());
        }

        return messagingEventDto;
    }

    /**
     * Maps the three listed categories to the client enum with the same name. Null maps to null,
     * and the default branch is reached only by a constant that is not listed here.
     */
    protected MetadataCategoryDmEnum metadataCategoryEnumToMetadataCategoryDmEnum(MetadataCategoryEnum metadataCategoryEnum) {
        if (metadataCategoryEnum == null) {
            return null;
        }

        MetadataCategoryDmEnum metadataCategoryDmEnum;

        switch (metadataCategoryEnum) {
            case STANDARD:
                metadataCategoryDmEnum = MetadataCategoryDmEnum.STANDARD;
                break;
            case PERSONAL:
                metadataCategoryDmEnum = MetadataCategoryDmEnum.PERSONAL;
                break;
            case COMMUNITY:
                metadataCategoryDmEnum = MetadataCategoryDmEnum.COMMUNITY;
                break;
            default:
                throw new IllegalArgumentException( "Unexpected enum constant: " + metadataCategoryEnum );
        }

        return metadataCategoryDmEnum;
    }

    /**
     * Despite its name, this helper is used when create-request field types are sent outward. It
     * maps each of the eight listed types to the client constant with the same name and throws on
     * any other constant.
     */
    protected OutputMetadataFieldDmType outputMetadataFieldTypeToOutputMetadataFieldDmType(OutputMetadataFieldType outputMetadataFieldType) {
        if (outputMetadataFieldType == null) {
            return null;
        }

        OutputMetadataFieldDmType outputMetadataFieldDmType;

        switch (outputMetadataFieldType) {
            case STRING:
                outputMetadataFieldDmType = OutputMetadataFieldDmType.STRING;
                break;
            case TIME:
                outputMetadataFieldDmType = OutputMetadataFieldDmType.TIME;
                break;
            case TIME_INTERVAL:
                outputMetadataFieldDmType = OutputMetadataFieldDmType.TIME_INTERVAL;
                break;
            case TIMES_LISTOF:
                outputMetadataFieldDmType = OutputMetadataFieldDmType.TIMES_LISTOF;
                break;
            case TEXT:
                outputMetadataFieldDmType = OutputMetadataFieldDmType.TEXT;
                break;
            case BOOLEAN:
                outputMetadataFieldDmType = OutputMetadataFieldDmType.BOOLEAN;
                break;
            case NUMBER:
                outputMetadataFieldDmType = OutputMetadataFieldDmType.NUMBER;
                break;
            case GEO_JSON:
                outputMetadataFieldDmType = OutputMetadataFieldDmType.GEO_JSON;
                break;
            default:
                throw new IllegalArgumentException( "Unexpected enum constant: " + outputMetadataFieldType );
        }

        return outputMetadataFieldDmType;
    }

    /**
     * Maps a create-request field locally. The vocabulary is copied the same way as on the inbound
     * field path, and a null vocabulary is left unset.
     */
    protected InputCreateMetadataFieldDmDto inputCreateMetadataFieldDtoToInputCreateMetadataFieldDmDto(InputCreateMetadataFieldDto inputCreateMetadataFieldDto) {
        if (inputCreateMetadataFieldDto == null) {
            return null;
        }

        InputCreateMetadataFieldDmDto.InputCreateMetadataFieldDmDtoBuilder inputCreateMetadataFieldDmDto = InputCreateMetadataFieldDmDto.builder();

        inputCreateMetadataFieldDmDto.name(inputCreateMetadataFieldDto.getName());
        inputCreateMetadataFieldDmDto.description(inputCreateMetadataFieldDto.getDescription());
        inputCreateMetadataFieldDmDto.type(outputMetadataFieldTypeToOutputMetadataFieldDmType(inputCreateMetadataFieldDto.getType()));
        List<String> list = inputCreateMetadataFieldDto.getVocabulary();
        if (list != null) {
            inputCreateMetadataFieldDmDto.vocabulary(new ArrayList<String>(list));
        }
        inputCreateMetadataFieldDmDto.validation(inputCreateMetadataFieldDto.getValidation());
        inputCreateMetadataFieldDmDto.mandatory(inputCreateMetadataFieldDto.isMandatory());

        return inputCreateMetadataFieldDmDto.build();
    }

    /**
     * Keeps the size and order of the list. A null element becomes a null entry because the
     * element helper returns null, so [a, null] becomes [mapped a, null].
     */
    protected List<InputCreateMetadataFieldDmDto> inputCreateMetadataFieldDtoListToInputCreateMetadataFieldDmDtoList(List<InputCreateMetadataFieldDto> list) {
        if (list == null) {
            return null;
        }

        List<InputCreateMetadataFieldDmDto> result = new ArrayList<InputCreateMetadataFieldDmDto>(list.size());
        for (InputCreateMetadataFieldDto inputCreateMetadataFieldDto : list) {
            result.add(inputCreateMetadataFieldDtoToInputCreateMetadataFieldDmDto(inputCreateMetadataFieldDto));
        }

        return result;
    }

    /**
     * Presizes the result and keeps the order. Each element, including a null one, is passed as is
     * to metadataFieldMapper, so how a null entry is handled depends on that mapper.
     */
    protected List<InputUpdateMetadataDmFieldDto> inputUpdateMetadataFieldDtoListToInputUpdateMetadataDmFieldDtoList(List<InputUpdateMetadataFieldDto> list) {
        if (list == null) {
            return null;
        }

        List<InputUpdateMetadataDmFieldDto> result = new ArrayList<InputUpdateMetadataDmFieldDto>(list.size());
        for (InputUpdateMetadataFieldDto inputUpdateMetadataFieldDto : list) {
            result.add(metadataFieldMapper.fieldDtoToClientDto(inputUpdateMetadataFieldDto));
        }

        return result;
    }

    /**
     * Inverse of the outbound category helper, using the same three constants and the same throw
     * on an unlisted constant.
     */
    protected MetadataCategoryEnum metadataCategoryDmEnumToMetadataCategoryEnum(MetadataCategoryDmEnum metadataCategoryDmEnum) {
        if (metadataCategoryDmEnum == null) {
            return null;
        }

        MetadataCategoryEnum metadataCategoryEnum;

        switch (metadataCategoryDmEnum) {
            case STANDARD:
                metadataCategoryEnum = MetadataCategoryEnum.STANDARD;
                break;
            case PERSONAL:
                metadataCategoryEnum = MetadataCategoryEnum.PERSONAL;
                break;
            case COMMUNITY:
                metadataCategoryEnum = MetadataCategoryEnum.COMMUNITY;
                break;
            default:
                throw new IllegalArgumentException( "Unexpected enum constant: " + metadataCategoryDmEnum );
        }

        return metadataCategoryEnum;
    }

    /**
     * Each element goes through the field overload of clientDtoToDto, so null entries stay null
     * and the order is kept.
     */
    protected List<OutputMetadataFieldDto> outputMetadataFieldDmDtoListToOutputMetadataFieldDtoList(List<OutputMetadataFieldDmDto> list) {
        if (list == null) {
            return null;
        }

        List<OutputMetadataFieldDto> result = new ArrayList<OutputMetadataFieldDto>(list.size());
        for (OutputMetadataFieldDmDto outputMetadataFieldDmDto : list) {
            result.add(clientDtoToDto(outputMetadataFieldDmDto));
        }

        return result;
    }

    /**
     * Maps the four lifecycle statuses by name. A client status that is not listed throws instead
     * of being dropped, so a new constant on the client side fails any mapping that includes a
     * status.
     */
    protected MetadataStatus metadataDmStatusToMetadataStatus(MetadataDmStatus metadataDmStatus) {
        if (metadataDmStatus == null) {
            return null;
        }

        MetadataStatus metadataStatus;

        switch (metadataDmStatus) {
            case DRAFT:
                metadataStatus = MetadataStatus.DRAFT;
                break;
            case PENDING:
                metadataStatus = MetadataStatus.PENDING;
                break;
            case APPROVED:
                metadataStatus = MetadataStatus.APPROVED;
                break;
            case REJECTED:
                metadataStatus = MetadataStatus.REJECTED;
                break;
            default:
                throw new IllegalArgumentException( "Unexpected enum constant: " + metadataDmStatus );
        }

        return metadataStatus;
    }

    /**
     * Only two results are listed. Any other ModerationResult constant reaches the default branch
     * and throws before the request is built.
     */
    protected ModerationDmResult moderationResultToModerationDmResult(ModerationResult moderationResult) {
        if (moderationResult == null) {
            return null;
        }

        ModerationDmResult moderationDmResult;

        switch (moderationResult) {
            case APPROVED:
                moderationDmResult = ModerationDmResult.APPROVED;
                break;
            case REJECTED:
                moderationDmResult = ModerationDmResult.REJECTED;
                break;
            default:
                throw new IllegalArgumentException( "Unexpected enum constant: " + moderationResult );
        }

        return moderationDmResult;
    }

    /**
     * Inverse of the outbound field-type helper and covers the same eight constants. It is used
     * for every inbound field definition.
     */
    protected OutputMetadataFieldType outputMetadataFieldDmTypeToOutputMetadataFieldType(OutputMetadataFieldDmType outputMetadataFieldDmType) {
        if (outputMetadataFieldDmType == null) {
            return null;
        }

        OutputMetadataFieldType outputMetadataFieldType;

        switch (outputMetadataFieldDmType) {
            case STRING:
                outputMetadataFieldType = OutputMetadataFieldType.STRING;
                break;
            case TIME:
                outputMetadataFieldType = OutputMetadataFieldType.TIME;
                break;
            case TIME_INTERVAL:
                outputMetadataFieldType = OutputMetadataFieldType.TIME_INTERVAL;
                break;
            case TIMES_LISTOF:
                outputMetadataFieldType = OutputMetadataFieldType.TIMES_LISTOF;
                break;
            case TEXT:
                outputMetadataFieldType = OutputMetadataFieldType.TEXT;
                break;
            case BOOLEAN:
                outputMetadataFieldType = OutputMetadataFieldType.BOOLEAN;
                break;
            case NUMBER:
                outputMetadataFieldType = OutputMetadataFieldType.NUMBER;
                break;
            case GEO_JSON:
                outputMetadataFieldType = OutputMetadataFieldType.GEO_JSON;
                break;
            default:
                throw new IllegalArgumentException( "Unexpected enum constant: " + outputMetadataFieldDmType );
        }

        return outputMetadataFieldType;
    }

    /**
     * The minimal form carries id, name, description and category, and the category is converted
     * with the same helper used for full metadata.
     */
    protected OutputMetadataMinimalDto outputMetadataMinimalDmDtoToOutputMetadataMinimalDto(OutputMetadataMinimalDmDto outputMetadataMinimalDmDto) {
        if (outputMetadataMinimalDmDto == null) {
            return null;
        }

        OutputMetadataMinimalDto.OutputMetadataMinimalDtoBuilder outputMetadataMinimalDto = OutputMetadataMinimalDto.builder();

        outputMetadataMinimalDto.id(outputMetadataMinimalDmDto.getId());
        outputMetadataMinimalDto.name(outputMetadataMinimalDmDto.getName());
        outputMetadataMinimalDto.description(outputMetadataMinimalDmDto.getDescription());
        outputMetadataMinimalDto.category(metadataCategoryDmEnumToMetadataCategoryEnum(outputMetadataMinimalDmDto.getCategory()));

        return outputMetadataMinimalDto.build();
    }
}
