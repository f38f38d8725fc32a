/*
 * Translates discussion data in both directions. toEntity turns an incoming DTO into a Discussion,
 * and the four output methods read a Discussion back into response shapes of different sizes. The
 * nested user record is converted by the two protected helpers, one for each direction: the entity
 * side holds a Discussion.UserInfo and every DTO side holds a DiscussionUserInfoDto. Each method
 * fills a fresh builder field by field, and the class has no fields, so calls share no state.
 */
package com.brisavio.itserr.marketplace.search.dm.mapper;

import com.brisavio.itserr.marketplace.search.dm.dto.DiscussionUserInfoDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InputDiscussionDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputDiscussionDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputDiscussionLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDataDto;
import com.brisavio.itserr.marketplace.search.dm.entity.Discussion;
import org.springframework.stereotype.Component;

/**
 * Spring bean that converts Discussion documents between the input DTO, the entity and the output
 * shapes; every method returns null for null input.
 */
@Component
public class DiscussionMapperImpl implements DiscussionMapper {

    /**
     * Copies every field it reads from the DTO but never sets score. The built entity therefore
     * keeps whatever the Discussion builder defaults to for score, even though all four output
     * methods read it.
     */
    @Override
    public Discussion toEntity(InputDiscussionDto dto) {
        if (dto == null) {
            return null;
        }

        Discussion.DiscussionBuilder discussion = Discussion.builder();

        discussion.id(dto.getId());
        discussion.title(dto.getTitle());
        discussion.content(dto.getContent());
        discussion.url(dto.getUrl());
        discussion.visibility(dto.getVisibility());
        discussion.resourceType(dto.getResourceType());
        discussion.resourceId(dto.getResourceId());
        // The user is converted rather than passed through, because the entity's userInfoDTO field
        // holds a Discussion.UserInfo, not the DTO type. A null user gives a null field.
        discussion.userInfoDTO(discussionUserInfoDtoToUserInfo(dto.getUserInfoDTO()));
        discussion.creationTime(dto.getCreationTime());
        discussion.updateTime(dto.getUpdateTime());

        return discussion.build();
    }

    /**
     * This is the full response shape: every field toEntity sets plus score, with the user turned
     * back into a DiscussionUserInfoDto.
     */
    @Override
    public OutputDiscussionDto toDto(Discussion discussion) {
        if (discussion == null) {
            return null;
        }

        OutputDiscussionDto.OutputDiscussionDtoBuilder outputDiscussionDto = OutputDiscussionDto.builder();

        outputDiscussionDto.id(discussion.getId());
        outputDiscussionDto.title(discussion.getTitle());
        outputDiscussionDto.content(discussion.getContent());
        outputDiscussionDto.url(discussion.getUrl());
        outputDiscussionDto.visibility(discussion.getVisibility());
        outputDiscussionDto.resourceType(discussion.getResourceType());
        outputDiscussionDto.resourceId(discussion.getResourceId());
        outputDiscussionDto.userInfoDTO(userInfoToDiscussionUserInfoDto(discussion.getUserInfoDTO()));
        outputDiscussionDto.creationTime(discussion.getCreationTime());
        outputDiscussionDto.updateTime(discussion.getUpdateTime());
        outputDiscussionDto.score(discussion.getScore());

        return outputDiscussionDto.build();
    }

    /**
     * Only id, title and score are copied, so the user helper is never called on this path.
     */
    @Override
    public OutputGlobalSearchAutoCompleteDataDto toAutoCompleteDataDto(Discussion entity) {
        if (entity == null) {
            return null;
        }

        OutputGlobalSearchAutoCompleteDataDto.OutputGlobalSearchAutoCompleteDataDtoBuilder outputGlobalSearchAutoCompleteDataDto = OutputGlobalSearchAutoCompleteDataDto.builder();

        outputGlobalSearchAutoCompleteDataDto.id(entity.getId());
        outputGlobalSearchAutoCompleteDataDto.title(entity.getTitle());
        outputGlobalSearchAutoCompleteDataDto.score(entity.getScore());

        return outputGlobalSearchAutoCompleteDataDto.build();
    }

    /**
     * Copies the same fields as toDto except visibility, which this shape never receives.
     */
    @Override
    public OutputDiscussionLocalSearchDto toLocalSearchDto(Discussion entity) {
        if (entity == null) {
            return null;
        }

        OutputDiscussionLocalSearchDto.OutputDiscussionLocalSearchDtoBuilder outputDiscussionLocalSearchDto = OutputDiscussionLocalSearchDto.builder();

        outputDiscussionLocalSearchDto.id(entity.getId());
        outputDiscussionLocalSearchDto.title(entity.getTitle());
        outputDiscussionLocalSearchDto.content(entity.getContent());
        outputDiscussionLocalSearchDto.url(entity.getUrl());
        outputDiscussionLocalSearchDto.resourceType(entity.getResourceType());
        outputDiscussionLocalSearchDto.resourceId(entity.getResourceId());
        outputDiscussionLocalSearchDto.userInfoDTO(userInfoToDiscussionUserInfoDto(entity.getUserInfoDTO()));
        outputDiscussionLocalSearchDto.creationTime(entity.getCreationTime());
        outputDiscussionLocalSearchDto.updateTime(entity.getUpdateTime());
        outputDiscussionLocalSearchDto.score(entity.getScore());

        return outputDiscussionLocalSearchDto.build();
    }

    /**
     * Shape shared across document types. Content fills description, and the discussion's own url
     * is written into imageUrl. The Event and News mappers fill imageUrl from their image's url
     * instead, so a caller that reads imageUrl gets a different kind of link depending on the
     * source type.
     */
    @Override
    public OutputGlobalSearchDataDto toGlobalSearchDataDto(Discussion discussion) {
        if (discussion == null) {
            return null;
        }

        OutputGlobalSearchDataDto.OutputGlobalSearchDataDtoBuilder outputGlobalSearchDataDto = OutputGlobalSearchDataDto.builder();

        outputGlobalSearchDataDto.description(discussion.getContent());
        outputGlobalSearchDataDto.imageUrl(discussion.getUrl());
        outputGlobalSearchDataDto.id(discussion.getId());
        outputGlobalSearchDataDto.title(discussion.getTitle());
        outputGlobalSearchDataDto.score(discussion.getScore());

        return outputGlobalSearchDataDto.build();
    }

    /**
     * Copies all seven user fields: id, both names, email, imageUrl, shortBio and orcid. It must
     * stay in step with userInfoToDiscussionUserInfoDto, or a user stored through toEntity comes
     * back from toDto missing fields.
     */
    protected Discussion.UserInfo discussionUserInfoDtoToUserInfo(DiscussionUserInfoDto discussionUserInfoDto) {
        if (discussionUserInfoDto == null) {
            return null;
        }

        Discussion.UserInfo.UserInfoBuilder userInfo = Discussion.UserInfo.builder();

        userInfo.id(discussionUserInfoDto.getId());
        userInfo.firstName(discussionUserInfoDto.getFirstName());
        userInfo.lastName(discussionUserInfoDto.getLastName());
        userInfo.email(discussionUserInfoDto.getEmail());
        userInfo.imageUrl(discussionUserInfoDto.getImageUrl());
        userInfo.shortBio(discussionUserInfoDto.getShortBio());
        userInfo.orcid(discussionUserInfoDto.getOrcid());

        return userInfo.build();
    }

    /**
     * Reverse of discussionUserInfoDtoToUserInfo, used by toDto and toLocalSearchDto. A null user
     * on the entity becomes a null userInfoDTO in the response.
     */
    protected DiscussionUserInfoDto userInfoToDiscussionUserInfoDto(Discussion.UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }

        DiscussionUserInfoDto.DiscussionUserInfoDtoBuilder discussionUserInfoDto = DiscussionUserInfoDto.builder();

        discussionUserInfoDto.id(userInfo.getId());
        discussionUserInfoDto.firstName(userInfo.getFirstName());
        discussionUserInfoDto.lastName(userInfo.getLastName());
        discussionUserInfoDto.email(userInfo.getEmail());
        discussionUserInfoDto.imageUrl(userInfo.getImageUrl());
        discussionUserInfoDto.shortBio(userInfo.getShortBio());
        discussionUserInfoDto.orcid(userInfo.getOrcid());

        return discussionUserInfoDto.build();
    }
}
