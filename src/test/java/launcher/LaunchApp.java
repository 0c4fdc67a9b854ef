/*
 * Not a check: the single test seeds the stub server and opens the launcher activity. It idles
 * until the app has loaded time zones into the AppSession, or until the wait runs out. It then
 * walks the visible view tree and prints each text view, followed by the number of time zones
 * loaded.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.xivley.location.AppSession;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.DeviceSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.locks.LockSupport;

import server.TestServer;

/**
 * Starts the app's launcher under Robolectric with the stub server on its seed
 * (stubs/server/seed.json) and prints what the screen shows. Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The seed file is read relative to the working directory and decoded as UTF-8.
        TestServer.seed(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"));
        Activity activity = Robolectric.setupActivity(DeviceSelectionActivity.class);
        // At most 300 rounds of 10 ms, about three seconds. If no time zones arrive in that time,
        // the screen is printed anyway and the count reads 0.
        for (int i = 0; i < 300 && AppSession.getInstance().getTimeZones().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
        System.out.println("Time zones from the server: " + AppSession.getInstance().getTimeZones().size());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text view prints its hint in brackets instead.
            System.out.println("  " + view.getClass().getSimpleName() + ": "
                    + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        // The instanceof check in the loop condition makes leaf views skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
