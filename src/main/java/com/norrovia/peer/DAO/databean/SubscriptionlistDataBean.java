/*
 * Holds one subscription-list record as five private values behind plain getters and setters; each
 * setter stores its argument as is, and no field is required or checked.
 */
package com.norrovia.peer.DAO.databean;

import java.sql.Timestamp;

/**
 * Data bean for Subscriptionlist records, filled and read by SubscriptionlistDAO.
 */
public class SubscriptionlistDataBean {
    private String puid;
    private String ownerpuid;
    private Timestamp created;
    /**
     * May be null or empty; stored unchanged.
     */
    private String name;
    /**
     * Set apart from ownerpuid and name; the bean keeps no link between them.
     */
    private String targetpuid;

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

    public String getTargetpuid() {
        return targetpuid;
    }

    public void setTargetpuid(String targetpuid) {
        this.targetpuid = targetpuid;
    }
}
