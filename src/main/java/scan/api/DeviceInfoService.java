package scan.api;

import app.upnp.device.DescriptionModel;

import l.b_2;
import l.b.f_2;
import l.b.x;

public interface DeviceInfoService {

    /**
     * No fixed path: the full description URL is passed per call.
     */
    @f_2
    b_2<DescriptionModel> fetchDevice(@x String url);
}
