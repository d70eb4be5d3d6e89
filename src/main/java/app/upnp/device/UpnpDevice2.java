package app.upnp.device;

import com.brarilia.stsdk.homeguard.upnp.ServiceType;

import java.util.List;

import k.c.a.n;

/**
 * Maps the {@code device} element of a UPnP description.
 */
@n(name = "device", strict = false)
public final class UpnpDevice2 {

    /**
     * Every accessor here throws instead of returning a value, including hashCode.
     */
    public final String getDeviceType() {
        throw null;
    }

    public final String getFriendlyName() {
        throw null;
    }

    public final String getManufacturer() {
        throw null;
    }

    public final String getModelDescription() {
        throw null;
    }

    public final String getModelName() {
        throw null;
    }

    public final String getModelNumber() {
        throw null;
    }

    public final String getPresentationUrl() {
        throw null;
    }

    public final String getSerialNumber() {
        throw null;
    }

    @Override
    public int hashCode() {
        throw null;
    }

    public final List<ServiceType> getServiceList() {
        throw null;
    }

    public final String getUdn() {
        throw null;
    }
}
