/*
 * Holds one subscription-list item as seven private values, each with a plain getter and setter
 * that store and return it unchanged.
 */
package com.norrovia.peer.DAO.databean;

import java.sql.Timestamp;

/**
 * Data bean for Subscriptionlistitem records, filled and read by SubscriptionlistitemDAO.
 */
public class SubscriptionlistitemDataBean {
    private String puid;
    private String ownerpuid;
    private Timestamp created;
    /**
     * Null until setListpuid runs.
     */
    private String listpuid;
    private String subjectpuid;
    /**
     * Only a class name held as text; this bean never loads or instantiates the class, so a wrong
     * name goes unnoticed here.
     */
    private String notifierclassname;
    /**
     * A single string; any list or other structure inside it is neither parsed nor checked by this
     * bean.
     */
    private String subscriptions;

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

    public String getNotifierclassname() {
        return notifierclassname;
    }

    public void setNotifierclassname(String notifierclassname) {
        this.notifierclassname = notifierclassname;
    }

    public String getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(String subscriptions) {
        this.subscriptions = subscriptions;
    }
}
