/*
 * Holds one invitee-list item as six private values with a plain getter and setter each, and no
 * checks on any of them.
 */
package com.norrovia.peer.DAO.databean;

import java.sql.Timestamp;

/**
 * Data bean for Inviteelistitem records, filled and read by InviteelistitemDAO.
 */
public class InviteelistitemDataBean {
    private String puid;
    private String ownerpuid;
    private Timestamp created;
    /**
     * Null until setListpuid runs.
     */
    private String listpuid;
    private String subjectpuid;
    /**
     * A primitive long starting at 0; the bean only stores the number it is given, never counts or
     * increments it itself, and accepts negative values too.
     */
    private long visits;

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

    public String getListpuid() {
        return listpuid;
    }

    public void setListpuid(String listpuid) {
        this.listpuid = listpuid;
    }

    public String getSubjectpuid() {
        return subjectpuid;
    }

    public void setSubjectpuid(String subjectpuid) {
        this.subjectpuid = subjectpuid;
    }

    public long getVisits() {
        return visits;
    }

    public void setVisits(long visits) {
        this.visits = visits;
    }
}
