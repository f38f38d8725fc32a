package com.brisavio.itserr.marketplace.usercommunication.dm.mapper;

import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputChatMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputChatMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ChatMessage;

import java.util.UUID;

import org.mapstruct.BeanMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * Mapper class for converting between different representations of chat message.
 */
@Mapper(config = MapperConfiguration.class)
public interface ChatMessageMapper {

  /**
   * Maps an InputChatMessageDto object to an ChatMessage object.
   *
   * <p>This method performs a mapping operation to transfer values from the provided
   * InputChatMessageDto instance to a new ChatMessage instance. It ensures a clean separation
   * of responsibilities between different layers by converting between the two models.</p>
   *
   * @param dto the InputChatMessageDto instance containing the data to be mapped
   * @param userId the sender id
   * @return a new ChatMessage instance populated with values from the given InputChatMessageDto,
   *         or null if both arguments are null
   */
  @BeanMapping(ignoreByDefault = true)
  @Mappings({
          // With ignoreByDefault, only the listed targets are set. The id is never taken from
          // input, and other fields such as the conversation id must be filled in by the caller.
          @Mapping(target = "id", ignore = true),
          @Mapping(target = "senderId", source = "userId"),
          @Mapping(target = "content", source = "dto.content"),
          @Mapping(target = "messageType", source = "dto.messageType")
  })
  ChatMessage inputChatMessageDtoToEntity(InputChatMessageDto dto, UUID userId);

  /**
   * Maps an ChatMessage object to an OutputChatMessageDto object.
   * This mapping is configured to specifically include certain fields while ignoring others
   * to ensure the output DTO does not expose unintended information.
   * <p>
   * @param chatMessage the ChatMessage instance to be mapped, containing its data
   *                      that needs to be transferred.
   * @return a new OutputChatMessageDto instance populated with the values from
   *         the given ChatMessage, or null if the input is null
   */
  @Mappings({

          // These four targets are not derived from the entity. They stay null and have to be
          // populated by the caller after mapping.
          @Mapping(target = "sender", ignore = true),
          @Mapping(target = "conversationName", ignore = true),
          @Mapping(target = "requestMessageId", ignore = true),
          @Mapping(target = "readReceipts", ignore = true)
  })
  OutputChatMessageDto entityToOutputChatMessageDto(final ChatMessage chatMessage);

}
