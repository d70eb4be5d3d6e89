/*
 * Describes a device as a final JSON:API resource of type "devices" in the oauth2 model package,
 * linked to the Partner class from the unifiedapi package. The attributes are public fields, and
 * @SerialName renames several keys, notably "agent_version" to appVersion and "type" to
 * deviceType. Every accessor is final and does plain field access, except getHidden, which maps a
 * missing flag to false. Date values are stored as unparsed strings.
 */
package com.brarilia.oauth2.model;

import com.brarilia.common.GSONModel;
import com.gustavofao.jsonapi.Annotations.SerialName;
import com.gustavofao.jsonapi.Annotations.Type;
import com.gustavofao.jsonapi.Models.Resource;

import com.brarilia.common.unifiedapi.Models.Partner;

import java.util.Map;

@Type(value = "devices")
public final class Device extends Resource implements GSONModel {
    @SerialName("date_updated")
    public String dateUpdated;
    @SerialName("date_added")
    public String dateAdded;
    public String brand;
    @SerialName("hardware_id")
    public String hardwareId;
    public String os;
    public String os_type;
    public String os_version;
    public String name;
    public String model;
    public String country;
    /**
     * Arbitrary extra attributes with values of any type; setOthers assigns the map by reference.
     */
    public Map<String,?> others;
    public Partner partner;
    @SerialName("date_churned")
    public String dateChurned;
    @SerialName("last_online")
    public String lastOnline;
    public String state;
    /**
     * The JSON key is "agent_version" while the field and its accessors use appVersion; renaming
     * the field keeps the key only as long as the annotation stays.
     */
    @SerialName("agent_version")
    public String appVersion;
    /**
     * Because the "type" attribute goes into deviceType, this class does not override the Resource
     * getType; read the device type through getDeviceType.
     */
    @SerialName("type")
    public String deviceType;
    @SerialName("user_state")
    public Integer userState;
    /**
     * Boxed, so an absent value stays null in the field; getHidden is the reader that turns it
     * into false.
     */
    public Boolean hidden;

    public final String getDateUpdated() {
        return dateUpdated;
    }

    public final String getDateAdded() {
        return dateAdded;
    }

    public final String getBrand() {
        return brand;
    }

    public final String getHardwareId() {
        return hardwareId;
    }

    public final String getOs() {
        return os;
    }

    public final String getOs_type() {
        return os_type;
    }

    public final String getOs_version() {
        return os_version;
    }

    public final String getName() {
        return name;
    }

    public final String getModel() {
        return model;
    }

    public final String getCountry() {
        return country;
    }

    public final Map<String, ?> getOthers() {
        return others;
    }

    public final Partner getPartner() {
        return partner;
    }

    public final String getDateChurned() {
        return dateChurned;
    }

    public final String getLastOnline() {
        return lastOnline;
    }

    public final String getState() {
        return state;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final String getDeviceType() {
        return deviceType;
    }

    public final Integer getUserState() {
        return userState;
    }

    /**
     * Returns false both when hidden is false and when it is null, so a caller cannot tell an
     * absent flag from an explicit false.
     */
    public final Boolean getHidden() {
        return hidden == null ? false : hidden;
    }

    public final void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public final void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public final void setBrand(String brand) {
        this.brand = brand;
    }

    public final void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public final void setOs(String os) {
        this.os = os;
    }

    public final void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public final void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setOthers(Map<String, ?> others) {
        this.others = others;
    }

    public final void setPartner(Partner partner) {
        this.partner = partner;
    }

    public final void setDateChurned(String dateChurned) {
        this.dateChurned = dateChurned;
    }

    public final void setLastOnline(String lastOnline) {
        this.lastOnline = lastOnline;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public final void setUserState(Integer userState) {
        this.userState = userState;
    }

    /**
     * Accepts null, which getHidden then reports as false.
     */
    public final void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }
}
