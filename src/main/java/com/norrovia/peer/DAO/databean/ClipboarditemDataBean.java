/*
 * Holds one clipboard-item record as eight private values, each with a plain getter and setter.
 * The setters store their argument unchanged, null included, so which reference fields are filled
 * for a given item is up to the caller; the bean itself ties none of them together.
 */
package com.norrovia.peer.DAO.databean;

import java.sql.Timestamp;

/**
 * Data bean for Clipboarditem records, filled and read by ClipboarditemDAO.
 */
public class ClipboarditemDataBean {
    private String puid;
    private String ownerpuid;
    /**
     * getCreated returns this object itself, not a copy, so a change made through the returned
     * Timestamp shows up in the bean.
     */
    private Timestamp created;
    private String listpuid;
    /**
     * Stored as given, with no trimming or format check.
     */
    private String itemkey;
    private String mediapuid;
    private String collectionlistpuid;
    private String userpuid;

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

    public String getItemkey() {
        return itemkey;
    }

    public void setItemkey(String itemkey) {
        this.itemkey = itemkey;
    }

    public String getMediapuid() {
        return mediapuid;
    }

    public void setMediapuid(String mediapuid) {
        this.mediapuid = mediapuid;
    }

    public String getCollectionlistpuid() {
        return collectionlistpuid;
    }

    public void setCollectionlistpuid(String collectionlistpuid) {
        this.collectionlistpuid = collectionlistpuid;
    }

    public String getUserpuid() {
        return userpuid;
    }

    public void setUserpuid(String userpuid) {
        this.userpuid = userpuid;
    }
}
