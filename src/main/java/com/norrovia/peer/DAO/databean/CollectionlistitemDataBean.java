/*
 * Holds one collection-list item record as seven private values with a plain getter and setter
 * each, storing every argument unchanged and checking nothing.
 */
package com.norrovia.peer.DAO.databean;

import java.sql.Timestamp;

/**
 * Data bean for Collectionlistitem records, filled and read by CollectionlistitemDAO.
 */
public class CollectionlistitemDataBean {
    private String puid;
    private String ownerpuid;
    private Timestamp created;
    private String listpuid;
    private String subjectpuid;
    /**
     * A primitive long that starts at 0, so an item whose order was never set reads the same as
     * one placed at position 0; the bean enforces no range or uniqueness, so two items may share a
     * value.
     */
    private long orderinlist;
    private String annotation;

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

    public long getOrderinlist() {
        return orderinlist;
    }

    public void setOrderinlist(long orderinlist) {
        this.orderinlist = orderinlist;
    }

    public String getAnnotation() {
        return annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }
}
