/*
 * Holds one media record as eleven private values with a plain getter and setter each. Setters
 * store their argument unchanged, and nothing checks that the values agree with one another, for
 * example that the stored size stays within the total size or that width and height are set.
 */
package com.norrovia.peer.DAO.databean;

import java.sql.Timestamp;

/**
 * Data bean for Media records, filled and read by MediaDAO.
 */
public class MediaDataBean {
    private String puid;
    private String ownerpuid;
    private String uploadsessionpuid;
    private Timestamp created;
    private String name;
    private String assetid;
    /**
     * Both sizes are primitive longs starting at 0, so an unset size reads as zero bytes; a long
     * covers sizes far beyond the roughly 2 GiB an int could hold.
     */
    private long totalsizeinbytes;
    private long storedsizeinbytes;
    /**
     * Primitive ints that start at 0, so a record with no dimensions set reports 0 by 0.
     */
    private int imagewidth;
    private int imageheight;
    /**
     * Free text here; no format is checked.
     */
    private String contenttype;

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

    public String getUploadsessionpuid() {
        return uploadsessionpuid;
    }

    public void setUploadsessionpuid(String uploadsessionpuid) {
        this.uploadsessionpuid = uploadsessionpuid;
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

    public String getAssetid() {
        return assetid;
    }

    public void setAssetid(String assetid) {
        this.assetid = assetid;
    }

    public long getTotalsizeinbytes() {
        return totalsizeinbytes;
    }

    public void setTotalsizeinbytes(long totalsizeinbytes) {
        this.totalsizeinbytes = totalsizeinbytes;
    }

    public long getStoredsizeinbytes() {
        return storedsizeinbytes;
    }

    public void setStoredsizeinbytes(long storedsizeinbytes) {
        this.storedsizeinbytes = storedsizeinbytes;
    }

    public int getImagewidth() {
        return imagewidth;
    }

    public void setImagewidth(int imagewidth) {
        this.imagewidth = imagewidth;
    }

    public int getImageheight() {
        return imageheight;
    }

    public void setImageheight(int imageheight) {
        this.imageheight = imageheight;
    }

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }
}
