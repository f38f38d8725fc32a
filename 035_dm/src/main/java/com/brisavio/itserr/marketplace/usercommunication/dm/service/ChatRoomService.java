/*
 * Declares a service interface with no operations.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.service;

public interface ChatRoomService {

}
