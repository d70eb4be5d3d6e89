/*
 * Reports whether a device creation request succeeded, or passes its VolleyError.
 */
package com.brarilia.oauth2.model.listener;

import com.android.volley.VolleyError;

public interface DeviceCreationListener {
    void onDeviceCreationSuccess();
    void onDeviceCreationError(VolleyError error);
}
