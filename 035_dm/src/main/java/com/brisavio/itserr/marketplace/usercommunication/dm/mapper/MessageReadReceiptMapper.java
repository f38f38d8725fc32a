package com.brisavio.itserr.marketplace.usercommunication.dm.mapper;

import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputChatMessageReadReceiptDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.MessageReadReceipt;

import org.mapstruct.Mapper;

/**
 * Mapper interface for converting between different  representations of an MessageReadReceipt.
 *
 */
@Mapper(config = MapperConfiguration.class)
public interface MessageReadReceiptMapper {

  /**
   * Maps a {@link MessageReadReceipt} entity to an {@link OutputChatMessageReadReceiptDto} object.
   * This method is used to convert the entity representation of a message read receipt
   * into a DTO suitable for external consumption.
   *
   * @param entity the {@link MessageReadReceipt} entity to be converted
   * @return the corresponding {@link OutputChatMessageReadReceiptDto} containing the mapped values,
   *     or null if the input is null
   */
  OutputChatMessageReadReceiptDto entityToOutputChatMessageReadReceiptDto(final MessageReadReceipt entity);
}
