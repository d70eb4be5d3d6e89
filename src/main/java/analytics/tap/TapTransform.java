/*
 * Turns each tap into one newline-terminated UTF-8 JSON line holding its type name, session id and
 * execution id.
 */
package analytics.tap;

import io.fabric.sdk.android.services.events.EventTransform;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Writes one tap as a line of JSON into the tap files.
 */
public class TapTransform implements EventTransform<TapEvent> {
    @Override
    public byte[] toBytes(TapEvent tap) {
        try {
            // put with a null value removes the key, so a tap outside an execution has no
            // executionId field.
            JSONObject json = new JSONObject()
                    .put("type", tap.type.name())
                    .put("sessionId", tap.metadata.sessionId)
                    .put("executionId", tap.metadata.executionId);
            return (json.toString() + "\n").getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
