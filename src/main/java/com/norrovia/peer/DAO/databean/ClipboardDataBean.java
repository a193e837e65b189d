/*
 * Holds a clipboard record's three values, puid, ownerpuid and created, with a plain getter and
 * setter each and no checks; every field is null until its setter runs.
 */
package com.norrovia.peer.DAO.databean;

import java.sql.Timestamp;

/**
 * Data bean for Clipboard records, filled and read by ClipboardDAO.
 */
public class ClipboardDataBean {
    private String puid;
    private String ownerpuid;
    private Timestamp created;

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
}
