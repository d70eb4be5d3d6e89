/*
 * Stands in for the Dart side in tests. call converts JSON text through toDart, hands it to the
 * FlutterView and polls until the Reply is filled. listen and cancel attach or detach this object
 * as an event sink, and each event lands in events. runUntil is the single wait loop: each pass
 * first answers pending screens when userAllows is set, then sleeps briefly and advances the
 * Robolectric clock by the wall time that passed. userAllows must therefore be set before the call
 * that opens a dialog.
 */
package com.brarilia.hg_flutter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.karumi.dexter.DexterActivity;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays the Dart side of the app's channels through the Flutter stand-in: calls methods with JSON
 * arguments and waits for their replies, listens to event channels and collects their events,
 * while the main looper runs with its clock kept at the pace of real time. When userAllows is set,
 * the user answers the screens the app opens meanwhile (permission dialog, location settings).
 */
public final class DartSide implements EventChannel.EventSink {
    /**
     * Holds events in arrival order. Errors and end of stream are stored here as strings too.
     */
    public final List<Object> events = new ArrayList<>();
    /**
     * Null leaves started screens unanswered, true grants them and false denies them.
     */
    public Boolean userAllows;
    private final FlutterActivity activity;
    /**
     * When this is null, events are only collected and never printed.
     */
    private final PrintStream echo;

    public DartSide(FlutterActivity activity, PrintStream echo) {
        this.activity = activity;
        this.echo = echo;
    }

    /** Calls a method with JSON arguments (or none) and waits up to timeoutMs for its reply. */
    public Reply call(String channel, String method, String jsonArguments, long timeoutMs) throws JSONException {
        Reply reply = new Reply();
        // Null or empty text means no arguments. Otherwise any JSON value is read, so
        // {"token":"t1"} becomes a Map whose key is token.
        Object arguments = jsonArguments == null || jsonArguments.isEmpty() ? null : toDart(new JSONTokener(jsonArguments).nextValue());
        activity.getFlutterView().invokeMethod(channel, method, arguments, reply);
        // On timeout the Reply still comes back, with kind left null, so callers must check kind
        // themselves.
        runUntil(() -> reply.kind != null, timeoutMs);
        return reply;
    }

    public void listen(String channel) {
        activity.getFlutterView().listen(channel, null, this);
    }

    public void cancel(String channel) {
        activity.getFlutterView().cancel(channel, null);
    }

    /** Runs the main looper until done or timeoutMs have passed; true when done. */
    public boolean runUntil(BooleanSupplier done, long timeoutMs) {
        long start = System.currentTimeMillis();
        long last = start;
        // Idling once first means a reply that is posted right away arrives without any sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() - start < timeoutMs) {
            if (userAllows != null) {
                answerScreens(userAllows);
            }
            try {
                // The short sleep gives other threads real time to run between checks.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            long now = System.currentTimeMillis();
            // Advancing the looper's clock by exactly the elapsed wall time keeps delayed tasks in
            // step with real time. For example, after a 7 ms pass, tasks due within those 7 ms
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
        // The condition is checked again after the loop, so a condition met on the last pass still
        // counts as done.
        return done.getAsBoolean();
    }

    /** Turns location (GPS) on or off on the device. */
    public void setLocation(boolean on) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private void answerScreens(boolean allow) {
        // Reading the next started activity removes it from the shadow queue. Only an intent with
        // an explicit component is treated as the permission dialog.
        Intent permissionDialog = shadowOf(activity.getApplication()).getNextStartedActivity();
        if (permissionDialog != null && permissionDialog.getComponent() != null) { // Dexter's dialog
            // The dialog is built from the captured intent so that it makes its own permission
            // request. That request is then answered with a single result.
            Activity dialog = Robolectric.buildActivity(DexterActivity.class, permissionDialog).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(dialog).getLastRequestedPermission();
            int answer = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            dialog.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {answer});
            if (allow) {
                // Granting the permission on the shadow application makes later permission checks
                // in the app see fine location as held.
                shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
        // An activity started for a result is taken as the location settings screen. When allowed,
        // GPS is turned on before the result is delivered, so the app's recheck finds it enabled.
        ShadowActivity.IntentForResult settingsScreen = shadowOf(activity).getNextStartedActivityForResult();
        if (settingsScreen != null) {
            if (allow) {
                setLocation(true);
            }
            shadowOf(activity).receiveResult(settingsScreen.intent, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public void success(Object event) {
        add(event);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        add("error " + errorCode + ": " + errorMessage);
    }

    @Override
    public void endOfStream() {
        add("end of stream");
    }

    private void add(Object event) {
        events.add(event);
        if (echo != null) {
            echo.println("~ event: " + event);
        }
    }

    /** The values the Dart side's codec hands over: maps, lists, numbers, strings. */
    static Object toDart(Object json) throws JSONException {
        // Converts recursively through nested objects and arrays. JSONObject.NULL becomes Java
        // null, and other scalars pass through as the parser produced them.
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toDart(((JSONObject) json).get(key)));
            }
            return map;
        } else if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toDart(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    /** One method call's reply: kind stays null while none came. */
    public static final class Reply implements MethodChannel.Result {
        /**
         * The fields are volatile because the reply may be set on a thread other than the one
         * polling kind in runUntil.
         */
        public volatile String kind;
        public volatile Object value;
        /**
         * This is the Robolectric uptime when the reply arrived. Tests subtract an uptime read
         * before the call to measure how long the reply took.
         */
        public volatile long at;

        @Override
        public void success(Object result) {
            set("success", result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            set("error", errorCode + ": " + errorMessage);
        }

        @Override
        public void notImplemented() {
            set("not implemented", null);
        }

        private void set(String kind, Object value) {
            this.kind = kind;
            this.value = value;
            this.at = SystemClock.uptimeMillis();
        }

        @Override
        public String toString() {
            // Possible results are "success: 5", "error: E1: msg" and "not implemented". A
            // successful null result still prints as "success: null".
            return kind == null ? "no reply" : kind + (value == null && !"success".equals(kind) ? "" : ": " + value);
        }
    }
}
