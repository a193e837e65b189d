/*
 * Holds one peer record as six private values, each with a plain getter and setter that keep the
 * value exactly as given, null included.
 */
package com.norrovia.peer.DAO.databean;

import java.sql.Timestamp;

/**
 * Data bean for Peer records, filled and read by PeerDAO.
 */
public class PeerDataBean {
    private String puid;
    private String ownerpuid;
    private Timestamp created;
    private String name;
    /**
     * Null until set; nothing here checks that it refers to a stored item.
     */
    private String photopuid;
    /**
     * An unchecked string; the bean defines no allowed statuses, so any value, null included, is
     * kept.
     */
    private String status;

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

    public String getPhotopuid() {
        return photopuid;
    }

    public void setPhotopuid(String photopuid) {
        this.photopuid = photopuid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
