/*
 * Holds one collection-list record as nine private values with a plain getter and setter each.
 * Nothing is checked: strings start as null and keep whatever a setter passes, and ispublic starts
 * as false.
 */
package com.norrovia.peer.DAO.databean;

import java.sql.Timestamp;

/**
 * Data bean for Collectionlist records, filled and read by CollectionlistDAO.
 */
public class CollectionlistDataBean {
    private String puid;
    private String ownerpuid;
    private Timestamp created;
    private String name;
    private String description;
    /**
     * Free text as far as the bean is concerned; no set of allowed values is enforced here.
     */
    private String contenttype;
    private String mediapuid;
    /**
     * A primitive boolean, so it can never be null; a record built without calling setIspublic
     * reads as false, the same as one explicitly set to false.
     */
    private boolean ispublic;
    /**
     * Kept exactly as passed to setAlbumPassword; the bean does not transform it.
     */
    private String albumPassword;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public String getMediapuid() {
        return mediapuid;
    }

    public void setMediapuid(String mediapuid) {
        this.mediapuid = mediapuid;
    }

    public boolean getIspublic() {
        return ispublic;
    }

    public void setIspublic(boolean ispublic) {
        this.ispublic = ispublic;
    }

    public String getAlbumPassword() {
        return albumPassword;
    }

    public void setAlbumPassword(String albumPassword) {
        this.albumPassword = albumPassword;
    }
}
