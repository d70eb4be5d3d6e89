/*
 * Simple XML binding for the device element of a UPnP description document, with a read-only
 * getter for each child. Every element is optional and strict is off, so unknown elements are
 * ignored and missing ones stay null. Callers must therefore handle null from any getter,
 * including getServiceList.
 */
package app.upnp.device;

import com.brarilia.stsdk.homeguard.upnp.ServiceType;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Maps the {@code device} element of a UPnP description.
 */
@Root(name = "device", strict = false)
public final class DescriptionDevice {

    /**
     * The Simple XML framework fills these fields during deserialization; no constructor or setter
     * here writes them.
     */
    @Element(name = "deviceType", required = false)
    private String deviceType;
    @Element(name = "friendlyName", required = false)
    private String friendlyName;
    @Element(name = "manufacturer", required = false)
    private String manufacturer;
    @Element(name = "manufacturerURL", required = false)
    private String manufacturerUrl;
    @Element(name = "modelDescription", required = false)
    private String modelDescription;
    @Element(name = "modelName", required = false)
    private String modelName;
    @Element(name = "modelNumber", required = false)
    private String modelNumber;
    @Element(name = "modelURL", required = false)
    private String modelUrl;
    @Element(name = "presentationURL", required = false)
    private String presentationUrl;
    @Element(name = "serialNumber", required = false)
    private String serialNumber;
    /**
     * The UDN is the UPnP unique device name, and hashCode relies on it alone.
     */
    @Element(name = "UDN", required = false)
    private String udn;
    /**
     * Each service child inside serviceList maps to a ServiceType; when serviceList is absent, the
     * field stays null rather than holding an empty list.
     */
    @ElementList(name = "serviceList", entry = "service", required = false)
    private List<ServiceType> serviceList;

    public final String getDeviceType() {
        return deviceType;
    }

    public final String getFriendlyName() {
        return friendlyName;
    }

    public final String getManufacturer() {
        return manufacturer;
    }

    public final String getManufacturerUrl() {
        return manufacturerUrl;
    }

    public final String getModelDescription() {
        return modelDescription;
    }

    public final String getModelName() {
        return modelName;
    }

    public final String getModelNumber() {
        return modelNumber;
    }

    public final String getModelUrl() {
        return modelUrl;
    }

    public final String getPresentationUrl() {
        return presentationUrl;
    }

    public final String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public int hashCode() {
        // Two descriptions with the same UDN hash alike whatever their other fields hold, and a
        // missing UDN hashes to 0. equals is not overridden, so equality stays by identity.
        return udn == null ? 0 : udn.hashCode();
    }

    public final List<ServiceType> getServiceList() {
        return serviceList;
    }

    public final String getUdn() {
        return udn;
    }
}
