/*
 * Carries one access-right record as eight private values, each with one getter and one setter. No
 * method checks or converts anything: a setter stores exactly what it gets, null included, and the
 * matching getter hands it back.
 */
package com.norrovia.peer.DAO.databean;

import java.sql.Timestamp;

/**
 * Data bean for Accessright records, filled and read by AccessrightDAO.
 */
public class AccessrightDataBean {
    private String puid;
    private String ownerpuid;
    /**
     * getCreated returns this same Timestamp object rather than a copy, so a caller that changes
     * it through setTime also changes what the bean holds.
     */
    private Timestamp created;
    private String principalclassname;
    private String principalname;
    private String permissionclassname;
    private String permissionname;
    /**
     * Kept as one string; the bean neither splits nor checks it, so any format rules lie with the
     * code that sets it.
     */
    private String actions;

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

    public String getPrincipalclassname() {
        return principalclassname;
    }

    public void setPrincipalclassname(String principalclassname) {
        this.principalclassname = principalclassname;
    }

    public String getPrincipalname() {
        return principalname;
    }

    public void setPrincipalname(String principalname) {
        this.principalname = principalname;
    }

    public String getPermissionclassname() {
        return permissionclassname;
    }

    public void setPermissionclassname(String permissionclassname) {
        this.permissionclassname = permissionclassname;
    }

    public String getPermissionname() {
        return permissionname;
    }

    public void setPermissionname(String permissionname) {
        this.permissionname = permissionname;
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }
}
