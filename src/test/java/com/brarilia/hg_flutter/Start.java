package com.brarilia.hg_flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.app.FlutterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command (README): starts the app's launcher activity under Robolectric, as Android
 * does, among its stand-in servers (AppHost), and plays the Dart side from the calls file named by
 * -Dcalls. Each line is "channel method [JSON arguments]", "channel listen" or "channel cancel" for
 * an event channel, "wait ms", "location on|off" (the device's location), or "user allow|deny" (how
 * the user answers the permission dialog and the location settings screen); each reply and event
 * is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    static final long REPLY_TIMEOUT_MS = 10_000;

    @Test
    public void playCalls() throws Exception {
        AppHost host = new AppHost();
        Context app = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher, and the cast below needs the
        // launcher to be a FlutterActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        FlutterActivity activity = (FlutterActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        DartSide dart = new DartSide(activity, System.out);
        // The user allows unless the calls file says "user deny".
        dart.userAllows = true;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls/sample.calls")), StandardCharsets.UTF_8)) {
            // At most three words, so JSON arguments keep their spaces: native UPDATE_DEVICE {"a":
            // 1} gives the arguments {"a": 1}.
            String[] words = line.trim().split("\\s+", 3);
            // A blank line splits to a single empty word.
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            // Every other line must have at least two words, since words[1] is read next.
            if (words[0].equals("wait")) {
                // The condition is never true, so the app runs for the full time given.
                dart.runUntil(() -> false, Long.parseLong(words[1]));
            } else if (words[0].equals("location")) {
                dart.setLocation(words[1].equals("on"));
            } else if (words[0].equals("user")) {
                dart.userAllows = words[1].equals("allow");
            } else if (words[1].equals("listen")) {
                dart.listen(words[0]);
            } else if (words[1].equals("cancel")) {
                dart.cancel(words[0]);
            } else {
                System.out.println("< " + dart.call(words[0], words[1], words.length > 2 ? words[2] : null, REPLY_TIMEOUT_MS));
            }
        }
        host.stop();
    }
}
