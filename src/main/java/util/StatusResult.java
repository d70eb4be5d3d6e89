package util;

/** A status paired with its value, such as an error code and the id of its message. */
public final class StatusResult<A, B> {
    /**
     * Values are stored as given: no copy is made and null is accepted.
     */
    public final A status;
    public final B value;

    public StatusResult(A status, B value) {
        this.status = status;
        this.value = value;
    }
}
