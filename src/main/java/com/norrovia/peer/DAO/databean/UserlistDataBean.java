/*
 * Holds one user-list record, puid, ownerpuid, created and name, each behind a plain getter and
 * setter with no checks, so every field is null until set.
 */
package com.norrovia.peer.DAO.databean;

import java.sql.Timestamp;

/**
 * Data bean for Userlist records, filled and read by UserlistDAO.
 */
public class UserlistDataBean {
    private String puid;
    private String ownerpuid;
    private Timestamp created;
    /**
     * No uniqueness is enforced here; two lists may carry the same name.
     */
    private String name;

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getOwnerpuid() {
        return ownerpuid;
    }

    public void setOwnerpuid(String ownerpuid) {
        this.ownerpuid = ownerpuid;
    }

    public Timestamp getCreated() {
        return created;
    }

    public void setCreated(Timestamp created) {
        this.created = created;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
