package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity;

// placeholder until the setup screens' branch merges
public class DeviceInstallationActivity extends androidx.fragment.app.FragmentActivity {}
