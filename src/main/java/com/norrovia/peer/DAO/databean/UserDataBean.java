/*
 * Holds one user record as twenty-eight private values, each with a plain getter and setter.
 * Unlike the other data beans alongside it, it implements ItemDataBeanInterface, a marker with no
 * methods, so code typed against that interface can receive it. Setters store their arguments
 * unchanged, and nothing checks formats, lengths or whether required values are present; strings
 * start as null and the two booleans as false.
 */
package com.norrovia.peer.DAO.databean;

import com.norrovia.peer.DAO.databean.interfaces.ItemDataBeanInterface;

import java.sql.Timestamp;

/**
 * Data bean for User records, filled and read by UserDAO.
 */
public class UserDataBean implements ItemDataBeanInterface {
    private String puid;
    private String ownerpuid;
    /**
     * getCreated hands back this Timestamp itself, not a copy.
     */
    private Timestamp created;
    /**
     * A primitive boolean, false until setIspeer runs, so an unset record and one explicitly
     * marked false look alike.
     */
    private boolean ispeer;
    /**
     * No uniqueness or case rule is applied here; two beans may hold the same username.
     */
    private String username;
    /**
     * Kept exactly as handed to setPassword and returned as is by getPassword; the bean does no
     * transformation.
     */
    private String password;
    private String passwordhint;
    /**
     * Stored unchanged; no address format is checked.
     */
    private String emailaddress;
    private String firstname;
    private String middlename;
    private String lastname;
    private String photopuid;
    private String status;
    /**
     * Like created, a Timestamp returned by reference, so a caller that changes the returned
     * object changes the bean's value; it stays null until set, which callers must allow for.
     */
    private Timestamp lastlogin;
    /**
     * These four hold references as plain strings; the bean does not check that they are set or
     * that they point at records of a matching kind.
     */
    private String imagecollectionpuid;
    private String musiccollectionpuid;
    private String videocollectionpuid;
    private String clipboardpuid;
    /**
     * The address lines, city, state and country are separate optional strings, each null until
     * set.
     */
    private String addressline1;
    private String addressline2;
    private String city;
    private String state;
    private String country;
    /**
     * zip and zipextension are kept as strings, so leading zeros survive, and no postal format is
     * enforced.
     */
    private String zip;
    private String zipextension;
    /**
     * Phone and fax are free text; no digits-only or length rule applies.
     */
    private String phone;
    private String fax;
    /**
     * False until setIspublic runs; its getter uses the get prefix rather than is.
     */
    private boolean ispublic;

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

    public boolean getIspeer() {
        return ispeer;
    }

    public void setIspeer(boolean ispeer) {
        this.ispeer = ispeer;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordhint() {
        return passwordhint;
    }

    public void setPasswordhint(String passwordhint) {
        this.passwordhint = passwordhint;
    }

    public String getEmailaddress() {
        return emailaddress;
    }

    public void setEmailaddress(String emailaddress) {
        this.emailaddress = emailaddress;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getMiddlename() {
        return middlename;
    }

    public void setMiddlename(String middlename) {
        this.middlename = middlename;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getPhotopuid() {
        return photopuid;
    }

    public void setPhotopuid(String photopuid) {
        this.photopuid = photopuid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Timestamp getLastlogin() {
        return lastlogin;
    }

    public void setLastlogin(Timestamp lastlogin) {
        this.lastlogin = lastlogin;
    }

    public String getImagecollectionpuid() {
        return imagecollectionpuid;
    }

    public void setImagecollectionpuid(String imagecollectionpuid) {
        this.imagecollectionpuid = imagecollectionpuid;
    }

    public String getMusiccollectionpuid() {
        return musiccollectionpuid;
    }

    public void setMusiccollectionpuid(String musiccollectionpuid) {
        this.musiccollectionpuid = musiccollectionpuid;
    }

    public String getVideocollectionpuid() {
        return videocollectionpuid;
    }

    public void setVideocollectionpuid(String videocollectionpuid) {
        this.videocollectionpuid = videocollectionpuid;
    }

    public String getClipboardpuid() {
        return clipboardpuid;
    }

    public void setClipboardpuid(String clipboardpuid) {
        this.clipboardpuid = clipboardpuid;
    }

    public String getAddressline1() {
        return addressline1;
    }

    public void setAddressline1(String addressline1) {
        this.addressline1 = addressline1;
    }

    public String getAddressline2() {
        return addressline2;
    }

    public void setAddressline2(String addressline2) {
        this.addressline2 = addressline2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getZipextension() {
        return zipextension;
    }

    public void setZipextension(String zipextension) {
        this.zipextension = zipextension;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public boolean getIspublic() {
        return ispublic;
    }

    public void setIspublic(boolean ispublic) {
        this.ispublic = ispublic;
    }
}
