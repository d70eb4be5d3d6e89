/*
 * Holds one device as a JSON:API resource of type "devices" for the jsonapi library to read and
 * write. Each public field is an attribute, and @SerialName maps snake_case keys such as
 * "date_added" onto camelCase fields, while the other fields are keyed by their own names. The
 * getters and setters do plain field access, except getHidden, which turns a missing flag into
 * false. Dates and times stay as the raw strings received, with no parsing or checking. The
 * partner field links to a separate Partner resource.
 */
package com.brarilia.common.unifiedapi.Models;

import com.brarilia.common.GSONModel;
import com.gustavofao.jsonapi.Annotations.SerialName;
import com.gustavofao.jsonapi.Annotations.Type;
import com.gustavofao.jsonapi.Models.Resource;

import java.util.Map;

@Type("devices")
public class Device extends Resource implements GSONModel {
    public String brand;
    public String country;
    @SerialName("date_added") public String dateAdded;
    @SerialName("date_churned") public String dateChurned;
    @SerialName("date_updated") public String dateUpdated;
    @SerialName("hardware_id") public String hardwareId;
    /**
     * Boxed so that an absent attribute stays null in the field; read it through getHidden to get
     * false instead.
     */
    public Boolean hidden;
    @SerialName("last_online") public String lastOnline;
    public String model;
    public String name;
    public String os;
    /**
     * Free-form attributes keyed by name, with values of any type; setOthers assigns the map as
     * given, and nothing here checks its contents.
     */
    public Map<String, ?> others;
    public Partner partner;
    public String state;
    public String type;
    @SerialName("user_state") public Integer userState;

    public String getBrand() {
        return brand;
    }

    public String getCountry() {
        return country;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getDateChurned() {
        return dateChurned;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    /**
     * Null means the attribute was absent or never set and is reported as false, so callers never
     * see null here; after setHidden(null) this still returns false.
     */
    public Boolean getHidden() {
        return hidden == null ? false : hidden;
    }

    public String getLastOnline() {
        return lastOnline;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getOs() {
        return os;
    }

    public Map<String, ?> getOthers() {
        return others;
    }

    public Partner getPartner() {
        return partner;
    }

    public String getState() {
        return state;
    }

    /**
     * Overrides the Resource getter to return the "type" attribute field declared in this class,
     * which stays null until it is set or filled from data.
     */
    @Override
    public String getType() {
        return type;
    }

    public Integer getUserState() {
        return userState;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDateChurned(String dateChurned) {
        this.dateChurned = dateChurned;
    }

    public void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public void setLastOnline(String lastOnline) {
        this.lastOnline = lastOnline;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOthers(Map<String, ?> others) {
        this.others = others;
    }

    public void setPartner(Partner partner) {
        this.partner = partner;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserState(Integer userState) {
        this.userState = userState;
    }
}
