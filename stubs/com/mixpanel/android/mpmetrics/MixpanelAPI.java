// Stand-in for the Mixpanel analytics client: one client per token, which keeps the events it is
// given, times events, and on flush moves the queue to what was sent. Nothing leaves the device.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixpanelAPI {
    private static final Map<String, MixpanelAPI> clients = new HashMap<>();

    public final String token;
    /** Tracked events not flushed yet: {"event": name, "properties": {...}}. */
    public final List<JSONObject> queue = new ArrayList<>();
    public final List<JSONObject> sent = new ArrayList<>();
    private final Map<String, Long> timedEvents = new HashMap<>();

    private MixpanelAPI(String token) {
        this.token = token;
    }

    /** The client of the token. */
    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI client = clients.get(token);
        if (client == null) {
            client = new MixpanelAPI(token);
            clients.put(token, client);
        }
        return client;
    }

    /** Tracks an event with properties; a timed event gets its duration in seconds. */
    public synchronized void track(String event, JSONObject properties) {
        try {
            JSONObject props = new JSONObject(properties == null ? "{}" : properties.toString());
            Long start = timedEvents.remove(event);
            if (start != null) {
                props.put("$duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
            }
            queue.add(new JSONObject().put("event", event).put("properties", props));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Tracks an event without properties. */
    public void track(String event) {
        track(event, null);
    }

    /** Starts timing an event, which its next track ends. */
    public synchronized void timeEvent(String event) {
        timedEvents.put(event, SystemClock.elapsedRealtime());
    }

    /** Flushes the queue. */
    public synchronized void flush() {
        // In this stub flush only moves the queue into sent; the Mixpanel client uploads queued
        // events to Mixpanel's servers.
        sent.addAll(queue);
        queue.clear();
    }
}
