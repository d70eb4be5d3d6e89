/*
 * Records one event for a device as a final JSON:API resource of type "device-events", linking to
 * the oauth2 Device and keeping the event's date, type, parameters and hardware id as plain
 * strings.
 */
package com.brarilia.oauth2.model;

import com.brarilia.common.GSONModel;
import com.gustavofao.jsonapi.Annotations.Type;
import com.gustavofao.jsonapi.Models.Resource;

@Type(value = "device-events")
public final class DeviceEvent extends Resource implements GSONModel {
    public Device device;
    public String event_date;
    /**
     * The parameters arrive as one string, and nothing here parses or splits them.
     */
    public String event_parameters;
    public String event_type;
    /**
     * Kept alongside device; nothing here checks that it matches device.hardwareId.
     */
    public String hardware_id;

    public final Device getDevice() {
        return device;
    }

    public final String getEvent_date() {
        return event_date;
    }

    public final String getEvent_parameters() {
        return event_parameters;
    }

    public final String getEvent_type() {
        return event_type;
    }

    public final String getHardware_id() {
        return hardware_id;
    }

    public final void setDevice(Device device) {
        this.device = device;
    }

    public final void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public final void setEvent_parameters(String event_parameters) {
        this.event_parameters = event_parameters;
    }

    public final void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public final void setHardware_id(String hardware_id) {
        this.hardware_id = hardware_id;
    }
}
