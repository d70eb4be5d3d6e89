package scan.api;

import app.backend.model.ApiRequestPayload;
import app.backend.model.BackendResponse;
import app.backend.model.BaseNetworkResponse;
import app.backend.model.DeviceCategory;
import app.backend.model.DeviceType;
import app.backend.model.DeviceUpdateRequest;
import app.backend.model.EnhancedRecognizedDevice;

import java.util.List;

import l.b_2;
import l.b.a_2;
import l.b.f_2;
import l.b.o;
import l.b.p;
import l.b.s;

/**
 * Relative paths are resolved against the client's base URL; language placeholders take the
 * language code.
 */
public interface OAuthService {

    @f_2("v2/auth")
    b_2<BaseNetworkResponse> fetchAuthToken();

    @o("v2/devrecog")
    b_2<BackendResponse> registerDevice(@a_2 ApiRequestPayload payload);

    @f_2("v2/types/{language}")
    b_2<List<DeviceType>> fetchDeviceTypes(@s("language") String langCode);

    /**
     * Replaces the device's custom category and subcategory, returning the updated device.
     */
    @p("v2/devices/{deviceId}")
    b_2<EnhancedRecognizedDevice> updateDevice(@s("deviceId") String deviceId, @a_2 DeviceUpdateRequest body);

    @f_2("v2/categories/{language}")
    b_2<List<DeviceCategory>> fetchCategories(@s("language") String lang);
}
