package analytics.tap;

/**
 * Base of the tap value types such as TimeValue.
 */
public abstract class BaseValue<T extends BaseValue<T>> {
}
