package app.discovery;

/**
 * Holds the simple name of this class as a tag.
 */
public class TagHolder {

    /**
     * Always the simple class name, independent of any subclass.
     */
    public final String tag = TagHolder.class.getSimpleName();

}
