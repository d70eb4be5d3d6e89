package analytics.tap;

import e.a.a.a.a.d.f_2;
import e.a.a.a.a.g.b_2;

/**
 * Lifecycle for recording taps; configure supplies settings and an id.
 */
public interface TapRecorder extends f_2 {
    void start();

    void record(TapEvent.Builder tapBuilder);

    void configure(b_2 config,
                   String id);

    void stop();
}
