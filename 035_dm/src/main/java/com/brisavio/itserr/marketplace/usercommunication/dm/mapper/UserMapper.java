package com.brisavio.itserr.marketplace.usercommunication.dm.mapper;

import com.brisavio.itserr.marketplace.usercommunication.dm.client.dto.userprofile.OutputUserProfileDmDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputUserDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.User;

import java.time.Instant;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

/**
 * Mapper interface for converting between different  representations of an User.
 */
@Mapper(config = MapperConfiguration.class)
public interface UserMapper {

  /**
   * Maps a User entity to an OutputUserDto object.
   *
   * @param user the User entity to be mapped
   * @return the corresponding OutputUserDto, or null if the input is null
   */
  @Mapping(target = "imageUrl", ignore = true)
  OutputUserDto entityToOutputUserDto(final User user);

  /**
   * Converts an {@link OutputUserProfileDmDto} instance into a {@link User} entity.
   *
   * <p>Please be aware that this method does not set the user status, last seen and creation time.
   *
   * @param userProfileDto the {@link OutputUserProfileDmDto} to be converted; can be null
   * @return a {@link User} entity representing the supplied {@link OutputUserProfileDmDto}, or null
   *     if the input is null
   */
  @Mappings({
          // Presence and creation time are not part of this mapping; the caller must set them on
          // the returned entity.
          @Mapping(target = "online", ignore = true),
          @Mapping(target = "lastSeen", ignore = true),
          @Mapping(target = "createdAt", ignore = true)
  })
  User userProfileDmDtoToEntity(final OutputUserProfileDmDto userProfileDto);

  /**
   * Converts an {@link OutputUserProfileDmDto} object into an {@link OutputUserDto} object.
   *
   * <p>Please be aware that this method does not set the online status, last seen and creation time.
   *
   * @param userProfileDto the user profile DTO to be converted; can be null
   * @return the corresponding {@link OutputUserDto}; or null if the input is null
   */
  @Mappings({
          // Presence and creation time are likewise left unset here. imageUrl, by contrast, is
          // copied from the profile on this path, while the entity mapping leaves it unset.
          @Mapping(target = "online", ignore = true),
          @Mapping(target = "lastSeen", ignore = true),
          @Mapping(target = "createdAt", ignore = true)
  })
  OutputUserDto userProfileDmDtoToOutputUserDto(final OutputUserProfileDmDto userProfileDto);

  /**
   * Updates the last seen time of an {@link OutputUserDto} after the mapping.
   *
   * <p>If the {@link User} is online, sets the last seen time to the current time.
   * This method is invoked automatically after the
   * {@link #entityToOutputUserDto(User)} conversion.</p>
   *
   * @param userDto the destination {@link OutputUserDto} to be modified; must not be
   *     null
   * @param userEntity the source {@link User} used for the mapping; must not be null
   */
  @AfterMapping
  default void afterMapEntityToUserDto(@MappingTarget OutputUserDto userDto, User userEntity) {
    // For an online user, lastSeen is overwritten with the current time, so the reported value is
    // never older than the mapping call; offline users keep the stored value. This hook only
    // applies to mappings with a User source, and userEntity must not be null.
    if (userEntity.isOnline()) {
      userDto.setLastSeen(Instant.now());
    }
  }
}
