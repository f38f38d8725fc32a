package com.brisavio.itserr.marketplace.usercommunication.dm.component;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.usercommunication.dm.client.UserProfileDmClient;
import com.brisavio.itserr.marketplace.usercommunication.dm.client.dto.userprofile.InputFindUserProfilesByIdsDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.client.dto.userprofile.OutputUserProfileDmDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputUserDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.Conversation;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.User;
import com.brisavio.itserr.marketplace.usercommunication.dm.enums.ConversationType;
import com.brisavio.itserr.marketplace.usercommunication.dm.mapper.ConversationMapper;
import com.brisavio.itserr.marketplace.usercommunication.dm.mapper.UserMapper;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.ConversationRepository;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.UserRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Joins conversations with local chat users and remote user profiles. Lookup failures are logged
 * and give empty or partial maps instead of exceptions, so callers fall back to whatever data did
 * load.
 */
@Component
@AllArgsConstructor
@Slf4j
public class ConversationHelper {

    private final ConversationRepository conversationRepository;
    private final ConversationMapper conversationMapper;
    private final UserRepository userRepository;
    private final UserMapper userMapper;
    private final UserProfileDmClient userProfileDmClient;

    /**
     * Save user profiles if this is the first time a user accesses the application
     * else update it's values
     *
     * @param userIds correlated, not null
     */
    @Transactional(propagation = Propagation.NOT_SUPPORTED, rollbackFor = Exception.class)
    public void saveConversationUsers(Set<UUID> userIds) {
        // Load the user profiles
        Map<UUID, OutputUserProfileDmDto> userProfileDtoById = loadUserProfiles(userIds);
        // The identity mapper keeps the entities, so existing users can be changed in place and
        // saved, each save running in its own repository transaction.
        Map<UUID, User> userById = loadChatUsers(userIds, Function.identity());
        // Merge the data
        userProfileDtoById.values().forEach(userProfileDmDto -> {
            // The try sits inside the loop, so one user's failed save is logged and the remaining
            // profiles are still processed.
            try {
                User existingUser = userById.get(userProfileDmDto.getId());
                // Only ids the profile service returned reach this point. Local users without a
                // returned profile are left untouched.
                if (existingUser != null) {
                    existingUser.setFirstName(userProfileDmDto.getFirstName());
                    existingUser.setLastName(userProfileDmDto.getLastName());
                    userRepository.saveAndFlush(existingUser);
                } else {
                    User newUser = userMapper.userProfileDmDtoToEntity(userProfileDmDto);
                    // New users start with no lastSeen value.
                    newUser.setLastSeen(null);
                    userRepository.saveAndFlush(newUser);
                }
            } catch (Exception e) {
                log.error("Failed to save conversation user: {}", userProfileDmDto.getId(), e);
            }
        });
    }

    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public @NonNull List<OutputConversationDto> loadConversations(@NonNull UUID userId, @NonNull Set<UUID> conversationIds) {
        List<Conversation> conversations = conversationRepository.findAllById(conversationIds);
        return populateDetailsForDirect(userId, conversations);
    }

    /**
     * Populates the "receiver" value based on userId and map conversation related
     * user data.
     *
     * @param userId        correlated, not null
     * @param conversations not null
     * @return a list of {@link OutputConversationDto}
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public @NonNull List<OutputConversationDto> populateDetailsForDirect(@NonNull UUID userId, @NonNull List<Conversation> conversations) {
        List<OutputConversationDto> conversationDtos = new LinkedList<>();
        Set<UUID> directConversationOtherUserIds = new LinkedHashSet<>();
        // The caller's own id is included so that createdByUser can resolve when the caller
        // created the conversation. It also keeps the set non-empty, so the lookup below always
        // runs.
        directConversationOtherUserIds.add(userId);
        conversations.forEach(conversation -> {
            OutputConversationDto conversationDto = conversationMapper.entityToOutputConversationDto(conversation);
            conversationDtos.add(conversationDto);
            if (conversation.isDirect()) {
                UUID otherUserId = conversation.getOtherParticipantId(userId);
                // The name holds the other participant's id as text for now. The next overload
                // parses it back and replaces it with the display name.
                conversationDto.setName(otherUserId.toString());
                directConversationOtherUserIds.add(otherUserId);
            }
        });
        // Fetch the receivers' details
        populateDetailsForDirect(conversationDtos, directConversationOtherUserIds);
        return conversationDtos;
    }

    /**
     * Populates the "receiver" value based on userId and map conversation related
     * user data.
     *
     * @param userId       correlated, not null
     * @param conversation not null
     * @return {@link OutputConversationDto}
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public @NonNull OutputConversationDto populateDetailsForDirect(@NonNull UUID userId, @NonNull Conversation conversation) {
        List<OutputConversationDto> conversationDtos = populateDetailsForDirect(userId, List.of(conversation));
        // A one-element list always yields exactly one dto.
        return conversationDtos.getFirst();
    }

    /**
     * Searches the chat users and the user profiles to fetch receiver details for the direct conversations
     *
     * @param conversationDtos          not null
     * @param directConversationUserIds not null
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public void populateDetailsForDirect(@NonNull List<OutputConversationDto> conversationDtos, @NonNull Set<UUID> directConversationUserIds) {
        // With no ids to resolve, names keep whatever value they already had and receivers stay
        // unset.
        if (directConversationUserIds.isEmpty()) {
            return;
        }
        Map<UUID, OutputUserDto> userDtoById = mapUserIdsToDtos(directConversationUserIds, true);
        conversationDtos.forEach(conversationDto -> {
            // Set the receiver details (direct conversations only: a group's name is not a user id)
            UUID receiverId = conversationDto.getConversationType() == ConversationType.DIRECT ? UUID.fromString(conversationDto.getName()) : null;
            OutputUserDto userDto = userDtoById.get(receiverId);
            if (userDto != null) {
                // For example, "Ada" and "Lovelace" become "Ada Lovelace". When no details are
                // found, the name stays the id string and the receiver is null.
                conversationDto.setName(userDto.getFirstName() + " " + userDto.getLastName());
            }
            conversationDto.setReceiver(userDto);
            // The result is null when the creator is neither the caller nor a resolved
            // participant.
            conversationDto.setCreatedByUser(userDtoById.get(conversationDto.getCreatedBy()));
        });
    }

    /**
     * Maps the given user ids to their user details.
     *
     * @param userIds not null
     * @param loadUserProfiles if true, user profiles will be loaded from the user profile service
     * @return map user id to their details
     */
    public @NonNull Map<UUID, OutputUserDto> mapUserIdsToDtos(@NonNull Set<UUID> userIds, boolean loadUserProfiles) {
        if (userIds.isEmpty()) {
            return Map.of();
        }
        // When profiles are not wanted, only local data is used and no remote call is made.
        Map<UUID, OutputUserProfileDmDto> userProfileDtoById = loadUserProfiles ? loadUserProfiles(userIds) : Map.of();
        Map<UUID, OutputUserDto> userDtoById = loadChatUsers(userIds);
        for (UUID userId : userIds) {
            OutputUserProfileDmDto userProfileDto = userProfileDtoById.get(userId);
            OutputUserDto userDto = userDtoById.get(userId);
            if (userProfileDto != null) {
                if (userDto == null) {
                    userDto = userMapper.userProfileDmDtoToOutputUserDto(userProfileDto);
                    // Save the user details
                    userDtoById.put(userId, userDto);
                } else {
                    // For users who are already stored, only the image comes from the profile.
                    // Names keep their local values.
                    userDto.setImageUrl(userProfileDto.getImageUrl());
                }
            }
        }
        return userDtoById;
    }

    private @NonNull Map<UUID, OutputUserDto> loadChatUsers(@NonNull Set<UUID> userIds) {
        return loadChatUsers(userIds, userMapper::entityToOutputUserDto);
    }

    /**
     * Ids with no stored user are absent. On a repository failure, the entries mapped so far are
     * returned.
     */
    @NonNull
    private <T> Map<UUID, T> loadChatUsers(@NonNull Set<UUID> userIds, @NonNull Function<User, T> mapper) {
        Map<UUID, T> mappedUserById = new HashMap<>();
        try {
            userRepository.findAllById(userIds).forEach(user -> mappedUserById.put(user.getId(), mapper.apply(user)));
        } catch (Exception e) {
            log.error("Error loading chat users", e);
        }
        return mappedUserById;
    }

    private @NonNull Map<UUID, OutputUserProfileDmDto> loadUserProfiles(@NonNull Set<UUID> userProfileIds) {
        if (userProfileIds.isEmpty()) {
            return Map.of();
        }
        OutputPageDto<OutputUserProfileDmDto> outputUserProfileDmPageDto;
        Map<UUID, OutputUserProfileDmDto> userProfileDmDtoById = new HashMap<>();
        try {
            InputFindUserProfilesByIdsDto inputFindUserProfilesByIdsDto = InputFindUserProfilesByIdsDto.builder()
                    .ids(new ArrayList<>(userProfileIds))
                    .build();

            // Page 0 with a size equal to the id count asks for every requested profile in one
            // page. For example, 3 ids give pageSize 3.
            outputUserProfileDmPageDto = userProfileDmClient.findAllByIds(inputFindUserProfilesByIdsDto, 0, userProfileIds.size(), "id", SortDirection.ASC);
            // Load the data
            outputUserProfileDmPageDto
                    .getContent()
                    .forEach(outputUserProfileDmDto -> userProfileDmDtoById.put(outputUserProfileDmDto.getId(), outputUserProfileDmDto));
        } catch (Exception e) {
            // A failed call is only logged. Callers then see an empty or partial map and use local
            // data.
            log.error("Error loading user profiles", e);
        }
        return userProfileDmDtoById;
    }

}
