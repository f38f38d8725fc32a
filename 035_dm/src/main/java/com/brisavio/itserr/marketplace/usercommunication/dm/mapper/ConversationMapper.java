package com.brisavio.itserr.marketplace.usercommunication.dm.mapper;

import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.Conversation;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * Mapper interface for converting between different  representations of an Conversation.
 *
 */
@Mapper(config = MapperConfiguration.class)
public interface ConversationMapper {

  /**
   * Maps an {@link Conversation} entity to an {@link OutputConversationDto} object. The mapping
   * ignores several fields which have to be set separately.
   *
   * @param conversation the entity to map
   * @return the mapped {@link OutputConversationDto} object
   */
  @Mappings({
          // These related values are not derived from the entity here and stay null until the
          // caller sets them.
          @Mapping(target = "messageSummary", ignore = true),
          @Mapping(target = "receiver", ignore = true),
          @Mapping(target = "createdByUser", ignore = true)
  })
  OutputConversationDto entityToOutputConversationDto(Conversation conversation);
}
