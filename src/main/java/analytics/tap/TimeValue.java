/*
 * Holds a shared BigDecimal constant of one million, the number of microseconds per second.
 */
package analytics.tap;

import java.math.BigDecimal;

public class TimeValue extends BaseValue<TimeValue> {
    public static final BigDecimal microsPerSecond = BigDecimal.valueOf(1000000L);
}
