package com.brisavio.itserr.marketplace.usercommunication.dm.mapper;

import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationParticipantDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ConversationParticipant;

import org.mapstruct.Mapper;

/**
 * Mapper interface for converting between different  representations of an ConversationParticipant.
 */
@Mapper(config = MapperConfiguration.class)
public interface ConversationParticipantMapper {

  /**
   * Maps an instance of {@link ConversationParticipant} entity to an {@link OutputConversationParticipantDto}.
   *
   * @param entity the {@code ConversationParticipant} entity to be mapped
   * @return the corresponding {@code OutputConversationParticipantDto} instance containing all the mapped fields,
   *     or null if the input is null
   */
  OutputConversationParticipantDto entityToOutputConversationParticipantDto(ConversationParticipant entity);
}
