/*
 * Shows a form for adding a new location or editing an existing one, either as a dialog or
 * embedded in a screen, and hands the result to a LocationContract presenter. Time zones come from
 * the AppSession cache or from presenter.loadTimeZones(), and populateFields() copies the model
 * into the inputs only once they are in the timeZones list. Leaving the zip field geocodes country
 * plus zip to fill in city and state. Save validates every field, then either updates the existing
 * model or, within the personal-account location limit, builds a new request. After a save,
 * showLocation() may push a moved geofence, and onLocationSaved() either closes the dialog and
 * notifies the listener or moves on to device setup.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.privomex.xivley.databinding.FragmentAddLocationBinding;
import com.privomex.xivley.enums.AccountType;
import com.privomex.xivley.location.AppSession;
import com.privomex.xivley.location.DialogManager;
import com.privomex.xivley.location.model.Geofence;
import com.privomex.xivley.location.model.TimeZoneInfo;
import com.privomex.xivley.model.location.AddressInfo;
import com.privomex.xivley.model.location.LocationInfoModel;
import com.privomex.xivley.location.model.request.body.LocationRequest;
import com.privomex.xivley.util.DateUtils;
import com.privomex.xivley.util.LocationListener;
import com.privomex.xivley.util.LocationUtils;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.DeviceSelectionActivity;
import com.privomex.xivley.ui.features.schedule.model.LocationGeoInfo;
import com.privomex.xivley.ui.features.setUpFlow.setDeviceType.SetDeviceTypeFragment;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.DeviceInstallationActivity;
import com.privomex.xivley.ui.touch.ViewTouchListener;
import com.luxproducts.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own click and focus listener for the form widgets and as the LocationView the
 * presenter reports back to. Most methods read the shared index fields below, so those fields must
 * stay in step with the pickers and with populateFields().
 */
public class AddLocationFragment extends DialogFragment implements View.OnClickListener, View.OnFocusChangeListener, LocationContract.LocationView {

    /**
     * Set in onCreateView and null before it, so every method that touches a view must run only
     * after the view is created.
     */
    private FragmentAddLocationBinding binding;
    /**
     * Created in onCreateView, which replaces any presenter passed in earlier through
     * setPresenter().
     */
    private LocationContract.LocationPresenter presenter;

    private String tag = getClass().getCanonicalName();
    /**
     * A null title means the add-new case: it makes the form editable and labels the button with
     * the add-location string. A non-null title labels the button "Save", which onClick treats as
     * an edit.
     */
    private String title;
    private LocationInfoModel locationInfo;
    private boolean showAsDialog;
    /**
     * Index into the parallel country_code and countries arrays. It starts at 0, and
     * updateZipInputType() and validateZipCode() pick their rules from it.
     */
    private int countryIndex;
    /**
     * -1 means no time zone has been chosen. validateInput() rejects it, and the DST touch
     * listeners ignore touches while it holds.
     */
    private int timeZoneIndex = -1;
    /**
     * One-based location type as it is saved. The picker stores its position plus one, so 0 means
     * none chosen and fails validateInput().
     */
    private int locationTypeIndex = 0;
    private List<TimeZoneInfo> timeZones = new ArrayList<>();
    /**
     * Set by the zip TextWatcher, including for text set from code such as populateFields() or a
     * country change. lookUpZipAddress() clears it once a geocode has run, so an unchanged zip is
     * not looked up again.
     */
    private boolean zipChanged;
    /**
     * Held from onAttach to onDetach. Resource lookups and dialogs use it, and showError() returns
     * early once it is null.
     */
    private Context context;
    /**
     * Last alert from showAlert(), kept so a second alert is not stacked while this one is
     * showing.
     */
    private AlertDialog errorDialog;
    private DialogCloseListener dialogCloseListener;

    @Override
    public void setPresenter(Object presenter) {
        // Throws ClassCastException for anything other than a LocationContract.LocationPresenter.
        setPresenter((LocationContract.LocationPresenter) presenter);
    }

    /**
     * Told when a dialog-mode save completes. verified is true when the title reads the
     * verify-location text, and locationId is the saved id only when the title reads the
     * location-info text; otherwise it is empty.
     */
    public interface DialogCloseListener {
        void handleDialogClose(boolean verified, String locationId);
    }

    public void setDialogCloseListener(DialogCloseListener dialogCloseListener) {
        this.dialogCloseListener = dialogCloseListener;
    }

    /**
     * Always attaches a Bundle that lacks the show-as-dialog key, so onCreate() falls back to
     * dialog mode for fragments built here.
     */
    public static AddLocationFragment newInstance(String title, LocationInfoModel locationInfo) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("locationInfo", locationInfo);
        AddLocationFragment fragment = new AddLocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key defaults to true. Only a fragment with no arguments at all stays embedded,
            // since showAsDialog then keeps its false default.
            showAsDialog = arguments.getBoolean("DetailedFragment.ARG_SHOW_AS_DIALOG", true);
            if (showAsDialog) {
                setCancelable(true);
                setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the presenter here, so it exists before onViewCreated() may ask it for time
        // zones.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_new_location, container, false);
        presenter = new LocationPresenterImpl(this);
        if (getArguments() != null) {
            locationInfo = (LocationInfoModel) getArguments().getSerializable("locationInfo");
            title = getArguments().getString("title");
        }

        if (showAsDialog) {
            // Clears the dialog window background so that the rounded grey drawable on the
            // container forms the visible frame.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            binding.container.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_with_radius_grey, null));
            binding.saveButton.setText(title != null ? "Save" : getString(R.string.add_location));
            // Converts dp to pixels, rounded to the nearest pixel. At density 2.0, 12 dp gives
            // (int)(24.5) = 24 px and 64 dp gives 128 px.
            float scale = getResources().getDisplayMetrics().density;
            binding.contentFrame.setPadding((int) (12 * scale + 0.5f), (int) (64 * scale + 0.5f), (int) (12 * scale + 0.5f), (int) (30 * scale + 0.5f));
        } else {
            binding.container.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            // Embedded mode has no dialog to dismiss, so the close button is hidden.
            binding.closeButton.setVisibility(View.GONE);
        }

        binding.titleText.setText(title != null ? title : getString(R.string.location_info_text));
        // countryIndex is still 0 here, so the zip field starts numeric. populateFields() calls
        // this again once the saved country is known.
        updateZipInputType();
        setupListeners();

        // A saved location the user does not own is shown read-only; bindClickListeners() has
        // already withheld its listeners.
        if (locationInfo != null && !locationInfo.isOwner(locationInfo)) {
            setViewOnlyMode();
        }

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // populateFields() indexes the timeZones list, so it runs only once the zones are at hand:
        // straight away from the AppSession cache, or later from showTimeZones() after
        // loadTimeZones().
        if (AppSession.getInstance().getTimeZones().isEmpty()) {
            presenter.loadTimeZones();
        } else {
            timeZones = AppSession.getInstance().getTimeZones();
            populateFields();
        }
    }

    private void setupListeners() {
        binding.zipInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                lookUpZipAddress();
            }
        });

        // Any change, whether typed or set from code, marks the zip for the next lookup.
        binding.zipInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                zipChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Runs after the zip listeners above. Its setOnFocusChangeListener on the zip field takes
        // the place of the one set at the top, because a View holds only one focus listener.
        bindClickListeners();
    }

    private void bindClickListeners() {
        // The form is editable when adding a new location (title is null) or when editing one the
        // user owns. Otherwise every listener here except close is set to null, so taps and focus
        // changes do nothing.
        boolean editable = locationInfo != null && locationInfo.isOwner(locationInfo);
        editable = title == null || editable;

        binding.saveButton.setOnClickListener(editable ? AddLocationFragment.this : null);
        binding.countryInput.setOnClickListener(editable ? AddLocationFragment.this : null);
        binding.locationTypeInput.setOnClickListener(editable ? AddLocationFragment.this : null);
        binding.timeZoneInput.setOnClickListener(editable ? AddLocationFragment.this : null);
        // DST Off: the down callback shows Auto and the up callback shows Off, so Off is what
        // remains selected after the tap.
        binding.dstOffButton.setOnTouchListener(editable ? new ViewTouchListener(getActivity()) {
            @Override
            public void onTouchDown() {
                super.onTouchDown();
                setDstSelected(true);
            }

            @Override
            public void onTouchUp() {
                super.onTouchUp();
                setDstSelected(false);
            }

            @Override
            public void onTouchMove() {
                super.onTouchMove();
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches reach ViewTouchListener only when a time zone is chosen and that zone
                // supports DST. Otherwise returning false leaves the event unconsumed and the DST
                // state unchanged.
                if (timeZoneIndex != -1 && timeZones.size() > timeZoneIndex && timeZones.get(timeZoneIndex).isDstAvailable()) {
                    return super.onTouch(v, event);
                }
                return false;
            }
        } : null);

        // DST Auto: the up callback selects Auto, while a move selects Off.
        binding.dstAutoButton.setOnTouchListener(editable ? new ViewTouchListener(getActivity()) {
            @Override
            public void onTouchDown() {
                super.onTouchDown();
            }

            @Override
            public void onTouchUp() {
                super.onTouchUp();
                setDstSelected(true);
            }

            @Override
            public void onTouchMove() {
                super.onTouchMove();
                setDstSelected(false);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (timeZoneIndex != -1 && timeZones.size() > timeZoneIndex && timeZones.get(timeZoneIndex).isDstAvailable()) {
                    return super.onTouch(v, event);
                }
                return false;
            }
        } : null);
        // Close stays active even in read-only mode, so a view-only dialog can still be dismissed.
        binding.closeButton.setOnClickListener(AddLocationFragment.this);

        binding.nameInput.setOnFocusChangeListener(editable ? AddLocationFragment.this : null);
        binding.cityInput.setOnFocusChangeListener(editable ? AddLocationFragment.this : null);
        binding.stateInput.setOnFocusChangeListener(editable ? AddLocationFragment.this: null);
        binding.zipInput.setOnFocusChangeListener(editable ? AddLocationFragment.this: null);
        binding.streetInput.setOnFocusChangeListener(editable ? AddLocationFragment.this: null);

        if (editable) {
            // Runs the zip lookup when the listener reports focus loss while the zip field still
            // has focus. It is stopped again in onDestroyView().
            LocationListener.startListening(getActivity(), this::handleZipFocus);
            // A touch anywhere on the form background hides the keyboard.
            binding.contentFrame.setOnTouchListener(this::hideKeyboardOnTouch);
        }
    }

    private void handleZipFocus(boolean hasFocus) {
        if (!hasFocus) {
            if (binding.zipInput.hasFocus()) {
                lookUpZipAddress();
            }
        }
    }

    private boolean hideKeyboardOnTouch(View view, MotionEvent motionEvent) {
        LocationUtils.hideKeyboard(context, view);
        // Returning false lets the touch carry on to the views below, so a background tap only
        // closes the keyboard.
        return false;
    }

    // Looks up the zip address when the zip field loses focus.
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (view.getId() == binding.zipInput.getId()) {
                lookUpZipAddress();
            }

            // Every field that loses focus has its focus state reset, so it can be focused again
            // by touch.
            view.clearFocus();
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        } else {
            // Clearing zip focus lets the zip field's own focus-loss handling, including its
            // lookup, run.
            if (view.getId() == binding.countryInput.getId()) {
                binding.zipInput.clearFocus();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        this.context = null;
        super.onDetach();
    }

    private void populateFields() {
        // Does nothing for a new location. It needs context, so it must run after onAttach, and it
        // needs a non-null address on the model.
        if (locationInfo != null) {
            if (locationInfo.getAddress().getCountryCode() != null) {
                // countries and country_code are parallel arrays, so the index found for the code
                // also picks the name shown.
                countryIndex = Arrays.asList(context.getResources().getStringArray(R.array.country_code)).indexOf(locationInfo.getAddress().getCountryCode());
                // An unknown code falls back to index 0 and rewrites the model's code to "US", so
                // a later save sends that code.
                if (countryIndex == -1) {
                    countryIndex = 0;
                    locationInfo.getAddress().setCountryCode("US");
                }
                binding.countryInput.setText(Arrays.asList(context.getResources().getStringArray(R.array.countries)).get(countryIndex));
                updateZipInputType();
            } else {
                binding.countryInput.setText("");
            }
            binding.zipInput.setText(locationInfo.getAddress().getZip() != null ? locationInfo.getAddress().getZip(): "");
            binding.streetInput.setText(locationInfo.getAddress().getStreet() != null ? locationInfo.getAddress().getStreet(): "");
            binding.cityInput.setText(locationInfo.getAddress().getCity() != null ? locationInfo.getAddress().getCity(): "");
            binding.stateInput.setText(locationInfo.getAddress().getState() != null ? locationInfo.getAddress().getState(): "");

            // Maps the stored zone to a list index, with anything below 1 becoming 0. Stored 5
            // stays 5, while stored -1 or 0 gives 0.
            timeZoneIndex = (locationInfo.getTimeZone() == -1 ? locationInfo.getTimeZone() + 1 : locationInfo.getTimeZone());
            timeZoneIndex = timeZoneIndex < 1 ? 0 : timeZoneIndex;
            if (timeZones.size() > timeZoneIndex) {
                binding.timeZoneInput.setText(timeZones.get(timeZoneIndex).getDisplayName());
            }
            // If DST was saved on, Auto is shown. If it was saved off, the disabled state is shown
            // when the zone has no DST, and Off otherwise.
            if (locationInfo.isDaylightSaving()) {
                setDstSelected(true);
            } else if (!locationInfo.isDaylightSaving() && !timeZones.get(timeZoneIndex).isDstAvailable()) {
                setDstDisabled();
            } else {
                setDstSelected(false);
            }
            binding.nameInput.setText(locationInfo.getName() != null ? locationInfo.getName(): "");
            // The stored type is one-based. A 0 is raised to 1, so a model without a type still
            // passes validateInput() with the first type.
            locationTypeIndex = locationInfo.getLocationType();
            locationTypeIndex = locationTypeIndex == 0 ? locationTypeIndex + 1 : locationTypeIndex;
            // The shown label uses a zero-based index: stored type 3 shows entry 2. Stored -1
            // falls back to the address's locationTypeIndex plus one, and any result below 1 shows
            // entry 0.
            int index = locationInfo.getLocationType() == -1 ? locationInfo.getAddress().getLocationTypeIndex() + 1: locationInfo.getLocationType() - 1;
            index = index < 1 ? 0 : index;
            binding.locationTypeInput.setText(Arrays.asList(context.getResources().getStringArray(R.array.location_type)).get(index));
        }
    }

    /**
     * true selects Auto and deselects Off; false does the reverse. The saved value and
     * validateInput() read these selected flags, not the images.
     */
    private void setDstSelected(boolean isSelected) {
        if (isSelected) {
            binding.dstBackground.setImageResource(R.drawable.rounded_corner_dst_auto_enabled_view_bg);
            binding.dstOffButton.setImageResource(R.drawable.ic_dst_button_off_disabled);
            binding.dstAutoButton.setImageResource(R.drawable.ic_dst_button_auto);
            binding.dstAutoLabel.setTextColor(getResources().getColor(R.color.colorPrimaryTint1));
            binding.dstOffLabel.setTextColor(getResources().getColor(R.color.colorWhite));
            binding.dstAutoButton.setSelected(true);
            binding.dstOffButton.setSelected(false);

        } else {
            binding.dstBackground.setImageResource(R.drawable.rounded_corner_dst_auto_disabled_view_bg);
            binding.dstOffButton.setImageResource(R.drawable.ic_dst_button_off);
            binding.dstAutoButton.setImageResource(R.drawable.ic_dst_button_auto_disabled_ns);
            binding.dstAutoLabel.setTextColor(getResources().getColor(R.color.colorWhite));
            binding.dstOffLabel.setTextColor(getResources().getColor(R.color.colorPrimaryTint1));
            binding.dstAutoButton.setSelected(false);
            binding.dstOffButton.setSelected(true);
        }
    }

    /**
     * Clears both selected flags for a zone without DST. Saving then sends daylight saving false,
     * and validateInput() accepts that because the zone has no DST.
     */
    private void setDstDisabled() {
        binding.dstBackground.setImageResource(R.drawable.rounded_corner_dst_disable_view_bg);
        binding.dstOffButton.setImageResource(R.drawable.ic_dst_button_disabled);
        binding.dstAutoButton.setImageResource(R.drawable.ic_dst_button_auto_disabled);
        binding.dstAutoLabel.setTextColor(getResources().getColor(R.color.colorWhite));
        binding.dstOffLabel.setTextColor(getResources().getColor(R.color.colorPrimaryTint1));
        binding.dstAutoButton.setSelected(false);
        binding.dstOffButton.setSelected(false);
    }

    /**
     * Greys out the inputs and makes them unfocusable; bindClickListeners() already removed their
     * listeners. A title gets the view-only text appended to it.
     */
    private void setViewOnlyMode() {
        if (title != null) {
            binding.titleText.setText(String.format("%s %s", binding.titleText.getText(), context.getString(R.string.view_only_txt)));
        }

        binding.countryInput.setAlpha(0.4f);
        binding.zipInput.setFocusable(false);
        binding.zipInput.setAlpha(0.4f);
        binding.streetInput.setFocusable(false);
        binding.streetInput.setAlpha(0.4f);
        binding.cityInput.setFocusable(false);
        binding.cityInput.setAlpha(0.4f);
        binding.stateInput.setFocusable(false);
        binding.stateInput.setAlpha(0.4f);
        binding.timeZoneInput.setFocusable(false);
        binding.timeZoneInput.setAlpha(0.4f);
        binding.dstOffButton.setFocusable(false);
        binding.dstOffButton.setAlpha(0.4f);
        binding.dstAutoButton.setFocusable(false);
        binding.dstAutoButton.setAlpha(0.4f);
        binding.nameInput.setFocusable(false);
        binding.nameInput.setAlpha(0.4f);
        binding.locationTypeInput.setFocusable(false);
        binding.locationTypeInput.setAlpha(0.4f);
        binding.saveButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_rounded_corners_grey_background));
        binding.saveButton.setAlpha(0.4f);
    }

    /**
     * Builds a fresh request for the add path from the inputs and the current indices. Text fields
     * are trimmed, and verified is always set to true.
     */
    private LocationRequest createLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        AddressInfo address = new AddressInfo();

        address.setCountryCode(context.getResources().getStringArray(R.array.country_code)[countryIndex]);
        address.setZip(binding.zipInput.getText().toString().trim());
        address.setStreet(binding.streetInput.getText().toString().trim());
        address.setCity(binding.cityInput.getText().toString().trim());
        address.setState(binding.stateInput.getText().toString().trim());

        // Daylight saving is true only when Auto is selected and Off is not. The disabled state,
        // with neither selected, sends false.
        if (binding.dstAutoButton.isSelected() && !binding.dstOffButton.isSelected()) {
            locationRequest.setDaylightSaving(true);
        } else {
            locationRequest.setDaylightSaving(false);
        }

        locationRequest.setVerified(true);
        locationRequest.setAddress(address);
        locationRequest.setName(binding.nameInput.getText().toString().trim());
        locationRequest.setLocationType(locationTypeIndex);
        locationRequest.setTimeZone(timeZoneIndex);

        return locationRequest;
    }

    /**
     * Edit path: writes the inputs into the existing locationInfo and returns that same object.
     * locationInfo must therefore be non-null, and afterwards it holds the edited values that
     * saveHomeLocation() later reads.
     */
    private LocationInfoModel updateLocationInfo() {
        AddressInfo address = new AddressInfo();
        address.setCountryCode(context.getResources().getStringArray(R.array.country_code)[countryIndex]);
        address.setZip(binding.zipInput.getText().toString().trim());
        address.setStreet(binding.streetInput.getText().toString().trim());
        address.setCity(binding.cityInput.getText().toString().trim());
        address.setState(binding.stateInput.getText().toString().trim());

        if (binding.dstAutoButton.isSelected() && !binding.dstOffButton.isSelected()) {
            locationInfo.setDaylightSaving(true);
        } else {
            locationInfo.setDaylightSaving(false);
        }

        locationInfo.setVerified(true);
        locationInfo.setAddress(address);
        locationInfo.setName(binding.nameInput.getText().toString().trim());
        locationInfo.setLocationType(locationTypeIndex);
        locationInfo.setTimeZone(timeZoneIndex);

        return locationInfo;
    }

    @Override
    public void onClick(View view) {
        // Cases match view ids. The save button, the close button and the three picker fields all
        // route here.
        switch (view.getId()) {
            case R.id.btnClose:
                if (getDialog() != null && getDialog().isShowing()) {
                    dismiss();
                }
                break;

            case R.id.locationConfirmationBtn:
                if (validateInput()) {
                    // Disabled while the request runs; showError() turns it back on after a
                    // failure.
                    binding.saveButton.setEnabled(false);
                    DialogManager.getInstance().showLoader(context);
                    // The label set in onCreateView() tells edit from add: "Save" when a title was
                    // given, otherwise the add-location string.
                    if (binding.saveButton.getText().equals("Save")) {
                        presenter.updateLocation(updateLocationInfo(), locationInfo.getLocationId());
                        Analytics.trackEvent(" LocationManagement.edit");
                    } else {
                        // Counts only the locations this user owns, taken from the AppSession
                        // list.
                        int ownedLocationCount = 0;
                        List<LocationInfoModel> locationInfoModelList = new ArrayList<>();
                        if (AppSession.getInstance().getLocations() != null && AppSession.getInstance().getLocations().size() > 0) {
                            locationInfoModelList.addAll(AppSession.getInstance().getLocations());
                            for (int i = 0; i < locationInfoModelList.size(); i++) {
                                if (locationInfoModelList.get(i).isOwner(locationInfoModelList.get(i))) {
                                    ownedLocationCount += 1;
                                }
                            }
                        }
                        // The stored account type must be a numeric string, or Integer.parseInt
                        // throws NumberFormatException. It is compared with the ordinal of
                        // AccountType.Personal.
                        int accountType = Integer.parseInt(AppSession.getInstance().getString("accounttype"));
                        boolean isPersonalAccount = accountType == AccountType.Personal.ordinal();
                        // Personal accounts may own at most 10 locations
                        if (isPersonalAccount && ownedLocationCount == 10) {
                            // With 9 owned locations the add goes through; at exactly 10 this
                            // error shows instead. showError() also hides the loader shown above
                            // and re-enables the button.
                            showError(getString(R.string.add_more_location_error_msg));
                        } else {
                            presenter.createLocation(createLocationRequest());
                            Analytics.trackEvent("LocationManagement.create");
                        }
                    }
                }
                break;

            case R.id.edtCountry:
                LocationUtils.hideKeyboard(context, binding.getRoot());
                // Each picker opens on a fresh list, and its callback in showPicker() stores the
                // chosen index.
                showPicker(new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.countries))), binding.countryInput, "Country");
                break;

            case R.id.edtTypeOfLocation:
                LocationUtils.hideKeyboard(context, binding.getRoot());
                showPicker(new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.location_type))), binding.locationTypeInput, "Location type");
                break;

            case R.id.edtTimeZone:
                LocationUtils.hideKeyboard(context, binding.getRoot());
                // Lists the display names in timeZones order, so the chosen position is directly
                // the timeZoneIndex.
                ArrayList<String> displayNamesList = new ArrayList<>();
                for (TimeZoneInfo timeZoneInfo : timeZones) {
                    displayNamesList.add(timeZoneInfo.getDisplayName());
                }
                showPicker(displayNamesList, binding.timeZoneInput, "Timezones");
                break;
        }
    }

    private void applyZipFilter() {
        // Replaces any earlier filters with this single character filter.
        binding.zipInput.setFilters(new InputFilter[] { AddLocationFragment::filterZipCharacter });
    }

    /**
     * Keeps the letters, digits and spaces of the whole inserted text, so a pasted zip keeps all
     * of them, and drops the rest. null, when nothing is dropped or for a deletion, keeps the edit
     * unchanged.
     */
    private static CharSequence filterZipCharacter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
        try {
            // Pasting "A1B-2C3" keeps "A1B2C3", six of seven characters, so that string replaces
            // the insert. Typing "4" keeps everything, so null is returned.
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char ch = source.charAt(i);
                if (Character.isLetter(ch) || Character.isDigit(ch) || Character.isWhitespace(ch)) {
                    kept.append(ch);
                }
            }
            return kept.length() == end - start ? null : kept.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private void updateZipInputType() {
        // Only index 1 gets a text keyboard and the character filter. Every other index gets a
        // number keyboard with no filters.
        if (countryIndex != 1) {
            binding.zipInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            binding.zipInput.setFilters(new InputFilter[0]);
        } else {
            binding.zipInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            applyZipFilter();
        }
    }

    /**
     * Opens a wheel picker over the given options and writes the pick into target. The callback
     * also updates the index field that belongs to that target.
     */
    private void showPicker(final ArrayList<String> options, final TextView target, String title) {
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                Log.d(tag, "onOptionsSelect: " + options1);
                target.setText(options.get(options1));
                if (target.getId() == R.id.edtCountry) {
                    // Choosing a different country clears zip, city and state, since they belong
                    // to the old country; picking the same country again keeps them.
                    if (options1 != countryIndex) {
                        binding.zipInput.setText("");
                        binding.cityInput.setText("");
                        binding.stateInput.setText("");
                    }
                    countryIndex = options1;
                    updateZipInputType();
                } else if (target.getId() == R.id.edtTimeZone){
                    // A new zone resets DST to Auto when the zone has DST, or to disabled
                    // otherwise, discarding the earlier DST choice.
                    timeZoneIndex = options1;

                    if (timeZones.size() > timeZoneIndex) {
                        if (timeZones.get(timeZoneIndex).isDstAvailable()) {
                            setDstSelected(true);
                        } else {
                            setDstDisabled();
                        }
                    }

                } else if (target.getId() == R.id.edtTypeOfLocation) {
                    // Picker positions are zero-based and stored types are one-based, so position
                    // 0 becomes type 1.
                    locationTypeIndex = options1 + 1;
                }
            }
        });

        // The picker attaches to the decor view of the window that is showing the form: the
        // dialog's window in dialog mode, the activity's otherwise.
        if (showAsDialog) {
            optionsPickerBuilder.setDecorView((ViewGroup)  getDialog().getWindow().getDecorView()).setSubmitText("Done");
        } else {
            optionsPickerBuilder.setDecorView((ViewGroup) getActivity().getWindow().getDecorView()).setSubmitText("Done");
        }

        OptionsPickerView<String> pickerView = optionsPickerBuilder.build();
        pickerView.setPicker(options);
        pickerView.setTitleText(title);
        pickerView.show();
    }

    /**
     * Whitespace is removed before counting, so "A1B 2C3" counts as 6. Indices 0 and 2 need
     * exactly 5 characters, and any other index needs 3 or 6. Failures use showAlert(), not
     * showError().
     */
    private boolean validateZipCode() {
        String zip = binding.zipInput.getText().toString().replaceAll("\\s", "");

        if (countryIndex == 0 || countryIndex == 2) {
            if (zip.length() != 5) {
                showAlert(getString(R.string.empty_zip_code_error_us_mexico));
                return false;
            }
        } else {
            if (zip.length() != 3 && zip.length() != 6) {
                showAlert(getString(R.string.empty_zip_code_error_canada));
                return false;
            }
        }
        return true;
    }

    // Fills in city and state from the country and zip code
    private void lookUpZipAddress() {
        String countryName = binding.countryInput.getText().toString().trim();
        String zipCode = binding.zipInput.getText().toString().replaceAll("\\s", "");
        // Runs only after a zip change and with a country chosen. An invalid zip returns before
        // zipChanged is cleared, so the next focus loss validates again.
        if (zipChanged && !countryName.isEmpty()) {
            if (!validateZipCode()) {
                return;
            }

            // The geocoder query reads like "<country name> <zip>".
            String groupAddress = countryName + " " + zipCode;
            Address address = LocationUtils.geocodeAddress(context, groupAddress);

            if (address != null) {
                // Fills the fields only when the geocoded country matches the one shown, treating
                // "United States" as a match for "USA". A mismatch leaves city and state as they
                // were but still clears zipChanged.
                if((address.getCountryName().equalsIgnoreCase("United States") && countryName.equalsIgnoreCase("USA")) || (address.getCountryName().equalsIgnoreCase(countryName))) {

                    if (address.getLocality() != null) {
                        binding.cityInput.setText(address.getLocality());
                    } else if (address.getAdminArea() != null) {
                        binding.cityInput.setText(address.getAdminArea());
                    } else {
                        binding.cityInput.setText("");
                    }
                    // State comes from the first address line split on commas. With three parts,
                    // as in "Springfield, IL 62701, USA", part 1 is " IL 62701", and
                    // substring(1,3) skips the leading space to give "IL". With four or more
                    // parts, part 2 is used as it stands.
                    String[] addressArray = address.getAddressLine(0).split(",");
                    if (addressArray.length > 1) {
                        if (addressArray.length > 3 && addressArray[2] != null) {
                            binding.stateInput.setText(addressArray[2]);
                        } else if(addressArray[1] != null) {
                            binding.stateInput.setText(addressArray[1].substring(1,3));
                        } else {
                            binding.stateInput.setText("");
                        }
                    }
                }
            } else {
                // With no geocode result, city and state are cleared, so they then fail
                // validateInput().
                binding.cityInput.setText("");
                binding.stateInput.setText("");
                DialogManager.getInstance().showMessage(context, context.getResources().getString(R.string.zipcode_validation_error));
            }
            zipChanged = false;
        }
    }

    /**
     * Checks the fields in a fixed order and reports only the first failure, through showError()
     * or, for the zip, showAlert(). Returns true only when every check passes.
     */
    private boolean validateInput() {
        boolean isValidData = true;

        String country = binding.countryInput.getText().toString().trim();
        String zip = binding.zipInput.getText().toString().trim();
        String state = binding.stateInput.getText().toString().trim();
        String street = binding.streetInput.getText().toString().trim();
        String city = binding.cityInput.getText().toString().trim();
        String name = binding.nameInput.getText().toString().trim();

        // When all six fields are empty, one combined message is shown instead of the country
        // error.
        if (country.equals("") && zip.equals("") && state.equals("")
                && street.equals("") && city.equals("") && name.equals("")) {
            showError(getString(R.string.all_fields_validation_error));
            isValidData = false;
        } else if (country.isEmpty()) {
            showError(getString(R.string.empty_country_code_error));
            isValidData = false;
        } else if (!validateZipCode()) {
            isValidData = false;
        } else if (street.length() < 1 ) {
            showError(getString(R.string.empty_street_error));
            isValidData = false;
        } else if (city.length() < 1) {
            // An empty city or state is reported with the zip validation message, since both are
            // filled in from the zip lookup.
            showError(getString(R.string.zipcode_validation_error));
            isValidData = false;
        } else if (state.length() < 1) {
            showError(getString(R.string.zipcode_validation_error));
            isValidData = false;
        } else if(timeZoneIndex == -1) {
            showError(getString(R.string.empty_timezone_error));
            isValidData = false;
        } else if (!binding.dstOffButton.isSelected() && !binding.dstAutoButton.isSelected()
                && timeZones.size() > timeZoneIndex && timeZones.get(timeZoneIndex).isDstAvailable()) {
            // Neither DST button being selected is an error only when the chosen zone offers DST;
            // for zones without DST the disabled state is valid.
            showError(getString(R.string.daylight_saving_validation_error));
            isValidData = false;
        } else if (name.length() < 1) {
            // Names must be 1 to 36 characters long after trimming.
            showError(getString(R.string.name_min_length_validation_error));
            isValidData = false;
        } else if (name.length() > 36) {
            showError(getString(R.string.name_max_length_validation_error));
            isValidData = false;
        } else if (locationTypeIndex == 0) {
            showError(getString(R.string.empty_location_type_error));
            isValidData = false;
        }
        return isValidData;
    }

    /**
     * Caches a one-line address for the saved location and resets its geo info to 0,0 in the
     * AppSession list.
     */
    private void saveHomeLocation() {
        // if no location info has been selected
        if (locationInfo == null) return;

        // The string has the form "<street>, <city>, <state> <zip>" and is stored under the
        // location id followed by "HomeLocation".
        String homeLocation = locationInfo.getAddress().getStreet() + ", " + locationInfo.getAddress().getCity() + ", " + locationInfo.getAddress().getState() + " "
                + locationInfo.getAddress().getZip();

        AppSession.getInstance().putString(locationInfo.getLocationId() + "HomeLocation", homeLocation);

        LocationGeoInfo geoInfo = LocationUtils.getLocationGeoInfo(locationInfo.getLocationId());
        geoInfo.setLatitude(0);
        geoInfo.setLongitude(0);

        // Drops entries whose id contains this location's id, then appends the reset entry and
        // writes the list back.
        List<LocationGeoInfo> locationGeoInfos = AppSession.getInstance().getGeoInfos();
        if (locationGeoInfos != null && locationGeoInfos.size() > 0) {
            for(int i = 0; i<locationGeoInfos.size(); i++) {
                if (locationGeoInfos.get(i) != null && locationGeoInfos.get(i).getLocationId() != null &&
                        locationGeoInfos.get(i).getLocationId().contains(locationInfo.getLocationId())) {
                    locationGeoInfos.remove(i);
                }
            }
        } else {
            locationGeoInfos = new ArrayList<>();
        }
        locationGeoInfos.add(geoInfo);
        AppSession.getInstance().setGeoInfos(locationGeoInfos);
    }

    @Override
    public void showLocation(LocationInfoModel locationInfoModel) {
        // Only a location that already has geofencing may need its geofence moved; any other
        // finishes straight away.
        if (locationInfoModel != null && locationInfoModel.getGeofencing() != null) {
            String locationAddress = locationInfoModel.getAddress().getStreet() + ", " + locationInfoModel.getAddress().getCity() +
                    ", " + locationInfoModel.getAddress().getState() + " " + locationInfoModel.getAddress().getZip();
            Address address = LocationUtils.geocodeAddress(context, locationAddress);
            // && binds before ||, so the country-plus-zip fallback runs when the full address
            // gives no result, or a result with neither latitude nor longitude.
            if (address == null || address != null && !address.hasLatitude() && !address.hasLongitude()) {
                String groupAddress = binding.countryInput.getText().toString().trim() + " " + binding.zipInput.getText().toString().trim();
                address = LocationUtils.geocodeAddress(context, groupAddress);
            }

            if (address == null) {
                onLocationSaved(locationInfoModel);
            } else {
                // Uses exact double comparison, so any difference from the stored geofence
                // coordinates sends an update through saveGeofence().
                if (address.getLatitude() != locationInfoModel.getGeofencing().getLatitude()
                        || address.getLongitude() != locationInfoModel.getGeofencing().getLongitude()) {
                    saveGeofence(address);
                } else {
                    onLocationSaved(locationInfoModel);
                }
            }
        } else {
            onLocationSaved(locationInfoModel);
        }
    }

    @Override
    public void showTimeZones(List<TimeZoneInfo> timeZoneInfoList) {
        // Ignores results that arrive after the fragment is detached or while its activity is
        // finishing.
        if (isAdded() && !getActivity().isFinishing()) {
            // An empty list falls back to the bundled time_zones and time_zones_dst_values arrays,
            // which must be parallel. The fallback is not cached, so a later open asks the
            // presenter again.
            if (timeZoneInfoList.isEmpty()) {
                timeZones.clear();
                String[] timeZonesValues = context.getResources().getStringArray(R.array.time_zones);
                String[] timeZonesDstValues = context.getResources().getStringArray(R.array.time_zones_dst_values);

                for (int i = 0; i < timeZonesValues.length; i++) {
                    // Each fallback entry uses offset 0, its parsed DST flag, its position as both
                    // code and index, and an id from DateUtils.timeZoneIdForCode.
                    TimeZoneInfo timeZoneInfo = new TimeZoneInfo(0d, Boolean.parseBoolean(timeZonesDstValues[i]), "" + i, timeZonesValues[i], DateUtils.timeZoneIdForCode(i), i);
                    this.timeZones.add(timeZoneInfo);
                }
            } else {
                this.timeZones = timeZoneInfoList;
                AppSession.getInstance().setTimeZones(timeZoneInfoList);
            }
            populateFields();
        }
    }

    /**
     * Needs both coordinates, or nothing is sent. The id comes from locationInfo, and radius and
     * name from its existing geofencing; the second setName replaces the id set just before it.
     */
    private void saveGeofence(Address address) {
        if (address != null) {
            if (address.hasLatitude() && address.hasLongitude()) {
                Geofence geofence = new Geofence();
                geofence.setLocationId(locationInfo.getLocationId());
                geofence.setName(locationInfo.getLocationId());
                geofence.setLatitude(address.getLatitude());
                geofence.setLongitude(address.getLongitude());
                geofence.setRadius(locationInfo.getGeofencing().getRadius());
                geofence.setName(locationInfo.getGeofencing().getName());
                presenter.updateGeofence(geofence);
                Analytics.trackEvent("GeoFencing.update");
            }
        }
    }

    @Override
    public void onLocationSaved(LocationInfoModel locationInfoModel) {
        // Hides the loader shown by onClick() before any navigation.
        DialogManager.getInstance().dismissLoader();

        // In dialog mode it closes, reports to the listener, then caches the home address. In
        // embedded mode it continues setup: device installation when getAppType() matches the app
        // type string below, device type selection otherwise.
        if (showAsDialog) {
            dismiss();
            if (dialogCloseListener != null) {
                dialogCloseListener.handleDialogClose(binding.titleText.getText().toString().equalsIgnoreCase(context.getString(R.string.verify_location_info)),
                        binding.titleText.getText().toString().equalsIgnoreCase(context.getString(R.string.location_info_text)) ? locationInfoModel.getLocationId() : "");
            }
            saveHomeLocation();
        } else if (LocationUtils.getAppType().equalsIgnoreCase("IntelliSync")) {
            openDeviceInstallation();
        } else {
            openSetupDeviceType();
        }
    }
    public void setPresenter(LocationContract.LocationPresenter presenter) {
        this.presenter = presenter;
    }
    /**
     * Used for presenter failures and for validation. It always hides the loader, and re-enables
     * save unless the fragment is detached.
     */
    @Override
    public void showError(String msg) {
        DialogManager.getInstance().dismissLoader();
        if (context == null) {
            return;
        }
        DialogManager.getInstance().showMessage(context, msg);
        binding.saveButton.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Replaces the host's container with device type selection and adds it to the back stack, so
     * Back returns here.
     */
    private void openSetupDeviceType() {
        SetDeviceTypeFragment setDeviceTypeFragment = new SetDeviceTypeFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, setDeviceTypeFragment);
        fragmentTransaction.addToBackStack(SetDeviceTypeFragment.class.getName());
        fragmentTransaction.commit();
    }

    private void openDeviceInstallation() {
        // Records the geo device type in AppSession before installation starts.
        AppSession.getInstance().putString("deviceType", getString(R.string.geo));
        // The host context must be a DeviceSelectionActivity, or the cast below throws. The result
        // returns to that activity with request code 0.
        Intent intent = new Intent(context, DeviceInstallationActivity.class);
        intent.putExtra("isFromDashboard", true);
        ((DeviceSelectionActivity) context).startActivityForResult(intent, 0);
    }

    @Override
    public void onDestroyView() {
        // Stops the listener started in bindClickListeners(), so it no longer calls into this
        // fragment's views.
        LocationListener.stopListening();
        super.onDestroyView();
    }

    /**
     * Shows one non-cancelable alert at a time. A call made while one is showing is dropped, and
     * any exception is only logged.
     */
    public void showAlert(String msg) {
        try {
            if (errorDialog != null && errorDialog.isShowing()) {
                return;
            }
            errorDialog = new AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setCancelable(false).show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
