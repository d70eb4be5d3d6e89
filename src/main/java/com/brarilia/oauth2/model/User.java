/*
 * Models a user as a final JSON:API resource of type "users" in the oauth2 model package, with the
 * related Partner taken from the unifiedapi package. The attributes are public fields, and
 * @SerialName maps the snake_case keys where the field names are camelCase. beta_tester,
 * gdpr_confirm and gdpr_consent keep underscore names that serve as their keys. Every accessor is
 * final and does plain field access, except getNew, which maps a missing flag to false.
 */
package com.brarilia.oauth2.model;

import com.brarilia.common.GSONModel;
import com.gustavofao.jsonapi.Annotations.SerialName;
import com.gustavofao.jsonapi.Annotations.Type;
import com.gustavofao.jsonapi.Models.Resource;

import com.brarilia.common.unifiedapi.Models.Partner;

@Type(value = "users")
public final class User extends Resource implements GSONModel {
    /**
     * A boxed Integer rather than a Boolean flag, so an absent value stays null and getBeta_tester
     * returns that null unchanged.
     */
    public Integer beta_tester;
    public String country;
    @SerialName("crm_id")
    public Integer crmId;
    public String email;
    @SerialName("fb_id")
    public Integer fbId;
    @SerialName("first_name")
    public String firstName;
    /**
     * Both GDPR values are plain strings, and this class enforces no format or allowed values for
     * them.
     */
    public String gdpr_confirm;
    public String gdpr_consent;
    public String key;
    public String language;
    @SerialName("last_name")
    public String lastName;
    /**
     * Boxed so that an absent "is_new" stays null here; getNew converts it.
     */
    @SerialName("is_new")
    public Boolean isNew;
    public String optin;
    public Partner partner;
    /**
     * Held as the String received or assigned and returned as is by getPassword.
     */
    public String password;
    public String phone;
    /**
     * phone and phoneTfa are separate attributes; setting one does not change the other.
     */
    @SerialName("phone_tfa")
    public String phoneTfa;
    @SerialName("profile_image_full")
    public String profileImageFull;
    @SerialName("profile_image_large")
    public String profileImageLarge;
    @SerialName("profile_image_medium")
    public String profileImageMedium;
    @SerialName("profile_image_small")
    public String profileImageSmall;
    public String state;
    @SerialName("status_tfa")
    public String statusTfa;

    /**
     * Unlike getNew, this applies no default: callers get null when the attribute is missing, and
     * auto-unboxing that null to int throws NullPointerException.
     */
    public final Integer getBeta_tester() {
        return beta_tester;
    }

    public final String getCountry() {
        return country;
    }

    /**
     * crmId and fbId are boxed, so a missing id reads as null, never as zero.
     */
    public final Integer getCrmId() {
        return crmId;
    }

    public final String getEmail() {
        return email;
    }

    public final Integer getFbId() {
        return fbId;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final String getGdpr_confirm() {
        return gdpr_confirm;
    }

    public final String getGdpr_consent() {
        return gdpr_consent;
    }

    public final String getKey() {
        return key;
    }

    public final String getLanguage() {
        return language;
    }

    public final String getLastName() {
        return lastName;
    }

    /**
     * Returns false for both null and an explicit false, so the two cases cannot be told apart
     * through this getter.
     */
    public final Boolean getNew() {
        return isNew == null ? false : isNew;
    }

    public final String getOptin() {
        return optin;
    }

    public final Partner getPartner() {
        return partner;
    }

    public final String getPassword() {
        return password;
    }

    public final String getPhone() {
        return phone;
    }

    public final String getPhoneTfa() {
        return phoneTfa;
    }

    public final String getProfileImageFull() {
        return profileImageFull;
    }

    public final String getProfileImageLarge() {
        return profileImageLarge;
    }

    public final String getProfileImageMedium() {
        return profileImageMedium;
    }

    public final String getProfileImageSmall() {
        return profileImageSmall;
    }

    public final String getState() {
        return state;
    }

    /**
     * Returns the raw "status_tfa" text; no check ties it to phoneTfa.
     */
    public final String getStatusTfa() {
        return statusTfa;
    }

    public final void setBeta_tester(Integer beta_tester) {
        this.beta_tester = beta_tester;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setCrmId(Integer crmId) {
        this.crmId = crmId;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setFbId(Integer fbId) {
        this.fbId = fbId;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final void setGdpr_confirm(String gdpr_confirm) {
        this.gdpr_confirm = gdpr_confirm;
    }

    public final void setGdpr_consent(String gdpr_consent) {
        this.gdpr_consent = gdpr_consent;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Accepts null; the field keeps it, and getNew then reports false.
     */
    public final void setNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public final void setOptin(String optin) {
        this.optin = optin;
    }

    public final void setPartner(Partner partner) {
        this.partner = partner;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setPhoneTfa(String phoneTfa) {
        this.phoneTfa = phoneTfa;
    }

    public final void setProfileImageFull(String profileImageFull) {
        this.profileImageFull = profileImageFull;
    }

    public final void setProfileImageLarge(String profileImageLarge) {
        this.profileImageLarge = profileImageLarge;
    }

    public final void setProfileImageMedium(String profileImageMedium) {
        this.profileImageMedium = profileImageMedium;
    }

    public final void setProfileImageSmall(String profileImageSmall) {
        this.profileImageSmall = profileImageSmall;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final void setStatusTfa(String statusTfa) {
        // Like the other setters, this assigns directly with no validation, so any string, null
        // included, is stored.
        this.statusTfa = statusTfa;
    }
}
