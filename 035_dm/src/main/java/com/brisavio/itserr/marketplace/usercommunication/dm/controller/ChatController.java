package com.brisavio.itserr.marketplace.usercommunication.dm.controller;

import com.brisavio.itserr.marketplace.usercommunication.dm.api.ChatApi;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;
import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.RestController;

/**
 * Declares no members of its own, so everything it exposes must come from ChatApi.
 */
@Slf4j
@RestController
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@AllArgsConstructor
public class ChatController implements ChatApi {
   
}
