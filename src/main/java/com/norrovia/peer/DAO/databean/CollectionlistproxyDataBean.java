/*
 * Holds one collection-list-proxy record, puid, ownerpuid, created and subjectpuid, each behind a
 * plain getter and setter that store and return the value unchanged.
 */
package com.norrovia.peer.DAO.databean;

import java.sql.Timestamp;

/**
 * Data bean for Collectionlistproxy records, filled and read by CollectionlistproxyDAO.
 */
public class CollectionlistproxyDataBean {
    private String puid;
    private String ownerpuid;
    private Timestamp created;
    /**
     * Null until setSubjectpuid runs; the bean does not check that it names anything.
     */
    private String subjectpuid;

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

    public String getSubjectpuid() {
        return subjectpuid;
    }

    public void setSubjectpuid(String subjectpuid) {
        this.subjectpuid = subjectpuid;
    }
}
