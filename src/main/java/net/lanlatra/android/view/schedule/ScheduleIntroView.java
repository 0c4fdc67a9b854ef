/*
 * Looks up the thermostat named by the "uuid" extra and shows a single text view built from the
 * schedule_intro string with that thermostat's name.
 */
package net.lanlatra.android.view.schedule;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.luxproducts.thermostat.R;

import net.lanlatra.android.DataSource;
import net.lanlatra.android.model.Thermostat;

/** The start of setting up a repeating schedule for the thermostat in the "uuid" extra. */
public class ScheduleIntroView extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataSource dataSource = DataSource.getInstance();
        Thermostat thermostat = dataSource == null ? null : dataSource.findThermostat(getIntent().getStringExtra("uuid"));
        // A missing data source and an unknown id both finish the screen before any content is
        // set, so nothing is shown.
        if (thermostat == null) {
            finish();
            return;
        }
        TextView intro = new TextView(this);
        intro.setText(getString(R.string.schedule_intro, thermostat.getName()));
        setContentView(intro);
    }
}
