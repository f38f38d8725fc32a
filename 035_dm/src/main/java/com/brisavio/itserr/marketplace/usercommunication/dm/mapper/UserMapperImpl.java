/*
 * Builds user views from two sources: a stored User entity and a user profile DTO. Entity mapping
 * copies presence fields and then runs the interface's after-mapping hook, which replaces lastSeen
 * with the current time for online users. Profile mapping copies only the id and names, plus the
 * image URL when the target is the output DTO.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.mapper;

import com.brisavio.itserr.marketplace.usercommunication.dm.client.dto.userprofile.OutputUserProfileDmDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputUserDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.User;

import org.springframework.stereotype.Component;

@Component
public class UserMapperImpl implements UserMapper {

    @Override
    public OutputUserDto entityToOutputUserDto(User entity) {
        if ( entity == null ) {
            return null;
        }

        OutputUserDto.OutputUserDtoBuilder<?, ?> outputUserDto = OutputUserDto.builder();

        outputUserDto.id( entity.getId() );
        outputUserDto.firstName( entity.getFirstName() );
        outputUserDto.lastName( entity.getLastName() );
        outputUserDto.online( entity.isOnline() );
        outputUserDto.lastSeen( entity.getLastSeen() );
        outputUserDto.createdAt( entity.getCreatedAt() );

        // The hook must run on the finished DTO. For example, an online user stored with lastSeen
        // 10:00 comes out with lastSeen set to now, while an offline user keeps 10:00.
        OutputUserDto outputUserDtoResult = outputUserDto.build();
        afterMapEntityToUserDto( outputUserDtoResult, entity );

        return outputUserDtoResult;
    }

    @Override
    public User userProfileDmDtoToEntity(OutputUserProfileDmDto userProfileDmDto) {
        if ( userProfileDmDto == null ) {
            return null;
        }

        // Only the id and names are copied. Online, lastSeen and createdAt stay at their builder
        // defaults, and no image URL is set on the entity.
        User.UserBuilder<?, ?> user = User.builder();

        user.id( userProfileDmDto.getId() );
        user.firstName( userProfileDmDto.getFirstName() );
        user.lastName( userProfileDmDto.getLastName() );

        return user.build();
    }

    @Override
    public OutputUserDto userProfileDmDtoToOutputUserDto(OutputUserProfileDmDto userProfileDmDto) {
        if ( userProfileDmDto == null ) {
            return null;
        }

        // Unlike the entity path, this copies the image URL and runs no after-mapping hook, so
        // online and lastSeen stay unset whatever the user's presence.
        OutputUserDto.OutputUserDtoBuilder<?, ?> outputUserDto = OutputUserDto.builder();

        outputUserDto.id( userProfileDmDto.getId() );
        outputUserDto.firstName( userProfileDmDto.getFirstName() );
        outputUserDto.lastName( userProfileDmDto.getLastName() );
        outputUserDto.imageUrl( userProfileDmDto.getImageUrl() );

        return outputUserDto.build();
    }
}
