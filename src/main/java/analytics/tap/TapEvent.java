package analytics.tap;

/**
 * One recorded tap: its type and the session it belongs to.
 */
public class TapEvent {
    /**
     * TapTransform writes name() of these as the type field, so renaming a constant changes the
     * stored taps.
     */
    public enum Type {
        START, RESUME, PAUSE, STOP, CUSTOM
    }

    /**
     * The session of an event; the execution id is null outside a running execution.
     */
    public static class Metadata {
        public final String sessionId;
        public final String executionId;

        public Metadata(String sessionId, String executionId) {
            this.sessionId = sessionId;
            this.executionId = executionId;
        }
    }

    public final Type type;
    public final Metadata metadata;

    public TapEvent(Type type, Metadata metadata) {
        this.type = type;
        this.metadata = metadata;
    }

    /**
     * Holds only the type; the metadata is given at build time, so one builder serves many
     * sessions.
     */
    public static class Builder {
        public final Type type;

        public Builder(Type type) {
            this.type = type;
        }

        public TapEvent build(Metadata metadata) {
            return new TapEvent(type, metadata);
        }
    }
}
