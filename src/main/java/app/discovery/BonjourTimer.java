package app.discovery;

import android.os.CountDownTimer;
import android.util.Log;

import app.discovery.bonjour.BonjourDiscovery;

/**
 * Countdown that ends the Bonjour pass once the time runs out; ticks only log.
 */
public final class BonjourTimer extends CountDownTimer {

    public final NetworkScanner.Scanners scanners;
    /**
     * Stored but not passed to the CountDownTimer; the tick spacing is countDownInterval.
     */
    public final long interval;

    public BonjourTimer(NetworkScanner.Scanners scanner, long millisInFuture, long countDownInterval, long interval) {
        super(millisInFuture, countDownInterval);
        this.scanners = scanner;
        this.interval = interval;
    }

    @Override
    public void onTick(long l) {
        Log.d(NetworkScanner.getTag(), "Still bonjouring");
    }

    @Override
    public void onFinish() {
        // Stops the scan only at the end, never on intermediate ticks.
        BonjourDiscovery.BonjourScanner.stopScan();

    }
}
