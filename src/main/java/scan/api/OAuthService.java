/*
 * Retrofit interface for the backend's v2 endpoints. It fetches an auth token, posts device
 * recognition payloads, lists device types and categories for a language, and updates a device.
 * The relative paths resolve against the Retrofit instance's base URL.
 */
package scan.api;

import app.backend.model.ApiRequestPayload;
import app.backend.model.BackendResponse;
import app.backend.model.BaseNetworkResponse;
import app.backend.model.DeviceCategory;
import app.backend.model.DeviceType;
import app.backend.model.DeviceUpdateRequest;
import app.backend.model.EnhancedRecognizedDevice;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface OAuthService {

    @GET("v2/auth")
    Call<BaseNetworkResponse> fetchAuthToken();

    @POST("v2/devrecog")
    Call<BackendResponse> registerDevice(@Body ApiRequestPayload payload);

    /**
     * The language code fills the path segment, so type names come back localized for that
     * language.
     */
    @GET("v2/types/{language}")
    Call<List<DeviceType>> fetchDeviceTypes(@Path("language") String langCode);

    /**
     * The device id fills the path segment, and the body sends the new category and subcategory
     * pair as JSON.
     */
    @PUT("v2/devices/{deviceId}")
    Call<EnhancedRecognizedDevice> updateDevice(@Path("deviceId") String deviceId, @Body DeviceUpdateRequest body);

    @GET("v2/categories/{language}")
    Call<List<DeviceCategory>> fetchCategories(@Path("language") String lang);
}
