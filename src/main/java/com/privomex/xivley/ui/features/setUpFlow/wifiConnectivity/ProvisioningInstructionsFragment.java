/*
 * Shows step-by-step instructions for joining a device's Wi-Fi network, chosen by the "deviceType"
 * string held in AppSession, and then detects which setup network the phone has joined. Pressing
 * the button opens the system Wi-Fi settings and sets a flag. When the fragment resumes after the
 * user returns, onResume() shows a progress dialog and starts a Timer that calls
 * checkWifiConnection() one second later. That check reads the DHCP gateway and reschedules itself
 * on the same Timer until it sees a known gateway or runs out of attempts. It then replaces this
 * fragment in R.id.container with the matching setup screen or an error screen; the flag, the
 * Timer and the static attempt counter are the state these steps share.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privomex.xivley.databinding.ProvisioningInstructionsBinding;
import com.privomex.xivley.location.AppSession;
import com.privomex.xivley.location.DialogManager;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.provisioning.AccessPointSetupFragment;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.provisioning.DirectConnectionFragment;
import com.luxproducts.thermostat.R;

import org.apache.commons.lang3.ArrayUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class ProvisioningInstructionsFragment extends Fragment implements View.OnClickListener {

   private ProvisioningInstructionsBinding binding;
   private boolean connectingToWifi;
   /**
    * Static, so the count is shared by every instance of this fragment; each path that cancels
    * pollTimer also resets it to 0, so the next poll starts again from the first attempt.
    */
   private static int pollAttempts;
   /**
    * Created anew in each onResume() that starts a poll, and every retry is scheduled on this same
    * Timer, so one cancel() stops the whole chain; it stays null until the first poll, which is
    * what onDestroy() tests.
    */
   private Timer pollTimer;
   /**
    * Both transaction fields are overwritten by each show method just before use and are read
    * nowhere else.
    */
   FragmentManager fragmentManager;
   FragmentTransaction fragmentTransaction;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The instructions are filled in right after inflating, so they reflect the session's
      // deviceType at the time the view is created.
      binding = DataBindingUtil.inflate(inflater, R.layout.fragment_provisioning_instructions, container, false);
      updateInstructions();

      binding.btnGoToWifiSettings.setOnClickListener(this);

      return binding.getRoot();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Polling starts only after openWifiSettings sets this flag. Clearing it below means later
      // calls of onResume() start no second poll until the button is pressed again.
      if (connectingToWifi) {
         // Uses the same AppSession key as the instructions, so the dialog names the network the
         // user was just told to join.
         DialogManager.getInstance().showProgressDialog(getActivity(), "Connecting to " + AppSession.getInstance().getString("deviceType") + " network");
         pollTimer = new Timer();
         TimerTask task = new TimerTask() {
            @Override
            public void run() {
               checkWifiConnection();
            }
         };
         // The first check runs one second after resuming, on the Timer's own thread rather than
         // the main thread.
         pollTimer.schedule(task, 1000);
         connectingToWifi = false;
      }
   }

   @Override
   public void onDestroy() {
      // The poll ends with the screen, with the same stopping steps as its own branches, so no
      // check runs on the Timer's thread once the fragment has left its activity.
      if (pollTimer != null) {
         pollTimer.cancel();
         pollAttempts = 0;
         DialogManager.getInstance().dismissProgressDialog();
      }
      super.onDestroy();
   }

   @Override
   public void onClick(View v) {
      if (v.getId() == R.id.btnGoToWifiSettings) {
         openWifiSettings();
      }
   }

   /**
    * Only sets the flag; the poll itself waits for onResume(), which runs when the user comes back
    * from the settings screen.
    */
   private void openWifiSettings() {
      Intent wifiSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
      startActivity(wifiSettings);
      connectingToWifi = true;
   }

   private void updateInstructions() {
      // deviceType must not be null here, since equalsIgnoreCase() is called on it in both chains
      // below.
      String deviceType = AppSession.getInstance().getString("deviceType");
      String modelInstructions;
      String description;

      // The two if-chains are independent: the first picks the header and description, the second
      // the five step images and texts. A type can take the generic branch of one and a specific
      // branch of the other, e.g. a GEO device gets the generic header built from its own name but
      // the GEO steps.
      if (deviceType.equalsIgnoreCase(getString(R.string.kono_smart))) {
         //Setup Instructions KONO
         modelInstructions =  getString(R.string.step1) + " "  + getString(R.string.kono);
         // The description is built the same way in all three branches; only the header text
         // differs by model.
         description = getString(R.string.last_procedure)+  " " + deviceType ;
      }else if (deviceType.equalsIgnoreCase(getString(R.string.CS1))){
         modelInstructions =  getString(R.string.step1) + " " + getString(R.string.CS1_provisioning);
         description = getString(R.string.last_procedure)+  " " + deviceType ;
      }else{
         //Setup Instructions Generic Instructions
         modelInstructions = getString(R.string.step1) + " " + deviceType;
         description = getString(R.string.last_procedure)+  " "+ deviceType ;
      }

      if (deviceType.equalsIgnoreCase(getString(R.string.geo))) {
         //Setup Instructions GEO
         setGeoInstructions();
      }else if (deviceType.equalsIgnoreCase(getString(R.string.geox))){
         //Setup Instructions GEOX
         setGeoXInstructions();
      }else if (deviceType.equalsIgnoreCase(getString(R.string.CS1)) || deviceType.equalsIgnoreCase(getString(R.string.AIRZ))){
         //Setup Instructions CS1
         setCs1Instructions(deviceType);
      }else {
         //Setup Instructions Generic Instructions
         setGenericInstructions(deviceType);
      }

      binding.txtDescription.setText(description);
      binding.txtModelInstructions.setText(modelInstructions);
   }

   /**
    * Used for every type other than GEO, GEOX, CS1 and AIRZ, all with the KONO screen images; a G2
    * device changes only the text of steps 1 and 5.
    */
   private void setGenericInstructions(String deviceType) {
      binding.imgStep1.setImageResource(R.drawable.ic_konos_creen_wifi);
      binding.imgStep2.setImageResource(R.drawable.ic_kono_screen_set);
      binding.imgStep3.setImageResource(R.drawable.ic_kono_screen_01);
      binding.imgStep4.setImageResource(R.drawable.ic_kono_screen_02);
      binding.imgStep5.setImageResource(R.drawable.ic_kono_screen_03);

      boolean g2_device = deviceType.equalsIgnoreCase(getString(R.string.G2));

      binding.txtStep1.setText(getString(g2_device ? R.string.procedure1_g2 : R.string.procedure1));
      binding.txtStep2.setText(getString(R.string.procedure2));
      binding.txtStep3.setText(getString(R.string.procedure3));
      binding.txtStep4.setText(getString(R.string.procedure4));
      binding.txtStep5.setText(getString(g2_device ? R.string.procedure5_g2 : R.string.procedure5));
   }

   private void setGeoInstructions() {
      setGeoImages();

      binding.txtStep1.setText(getString(R.string.geo_procedure1));
      binding.txtStep2.setText(getString(R.string.geo_procedure2));
      binding.txtStep3.setText(getString(R.string.geo_procedure3));
      binding.txtStep4.setText(getString(R.string.geo_procedure4));
      binding.txtStep5.setText(getString(R.string.geo_procedure5));
   }

   /**
    * Shares all images and the text of steps 2 and 3 with GEO; only steps 1, 4 and 5 differ.
    */
   private void setGeoXInstructions() {
      setGeoImages();

      binding.txtStep1.setText(getString(R.string.geo_x_procedure1));
      binding.txtStep2.setText(getString(R.string.geo_procedure2));
      binding.txtStep3.setText(getString(R.string.geo_procedure3));
      binding.txtStep4.setText(getString(R.string.geo_x_procedure4));
      binding.txtStep5.setText(getString(R.string.geo_x_procedure5));
   }

   private void setGeoImages() {
      binding.imgStep1.setImageResource(R.drawable.icon_geo_menu);
      binding.imgStep2.setImageResource(R.drawable.icon_geo_settings);
      binding.imgStep3.setImageResource(R.drawable.icon_geo_network);
      binding.imgStep4.setImageResource(R.drawable.icon_geo_ap1);
      binding.imgStep5.setImageResource(R.drawable.icon_geo_ap2);
   }

   private void setCs1Instructions(String deviceType) {
      // AIRZ shares the CS1 images and steps 1 to 3, and differs only in the text of steps 4 and
      // 5.
      boolean airz_device = deviceType.equalsIgnoreCase(getString(R.string.AIRZ));

      binding.imgStep1.setImageResource(R.drawable.ic_cs1_step1_instruction);
      binding.imgStep2.setImageResource(R.drawable.ic_cs1_step2_instruction);
      binding.imgStep3.setImageResource(R.drawable.ic_cs1_step3_instruction);
      binding.imgStep4.setImageResource(R.drawable.ic_cs1_step4_instruction);
      binding.imgStep5.setImageResource(R.drawable.ic_cs1_step5_instruction);

      // Only this branch sets a text size; the GEO and generic branches keep the size from the
      // layout.
      binding.txtStep1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
      binding.txtStep5.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
      binding.txtStep1.setText(getString(R.string.cs1_procedure1));
      binding.txtStep2.setText(getString(R.string.cs1_procedure2));
      binding.txtStep3.setText(getString(R.string.cs1_procedure3));
      binding.txtStep4.setText(getString(airz_device ? R.string.airz_procedure4 : R.string.cs1_procedure4));
      binding.txtStep5.setText(getString(airz_device ? R.string.airz_procedure5 : R.string.cs1_procedure5));
   }

   /**
    * Runs on the Timer's thread, first from onResume() and then from each retry. There are at most 8
    * checks: the first plus 7 retries while pollAttempts goes from 0 to 7. That is about 8 seconds
    * before the dialog is dismissed.
    */
   private void checkWifiConnection() {
      // Needs the fragment to still be attached, because getActivity() must return an activity for
      // this call and for the ConnectivityManager lookup below.
      WifiManager wm = Objects.requireNonNull((WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
      DhcpInfo dhcpInfo = wm.getDhcpInfo();

      // The DHCP gateway is stored little-endian; reverse it into network byte order. The array
      // is always 4 bytes, so a gateway of 0 before DHCP completes reads as 0.0.0.0 and is retried.
      byte[] ipAddress = ByteBuffer.allocate(4).putInt(dhcpInfo.gateway).array();
      ArrayUtils.reverse(ipAddress);
      try {
         //This should be gateway IP address of setup point
         //For direct connection: 192.168.1.1
         //For Access Point connection: 10.10.10.1
         String gatewayAddress = InetAddress.getByAddress(ipAddress).getHostAddress();
         
         ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
         // With no active network, or an active network that is not Wi-Fi, the poll stops at once
         // and the error screen asking the user to turn off data is shown.
         boolean isWifi = activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            
         if (isWifi) {
            if (!gatewayAddress.equalsIgnoreCase("192.168.1.1") && !gatewayAddress.equalsIgnoreCase("10.10.10.1")) {
               // Retry once a second until the attempts run out
               if (pollAttempts != 7) {
                  pollAttempts++;
                  TimerTask task = new TimerTask() {
                     @Override
                     public void run() {
                        checkWifiConnection();
                     }
                  };
                  // Scheduled on the same pollTimer, so a cancel() from onDestroy() also drops
                  // this pending retry.
                  pollTimer.schedule(task, 1000);
               } else {
                  // Running out of attempts only dismisses the dialog and stays on this screen;
                  // pressing the button again sets the flag for a fresh poll on the next resume.
                  pollTimer.cancel();
                  pollAttempts = 0;
                  DialogManager.getInstance().dismissProgressDialog();
               }
            } else {
               pollTimer.cancel();
               pollAttempts = 0;
               // Dismissing the dialog and changing screen both happen inside the show methods,
               // which skip both when the fragment is no longer added.
               if (gatewayAddress.equalsIgnoreCase("192.168.1.1")) {
                  showDirectConnectionSetup();
               } else if (gatewayAddress.equalsIgnoreCase("10.10.10.1")) {
                  showAccessPointSetup();
               } else {
                  DialogManager.getInstance().dismissProgressDialog();
               }
            }
         } else {
            pollTimer.cancel();
            pollAttempts = 0;
            showDataOffError();
         }
      } catch (UnknownHostException e) {
         e.printStackTrace();
         pollTimer.cancel();
         pollAttempts = 0;
         DialogManager.getInstance().dismissProgressDialog();
      }
   }

   private void showDataOffError() {
      // Runs only when isAdded() holds and getActivity() is not finishing. Otherwise nothing here
      // runs, so the progress dialog is not dismissed either.
      if (isAdded() && !getActivity().isFinishing()) {
         DialogManager.getInstance().dismissProgressDialog();
         // The error screen receives its message as a plain string instead of a string resource.
         ConnectionErrorFragment fragment = ConnectionErrorFragment.newInstance("Please turn off your data and try again!");

         fragmentManager = getActivity().getSupportFragmentManager();
         fragmentTransaction = fragmentManager.beginTransaction();
         fragmentTransaction.replace(R.id.container, fragment);
         // Unlike the two setup screens, this transaction makes no addToBackStack(null) call before
         // commit().
         fragmentTransaction.commit();
      }
   }

   private void showAccessPointSetup() {
      if (isAdded() && !getActivity().isFinishing()) {
         DialogManager.getInstance().dismissProgressDialog();
         AccessPointSetupFragment accessPointSetupFragment = new AccessPointSetupFragment();

         fragmentManager = getActivity().getSupportFragmentManager();
         fragmentTransaction = fragmentManager.beginTransaction();
         fragmentTransaction.replace(R.id.container, accessPointSetupFragment);
         // Placed on the back stack, so Back from the access point screen returns to these
         // instructions.
         fragmentTransaction.addToBackStack(null);
         fragmentTransaction.commit();
      }
   }

   private void showDirectConnectionSetup() {
      if (isAdded() && !getActivity().isFinishing()) {
         DialogManager.getInstance().dismissProgressDialog();
         DirectConnectionFragment directConnectionFragment = new DirectConnectionFragment();

         fragmentManager = getActivity().getSupportFragmentManager();
         fragmentTransaction = fragmentManager.beginTransaction();
         fragmentTransaction.replace(R.id.container, directConnectionFragment);
         // As with the access point screen, Back from the direct connection screen returns here.
         fragmentTransaction.addToBackStack(null);
         fragmentTransaction.commit();
      }
   }
}
