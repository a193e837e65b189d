/*
 * Collects the five values of one guest-statistics record through setters that store each argument
 * unchanged.
 */
package com.norrovia.peer.DAO.databean;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Data bean for Gueststats records, filled and read by GueststatsDAO.
 */
public class GueststatsDataBean {
    private String puid;
    private String accesstype;
    private String sessionid;
    /**
     * A java.sql.Date holds a calendar day while created holds a full Timestamp; the two are set
     * separately and the bean does not keep them in step.
     */
    private Date createddate;
    private Timestamp created;

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public void setAccesstype(String accesstype) {
        this.accesstype = accesstype;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setCreateddate(Date createddate) {
        this.createddate = createddate;
    }

    public void setCreated(Timestamp created) {
        this.created = created;
    }
}
