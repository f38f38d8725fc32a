/*
 * Converts single Thread entities to and from ThreadDTO through a MapStruct-generated Spring bean.
 * After each entity-to-DTO mapping it adds that thread's reaction counts from
 * ThreadReactionRepository. Spring must inject the repository through the setter before toDTO
 * runs, since the after-mapping hook queries it.
 */
package com.brisavio.itserr.marketplace.discussion.dm.mapper;

import com.brisavio.itserr.marketplace.discussion.dm.dto.ThreadCountByReactionDto;
import com.brisavio.itserr.marketplace.discussion.dm.dto.ThreadDTO;
import com.brisavio.itserr.marketplace.discussion.dm.entity.Thread;
import com.brisavio.itserr.marketplace.discussion.dm.enums.ReactionType;
import com.brisavio.itserr.marketplace.discussion.dm.repository.ThreadReactionRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.springframework.beans.factory.annotation.Autowired;

@Mapper(componentModel = "spring")
public abstract class ThreadMapper {

    protected ThreadReactionRepository threadReactionRepository;

    @Autowired
    public void setThreadReactionRepository(ThreadReactionRepository threadReactionRepository) {
        this.threadReactionRepository = threadReactionRepository;
    }


    @Mappings({
            @Mapping(target = "parentId", source = "parent.id"),
            @Mapping(target = "reactionCounts", ignore = true)
    })
    public abstract ThreadDTO toDTO(Thread thread);

    /**
     * Runs after every toDTO, including the ones made for replies, so each mapped thread costs one
     * count query.
     */
    @AfterMapping
    protected void afterToDTO(Thread thread, @MappingTarget ThreadDTO dto) {
        if (thread == null || dto == null) return;

        dto.setReactionCounts(calculateThreadReactionCounts(thread));
    }

    /**
     * The entity comes back without discussion, parent, replies or reactions. Because
     * discussion_id is not nullable, the caller must set discussion before saving, and the
     * entity's persist callback replaces any createdAt copied here.
     */
    @Mappings({
            @Mapping(target = "discussion", ignore = true),
            @Mapping(target = "parent", ignore = true),
            @Mapping(target = "replies", ignore = true),
            @Mapping(target = "reactions", ignore = true)
    })
    public abstract Thread toEntity(ThreadDTO threadDTO);

    /**
     * Maps each reply through toDTO, so each one gets its parentId and its own reaction counts. A
     * null list stays null.
     */
    protected List<ThreadDTO> mapThreadRepliesToDTO(List<Thread> replies) {
        if (replies == null) return null;
        return replies.stream()
                .map(this::toDTO)
                .collect(Collectors.toList());
    }

    /**
     * A reaction type with no rows is missing from the map rather than mapped to zero. A null
     * query result gives an empty map.
     */
    protected Map<ReactionType, Long> calculateThreadReactionCounts(Thread thread) {
        List<ThreadCountByReactionDto> results = threadReactionRepository.countByThreadGroupByReactionType(thread);
        Map<ReactionType, Long> reactionCounts = new HashMap<>();
        if (results != null) {
            for (ThreadCountByReactionDto p : results) {
                reactionCounts.put(p.getReaction(), p.getCount());
            }
        }
        return reactionCounts;
    }
}
