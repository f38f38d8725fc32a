/*
 * Declares a Spring service bean implementing ChatRoomService with no members of its own; its
 * class-level @Transactional covers any public method it gains.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.service.impl;

import com.brisavio.itserr.marketplace.usercommunication.dm.service.ChatRoomService;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@RequiredArgsConstructor
@Transactional
public class ChatRoomServiceImpl implements ChatRoomService {
	
}
