// Stand-in for Google Play services' SettingsApi: checks location requests against the device's own
// location providers. High accuracy needs GPS on, any other priority GPS or network; when they are
// off the answer is RESOLUTION_REQUIRED with the location settings screen as the resolution.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean satisfied = true;
        for (LocationRequest locationRequest : request.locationRequests) {
            boolean highAccuracy = locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY;
            satisfied &= gps || (!highAccuracy && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        }
        // Here the resolution opens the location settings screen; Play services shows its own
        // enable dialog instead.
        Status status = satisfied
                ? new Status(CommonStatusCodes.SUCCESS, null)
                : new Status(CommonStatusCodes.RESOLUTION_REQUIRED, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
