/*
 * Robolectric tests for the mode picker dialog. Each test builds a DeviceInfoModel and shows the
 * dialog from the shared FragmentActivity. It then reads the NumberPicker's displayed values and
 * its selected index. Tests that touch the wheel also check what was written to the activity's
 * DashboardViewModel and which broadcasts were sent. Every read goes through show(), which idles
 * the main looper first, because the dialog and its views only exist once the fragment transaction
 * has run.
 */
package com.privomex.xivley.ui.features.dashboard.modepopup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.luxproducts.thermostat.R;
import com.privomex.xivley.location.DialogManager;
import com.privomex.xivley.util.model.device.DeviceInfoModel;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ModeControlDialogTest {

    /**
     * Values for the kind argument of DeviceInfoModel: the extended cases below use GEO together
     * with geoAux, and OTHER together with aux and auxConfig.
     */
    private static final int GEO = 0, OTHER = 1;

    /**
     * JUnit builds a new test instance for each method, so every test gets its own activity,
     * ViewModel store and broadcast list. That is why savedMode() can expect -1 when a test never
     * picks a mode.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private static DeviceInfoModel device(int systemType, int kind, int stage, int geoAux, int aux, int auxConfig,
                                          int mode, boolean extended, boolean auto) {
        // The stage and auxiliary values are narrowed to byte here, so an auxConfig of -1 reaches
        // the model as the byte -1.
        return new DeviceInfoModel(systemType, kind, (byte) stage, (byte) geoAux, (byte) aux, (byte) auxConfig,
                mode, extended, auto);
    }

    private static DeviceInfoModel plain(int systemType, int mode) {
        // Single stage, no auxiliary stages, neither extended nor auto, so the mode list depends
        // on systemType alone.
        return device(systemType, OTHER, 1, 0, 0, 0, mode, false, false);
    }

    private NumberPicker show(ModeControlDialog dialog) {
        dialog.show(activity.getSupportFragmentManager(), "mode");
        shadowOf(Looper.getMainLooper()).idle();
        // getDialog() only returns the dialog after the idle above has committed the show
        // transaction.
        return dialog.getDialog().findViewById(R.id.mode_picker);
    }

    private String[] modes(DeviceInfoModel device) {
        // The first factory argument is null here because these helpers only read the list and the
        // selection.
        return show(ModeControlDialog.Factory.create(null, device)).getDisplayedValues();
    }

    private String current(DeviceInfoModel device) {
        NumberPicker picker = show(ModeControlDialog.Factory.create(null, device));
        return picker.getDisplayedValues()[picker.getValue()];
    }

    private int savedMode() {
        // The lookup is scoped to the same activity the dialog is shown in, so it returns the
        // DashboardViewModel instance held for that activity.
        return new ViewModelProvider(activity).get(DashboardViewModel.class).getSystemMode();
    }

    /** Drags the wheel up by the given number of entries, holds it still, and lets go. */
    private static void drag(NumberPicker picker, int entries) {
        float x = picker.getWidth() / 2f, y = picker.getHeight() / 2f;
        // The first move goes 20 px up, then a third of the picker height per entry. For example,
        // a 300 px tall picker with entries = 2 ends 20 + 200 = 220 px above the centre.
        float end = y - 20 - entries * picker.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        // Each row is {ms after the down event, y}. The 900 ms of moves at the same y before
        // ACTION_UP leave no velocity to fling with, so the wheel settles where the finger
        // stopped.
        float[][] steps = {{0, y}, {100, y - 20}, {200, end}, {1100, end}, {1200, end}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < steps.length; i++) {
            // All events share t as their down time; only the event time advances. recycle()
            // returns each event to the pool after dispatch.
            MotionEvent event = MotionEvent.obtain(t, t + (long) steps[i][0], actions[i], x, steps[i][1], 0);
            picker.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs the picker's posted scroll and settle work, so its value and listeners are final
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wheelAtRestOnAnotherModeKeepsItAndCloses() {
        // systemType 0 lists HEAT, COOL, AUTO and OFF, and mode 1 selects HEAT at index 0, so
        // dragging two entries lands on AUTO.
        ModeControlDialog dialog = ModeControlDialog.Factory.create(new float[]{0, 40}, plain(0, 1));
        NumberPicker picker = show(dialog);
        assertEquals("HEAT", picker.getDisplayedValues()[picker.getValue()]);

        // the wheel passes COOL on its way to AUTO: only where it comes to rest counts
        drag(picker, 2);

        // The saved mode is an index into R.array.system_modes, the full list, not a position in
        // the picker's shortened list.
        assertEquals("AUTO", activity.getResources().getStringArray(R.array.system_modes)[savedMode()]);
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // Exactly one broadcast means passing over COOL on the way sent nothing.
        assertEquals(1, broadcasts.size());
        assertEquals(DialogManager.ACTION_MODE_CHANGED, broadcasts.get(0).getAction());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void tappingTheBorderCloses() {
        ModeControlDialog dialog = ModeControlDialog.Factory.create(new float[]{0, 40}, plain(0, 1));
        // The border is looked up from the root view because it sits outside the picker.
        show(dialog).getRootView().findViewById(R.id.border_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isAdded());
        // -1 means closing this way wrote no mode.
        assertEquals(-1, savedMode());
    }

    @Test
    public void aRecreatedDialogShowsTheSameDevice() {
        // A separate controller is used because only an ActivityController can recreate its
        // activity; the shared activity field cannot.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ModeControlDialog.Factory.create(new float[]{0, 40}, plain(3, 2)).show(controller.get().getSupportFragmentManager(), "mode");
        shadowOf(Looper.getMainLooper()).idle();

        // Recreation destroys the activity and its views. The dialog is found again by its "mode"
        // tag, and the asserts show the device plain(3, 2) survived with its list and its COOL
        // selection.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ModeControlDialog restored = (ModeControlDialog) controller.get().getSupportFragmentManager().findFragmentByTag("mode");
        NumberPicker picker = restored.getDialog().findViewById(R.id.mode_picker);
        assertArrayEquals(new String[]{"HEAT", "COOL", "OFF"}, picker.getDisplayedValues());
        assertEquals("COOL", picker.getDisplayedValues()[picker.getValue()]);
    }

    @Test
    public void listsTheModesTheDeviceSupports() {
        // systemType 1 is heat only, 2 is cool only, 3 is both, and 0 adds AUTO. OFF is always
        // last.
        assertArrayEquals(new String[]{"HEAT", "OFF"}, modes(plain(1, 1)));
        assertArrayEquals(new String[]{"COOL", "OFF"}, modes(plain(2, 2)));
        assertArrayEquals(new String[]{"HEAT", "COOL", "OFF"}, modes(plain(3, 1)));
        assertArrayEquals(new String[]{"HEAT", "COOL", "AUTO", "OFF"}, modes(plain(0, 1)));
        // extended: stage type 2 with GEO auxiliary stages, or other auxiliary stages configured as -1
        assertArrayEquals(new String[]{"EMERHEAT", "HEAT", "OFF"}, modes(device(1, GEO, 2, 1, 0, 0, 1, false, false)));
        assertArrayEquals(new String[]{"EMERHEAT", "HEAT", "COOL", "OFF"},
                modes(device(3, OTHER, 2, 0, 1, -1, 1, false, false)));
        // On systemType 0 the extended list equals the whole resource array.
        assertArrayEquals(activity.getResources().getStringArray(R.array.system_modes),
                modes(device(0, GEO, 2, 1, 0, 0, 1, false, false)));
        // not extended
        assertArrayEquals(new String[]{"HEAT", "OFF"}, modes(device(1, GEO, 1, 1, 0, 0, 1, false, false)));
        // Each of these misses one condition for the extended list: stage 1 instead of 2, a GEO
        // device with geoAux 0, or auxConfig 0 instead of -1.
        assertArrayEquals(new String[]{"HEAT", "OFF"}, modes(device(1, GEO, 2, 0, 1, -1, 1, false, false)));
        assertArrayEquals(new String[]{"HEAT", "COOL", "OFF"}, modes(device(3, OTHER, 2, 0, 1, 0, 1, false, false)));
    }

    @Test
    public void selectsTheCurrentMode() {
        // The auto flag selects AUTO even though mode 1 alone would select HEAT.
        assertEquals("AUTO", current(device(0, OTHER, 1, 0, 0, 0, 1, false, true)));
        assertEquals("OFF", current(plain(0, 0)));
        assertEquals("AUTO", current(plain(0, 7)));
        // A mode the device cannot run falls back to OFF: COOL (2) on a heat-only device, or HEAT
        // (1) on a cool-only one.
        assertEquals("OFF", current(plain(1, 2)));
        assertEquals("HEAT", current(plain(1, 1)));
        assertEquals("OFF", current(plain(2, 1)));
        assertEquals("COOL", current(plain(2, 2)));
        assertEquals("OFF", current(plain(3, 0)));
        assertEquals("COOL", current(plain(3, 2)));
        // extended modes: 1 is emergency heat
        assertEquals("EMERHEAT", current(device(3, OTHER, 2, 0, 1, -1, 1, true, false)));
        assertEquals("OFF", current(device(3, OTHER, 2, 0, 1, -1, 0, true, false)));
        assertEquals("COOL", current(device(3, OTHER, 2, 0, 1, -1, 2, true, false)));
        assertEquals("HEAT", current(device(3, OTHER, 2, 0, 1, -1, 3, true, false)));
        // The auto flag wins over the extended numbering.
        assertEquals("AUTO", current(device(0, GEO, 2, 1, 0, 0, 1, true, true)));
    }

    @Test
    public void wheelIsLockedWithoutNetwork() {
        // The network is removed before the dialog is created.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ModeControlDialog dialog = ModeControlDialog.Factory.create(null, plain(0, 1));
        NumberPicker picker = show(dialog);
        assertFalse(picker.isEnabled());

        drag(picker, 1);

        // The value stays at 0 (HEAT for plain(0, 1)), nothing is saved, and the dialog stays
        // open, so the drag had no effect at all.
        assertEquals(0, picker.getValue());
        assertEquals(-1, savedMode());
        assertTrue(dialog.isAdded());
    }
}
