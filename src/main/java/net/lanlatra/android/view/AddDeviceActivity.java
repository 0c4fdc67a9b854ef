/*
 * Gives subclasses the signed-in account and a store tied to this screen, both set in onCreate.
 */
package net.lanlatra.android.view;

import android.app.Activity;
import android.os.Bundle;

import net.lanlatra.android.DataSource;
import net.lanlatra.android.ThermostatStore;

/** A screen that works on one of the signed-in account's thermostats, without polling. */
public class AddDeviceActivity extends Activity {

    protected DataSource dataSource;
    protected ThermostatStore thermostatStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once, at creation: it is null if nobody is signed in, and a later sign-in doesn't
        // update it.
        dataSource = DataSource.getInstance();
        thermostatStore = new ThermostatStore(this);
    }
}
