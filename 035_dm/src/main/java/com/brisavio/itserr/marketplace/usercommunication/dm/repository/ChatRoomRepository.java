/*
 * Spring Data JPA repository for ChatRoom entities keyed by UUID; it declares no queries of its
 * own and offers only the inherited CRUD, paging and sorting operations.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.repository;

import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ChatRoom;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ChatRoomRepository extends JpaRepository<ChatRoom, UUID> {

}
