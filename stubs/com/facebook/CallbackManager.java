// Stand-in for the Facebook SDK's CallbackManager: hands the answer of an SDK screen, by its
// request code, to the callback registered for it.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class CallbackManager {
    private final Map<Integer, BiConsumer<Integer, Intent>> handlers = new HashMap<>();

    public void register(int requestCode, BiConsumer<Integer, Intent> handler) {
        handlers.put(requestCode, handler);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> handler = handlers.get(requestCode);
        if (handler != null) {
            handler.accept(resultCode, data);
        }
        // True whenever registered; the SDK returns the callback's answer.
        return handler != null;
    }

    public static class Factory {
        /** A new callback manager. */
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
