// Stand-in for the Flutter engine's EventChannel: registers a stream handler under the channel's
// name on the FlutterView, where the Dart side listens to it.
package io.flutter.plugin.common;

import io.flutter.view.FlutterView;

public final class EventChannel {
    private final FlutterView messenger;
    private final String name;

    public EventChannel(FlutterView messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setStreamHandler(name, handler);
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
