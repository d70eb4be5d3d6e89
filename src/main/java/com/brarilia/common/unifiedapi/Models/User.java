/*
 * Models a user as a JSON:API resource of type "users". The attributes are public fields, declared
 * after the accessors, with @SerialName giving the snake_case key where it differs from the field
 * name. The accessors read and write those fields directly; getBeta and getNew are the only ones
 * that change a value, mapping null to false. The partner field holds a related Partner resource,
 * and every other value, the password included, is kept as the plain String or Integer it arrives
 * as.
 */
package com.brarilia.common.unifiedapi.Models;

import com.brarilia.common.GSONModel;
import com.gustavofao.jsonapi.Annotations.SerialName;
import com.gustavofao.jsonapi.Annotations.Type;
import com.gustavofao.jsonapi.Models.Resource;

@Type("users")
public class User extends Resource implements GSONModel {
    /**
     * Reads isBeta, not a field named beta; null, meaning the "is_beta" attribute was absent, is
     * returned as false.
     */
    public Boolean getBeta() {
        return isBeta == null ? false : isBeta;
    }

    public String getCountry() {
        return country;
    }

    public Integer getCrmId() {
        return crmId;
    }

    public String getEmail() {
        return email;
    }

    public Integer getFbId() {
        return fbId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getKey() {
        return key;
    }

    public String getLanguage() {
        return language;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Same null-to-false rule as getBeta, applied to isNew from "is_new"; the getter name drops
     * the "is" prefix.
     */
    public Boolean getNew() {
        return isNew == null ? false : isNew;
    }

    public String getOptin() {
        return optin;
    }

    public Partner getPartner() {
        return partner;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneTfa() {
        return phoneTfa;
    }

    public String getProfileImageFull() {
        return profileImageFull;
    }

    public String getProfileImageLarge() {
        return profileImageLarge;
    }

    public String getProfileImageMedium() {
        return profileImageMedium;
    }

    public String getProfileImageSmall() {
        return profileImageSmall;
    }

    public String getState() {
        return state;
    }

    public String getStatusTfa() {
        return statusTfa;
    }

    /**
     * Stores into isBeta, so setBeta(null) leaves getBeta returning false.
     */
    public void setBeta(Boolean beta) {
        isBeta = beta;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCrmId(Integer crmId) {
        this.crmId = crmId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFbId(Integer fbId) {
        this.fbId = fbId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Stores into isNew; the parameter is named aNew because new is a Java keyword.
     */
    public void setNew(Boolean aNew) {
        isNew = aNew;
    }

    public void setOptin(String optin) {
        this.optin = optin;
    }

    public void setPartner(Partner partner) {
        this.partner = partner;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneTfa(String phoneTfa) {
        this.phoneTfa = phoneTfa;
    }

    public void setProfileImageFull(String profileImageFull) {
        this.profileImageFull = profileImageFull;
    }

    public void setProfileImageLarge(String profileImageLarge) {
        this.profileImageLarge = profileImageLarge;
    }

    public void setProfileImageMedium(String profileImageMedium) {
        this.profileImageMedium = profileImageMedium;
    }

    public void setProfileImageSmall(String profileImageSmall) {
        this.profileImageSmall = profileImageSmall;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatusTfa(String statusTfa) {
        this.statusTfa = statusTfa;
    }

    /**
     * Numeric ids are boxed Integers, so an absent crm_id or fb_id stays null instead of reading
     * as zero.
     */
    @SerialName("crm_id") public Integer crmId;
    @SerialName("first_name") public String firstName;
    @SerialName("last_name") public String lastName;
    public String phone;
    public String key;
    public String password;
    public String language;
    public String country;
    public String email;
    public String optin;
    public Partner partner;
    /**
     * A plain String; no set of allowed states is enforced here.
     */
    public String state;
    /**
     * Boxed flags; the field keeps null, and only the getters turn it into false.
     */
    @SerialName("is_new") public Boolean isNew;
    @SerialName("is_beta") public Boolean isBeta;
    @SerialName("fb_id") public Integer fbId;
    @SerialName("phone_tfa") public String phoneTfa;
    @SerialName("status_tfa") public String statusTfa;
    /**
     * The four profile image fields are independent strings, one per size, and any of them may be
     * null.
     */
    @SerialName("profile_image_large") public String profileImageLarge;
    @SerialName("profile_image_medium") public String profileImageMedium;
    @SerialName("profile_image_small") public String profileImageSmall;
    @SerialName("profile_image_full") public String profileImageFull;
}
