/*
 * Base activity for the app's screens. onCreate registers a receiver for the termination broadcast
 * that finishes the activity, and onDestroy unregisters it. On every resume the class name is
 * stored in TokenHolder, and onPause replaces it. onResume also reads WindowUtils to decide
 * whether touches are filtered while the window is obscured.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.util.TokenHolder;
import app.util.WindowUtils;

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * The termination receiver.
     */
    public BaseFragmentActivityBroadcastReceiver receiver;

    /**
     * Unregisters the {@code receiver} quietly.
     *
     * @param receiver the receiver to be unregistered
     */
    public void unregisterQuietly(BroadcastReceiver receiver) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; any exception is swallowed here so onDestroy still reaches super.onDestroy.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            // Do nothing
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onAttachedToWindow()
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests a 32-bit RGBA surface for the window once it is attached.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        receiver = new BaseFragmentActivityBroadcastReceiver();
        final IntentFilter filter = new IntentFilter("com.brarilia.android.action.APPLICATION_TERMINATION");
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterQuietly(receiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        TokenHolder.setToken("");
    }

    @Override
    public void onResume() {
        super.onResume();
        View decorView = getWindow().getDecorView();
        // With filtering on, the platform drops touches delivered while another visible window
        // covers this one; the choice is made again on every resume.
        if (WindowUtils.isTouchFilterDisabled(this)) {
            decorView.setFilterTouchesWhenObscured(false);
        } else {
            decorView.setFilterTouchesWhenObscured(true);
        }
        TokenHolder.setToken(this.getClass().getName());
    }

    /**
     * The Class BaseFragmentActivityBroadcastReceiver is a {@link BroadcastReceiver} that
     * receives a termination broadcast.
     */
    private class BaseFragmentActivityBroadcastReceiver extends BroadcastReceiver {

        /*
         * (non-Javadoc)
         *
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
         * android.content.Intent)
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // This code is executed when the app terminates
            BaseFragmentActivity.this.finish();
        }
    }
}
