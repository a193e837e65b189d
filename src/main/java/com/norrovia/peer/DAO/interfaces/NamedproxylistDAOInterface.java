/*
 * Joins the named-list and proxy-list contracts and declares nothing more.
 */
package com.norrovia.peer.DAO.interfaces;

public interface NamedproxylistDAOInterface extends NamedlistDAOInterface, ProxylistDAOInterface
{

}
