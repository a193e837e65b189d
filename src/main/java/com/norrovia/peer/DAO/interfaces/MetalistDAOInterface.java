/*
 * Adds nothing to the proxy-list operations it inherits; it only gives them a separate type.
 */
package com.norrovia.peer.DAO.interfaces;

public interface MetalistDAOInterface extends ProxylistDAOInterface 
{
	
}
