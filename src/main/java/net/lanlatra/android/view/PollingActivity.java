/*
 * Base screen that polls: onResume posts poll to a main-thread handler, poll refreshes the store
 * and posts itself again, and onPause removes it. Each refresh calls back onRefreshed, which runs
 * updateViews only while the screen is resumed.
 */
package net.lanlatra.android.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import net.lanlatra.android.DataSource;
import net.lanlatra.android.ThermostatStore;

/**
 * A screen that shows the signed-in account's thermostats: while it is resumed it refreshes them
 * from the thermostat cloud at once and then every POLL_PERIOD_MS, and calls updateViews after
 * each refresh.
 */
public abstract class PollingActivity extends Activity {

    static final long POLL_PERIOD_MS = 30000;

    protected final String TAG = getClass().getSimpleName();

    protected DataSource dataSource;
    protected ThermostatStore thermostatStore;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean resumed;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // The next run is posted as soon as refresh returns, so runs start POLL_PERIOD_MS, 30
            // seconds, apart.
            thermostatStore.refresh(PollingActivity.this::onRefreshed);
            handler.postDelayed(this, POLL_PERIOD_MS);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataSource = DataSource.getInstance();
        thermostatStore = new ThermostatStore(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a data source nothing is posted, and the screen never polls.
        if (dataSource != null) {
            resumed = true;
            handler.post(poll);
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        handler.removeCallbacks(poll);
        super.onPause();
    }

    private void onRefreshed() {
        // removeCallbacks stops only future runs, so a callback from an earlier refresh is ignored
        // here unless the screen is resumed.
        if (resumed) updateViews();
    }

    protected abstract void updateViews();
}
