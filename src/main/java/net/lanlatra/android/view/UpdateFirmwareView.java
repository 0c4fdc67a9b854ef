/*
 * Shows the current and available firmware versions of a thermostat and runs a firmware update,
 * keeping its background tasks alive across configuration changes. onCreate resolves the
 * thermostat from the "uuid" extra and closes the screen if that id or the thermostat is missing.
 * On a first creation it starts a FirmwareUpdateTask with the store URL, thermostat name,
 * credentials and IP address. After a configuration change it attaches the still-running task from
 * the retained RetainedFirmwareState to the new instance and restores the texts instead. Tasks are
 * detached before the activity goes away, so callbacks never reach an instance that is being
 * destroyed.
 */
package net.lanlatra.android.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.luxproducts.thermostat.R;

import net.lanlatra.android.model.Thermostat;

public class UpdateFirmwareView extends AddDeviceActivity {

    static final String TAG = UpdateFirmwareView.class.getSimpleName();

    Button updateButton;

    private String thermostatUuid;
    Thermostat thermostat;

    TextView currentVersionText;
    TextView updateVersionText;
    TextView currentStepText;

    ProgressBar progressCurrentVersion;
    ProgressBar progressUpdateVersion;
    ProgressBar progressUpdate;

    /**
     * At most one of the two tasks is carried across a configuration change, and the status task
     * takes priority.
     */
    FirmwareStatusTask firmwareStatusTask;
    private FirmwareUpdateTask firmwareUpdateTask;

    /**
     * Restored from retained state and used only to choose between the "Done" and "Update" labels.
     */
    boolean done = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (dataSource != null) {

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                thermostatUuid = extras.getString("uuid");
            }

            if (thermostatUuid == null) {
                finish();
                overridePendingTransition(0, 0);
                return;
            }

            thermostat = dataSource.findThermostat(thermostatUuid);
            if (thermostat == null) {
                finish();
                overridePendingTransition(0, 0);
                return;
            }

            setContentView(R.layout.update_firmware_view);

            currentVersionText = findViewById(R.id.current_version);
            updateVersionText = findViewById(R.id.update_version);
            progressCurrentVersion = findViewById(R.id.progress_current_version);
            progressUpdateVersion = findViewById(R.id.progress_update_version);
            progressUpdate = findViewById(R.id.progress_update);
            currentStepText = findViewById(R.id.current_step);
            updateButton = findViewById(R.id.update_btn);
            updateButton.setOnClickListener(new UpdateButtonListener(this));

            // A retained status task shows the general progress bar. A retained update task hides
            // both version texts behind their spinners. With neither, the update button is shown.
            // The saved texts are restored in every case.
            if (getLastNonConfigurationInstance() instanceof RetainedFirmwareState) {
                RetainedFirmwareState state = (RetainedFirmwareState) getLastNonConfigurationInstance();
                if (state != null) {
                    if (state.statusTask != null) {
                        firmwareStatusTask = state.statusTask;
                        firmwareStatusTask.attach(this);
                        progressUpdate.setVisibility(View.VISIBLE);
                    } else if (state.updateTask != null) {
                        firmwareUpdateTask = state.updateTask;
                        firmwareUpdateTask.attach(this);
                        currentVersionText.setVisibility(View.GONE);
                        updateVersionText.setVisibility(View.GONE);
                        progressCurrentVersion.setVisibility(View.VISIBLE);
                        progressUpdateVersion.setVisibility(View.VISIBLE);
                    } else {
                        updateButton.setVisibility(View.VISIBLE);
                    }
                    done = state.done;
                    currentStepText.setText(state.currentStep);
                    currentVersionText.setText(state.currentVersion);
                    updateVersionText.setText(state.updateVersion);
                }
            } else {
                // No retained state means a first launch, so a new task is started and bound to
                // this instance.
                firmwareUpdateTask = new FirmwareUpdateTask(this);
                firmwareUpdateTask.execute(
                        thermostatStore.getBaseUrl(),
                        thermostat.getName(),
                        dataSource.userId,
                        dataSource.authToken,
                        thermostat.getIpAddress());

            }

            if (done) {
                updateButton.setText("Done");
            } else {
                updateButton.setText("Update");
            }

        }
    }

    @Override
    public void onPause() {

        // Tasks are cancelled only when the activity is really finishing. During a configuration
        // change they keep running so onRetainNonConfigurationInstance can hand them to the next
        // instance.
        if (isFinishing()) {

            if (firmwareStatusTask != null) {
                firmwareStatusTask.detach();
                firmwareStatusTask.cancel(true);
            }

            if (firmwareUpdateTask != null) {
                firmwareUpdateTask.detach();
                firmwareUpdateTask.cancel(true);
            }

        }

        super.onPause();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {

        RetainedFirmwareState state = new RetainedFirmwareState();

        // Both tasks are detached first, so the old instance stops receiving callbacks whether or
        // not it is retained.
        if (firmwareStatusTask != null) {
            firmwareStatusTask.detach();
        }

        if (firmwareUpdateTask != null) {
            firmwareUpdateTask.detach();
        }

        // Only an unfinished task is retained, and the status task wins when both are running. A
        // finished task is dropped, so the next instance shows the update button.
        if (firmwareStatusTask != null && firmwareStatusTask.getStatus() != AsyncTask.Status.FINISHED) {
            state.statusTask = firmwareStatusTask;
        } else if (firmwareUpdateTask != null && firmwareUpdateTask.getStatus() != AsyncTask.Status.FINISHED) {
            state.updateTask = firmwareUpdateTask;
        }

        state.done = done;
        state.currentStep = currentStepText.getText().toString();
        state.currentVersion = currentVersionText.getText().toString();
        state.updateVersion = updateVersionText.getText().toString();

        return state;
    }

}
