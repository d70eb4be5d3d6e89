/*
 * Retrofit service that fetches a UPnP description from a full URL given on each call and parses
 * it into a DescriptionModel.
 */
package scan.api;

import app.upnp.device.DescriptionModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DeviceInfoService {

    @GET
    Call<DescriptionModel> fetchDevice(@Url String url);
}
