/*
 * Maps chat_rooms rows to a single nullable name beside the inherited entity base. Unlike the
 * other entities it has no builder, only the empty constructor and setters.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A named chat room; only its repository refers to it.
 */
@Entity
@Table(name = "chat_rooms")
@NoArgsConstructor
@Getter
@Setter
public class ChatRoom extends AbstractUUIDEntity {

    @Column(name = "name")
    private String name;
}
