/*
 * Declares no methods; it only marks a bean type, as UserDataBean does by implementing it.
 */
package com.norrovia.peer.DAO.databean.interfaces;

public interface ItemDataBeanInterface {
}
