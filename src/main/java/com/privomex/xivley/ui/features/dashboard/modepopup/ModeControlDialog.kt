/*
 * Shows a popup with a wheel picker of thermostat system modes, placed near a tapped point, and
 * passes the chosen mode to the activity's shared DashboardViewModel. onCreateView reads the
 * anchor and device from the arguments and positions the window. It then builds the mode list from
 * the device's system type and auxiliary stage settings and preselects the device's current mode.
 * Both picker callbacks lead to commitModeChange, which acts only when scrolling is idle and the
 * picker value differs from selectedSystemModeIndex. It then updates the view model and dismisses
 * the dialog.
 */
package com.privomex.xivley.ui.features.dashboard.modepopup

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.privomex.xivley.databinding.ModeControlBinding
import com.privomex.xivley.enums.DeviceKind
import com.privomex.xivley.location.DialogManager
import com.privomex.xivley.util.LocationUtils
import com.privomex.xivley.util.model.device.DeviceInfoModel
import com.luxproducts.thermostat.R
import com.shawnlin.numberpicker.NumberPicker

class ModeControlDialog : AppCompatDialogFragment, View.OnClickListener, NumberPicker.OnScrollListener,
    NumberPicker.OnValueChangeListener {

    private lateinit var binding: ModeControlBinding
    /**
     * Only element 1 is read, as the vertical offset in positionDialog.
     */
    private var anchorPosition: FloatArray? = null
    /**
     * Last state reported by the picker; commitModeChange acts only when it equals
     * SCROLL_STATE_IDLE.
     */
    private var scrollState: Int = 0
    /**
     * Index into the picker's displayed values. Preselection and commits set it before the picker
     * value changes, so the value the picker lands on never counts as a new choice.
     */
    private var selectedSystemModeIndex: Int = 0
    private lateinit var viewModel: DashboardViewModel
    private var mContext: Context? = null
    private lateinit var systemModeValues: Array<String>
    private lateinit var deviceInfoModel: DeviceInfoModel
    private var hasExtendedModes = false

    /**
     * The framework uses this when it recreates the dialog; onCreateView then fills the fields
     * from the restored arguments.
     */
    constructor() {

    }


    /**
     * The anchor and device are also kept in the arguments, so a dialog that the framework
     * recreates through the empty constructor reads them back in onCreateView.
     */
    constructor(anchorPosition: FloatArray?, deviceInfoModel: DeviceInfoModel) {
        this.anchorPosition = anchorPosition
        this.deviceInfoModel = deviceInfoModel
        arguments = Bundle().apply {
            putFloatArray("anchorPosition", anchorPosition)
            putSerializable("deviceInfoModel", deviceInfoModel)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onDetach() {
        this.mContext = null
        super.onDetach()
    }

    /**
     * Runs after onCreateDialog, so this 0.1 dim replaces the 0.5 set there. The transparent
     * background leaves only the inflated layout visible.
     */
    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        val window = dialog!!.window
        val windowParams = window!!.attributes
        windowParams.dimAmount = 0.1f
        window.attributes = windowParams
        window.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Read from arguments rather than fields so a recreated instance, whose fields are unset,
        // still works.
        anchorPosition = arguments!!.getFloatArray("anchorPosition")
        deviceInfoModel = arguments!!.getSerializable("deviceInfoModel") as DeviceInfoModel
        // Needs getDialog(), which a dialog fragment has created before onCreateView.
        positionDialog()
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_mode_control_popup,
            container, false
        )
        // Order matters: selectModeByLabel searches the picker's displayed values, so the picker
        // is configured before showCurrentMode runs. The view model must also be bound before any
        // commit.
        setupPicker()
        bindViewModel()
        setClickListeners()
        showCurrentMode()
        return binding.root
    }

    private fun setClickListeners() {

        binding.borderLayout.setOnClickListener(this)
    }

    private fun setupPicker() {
        systemModeValues = buildModeOptions()
        binding.popupImage.setImageResource(
            R.drawable.classic_dashboard_system_mode_popup
        )
        configurePicker(binding.modePicker)
    }

    private fun bindViewModel() {
        viewModel = ViewModelProvider(requireActivity()).get(
            DashboardViewModel::class.java
        )
        binding.setViewModel(viewModel)
    }

    /**
     * Non-extended devices get a fixed list by system type, e.g. type 2 gives [COOL, OFF] and
     * unknown types give four entries including AUTO. With extended modes, types 1 and 3 get
     * hard-coded lists with EMERHEAT first, and any other type uses the system_modes resource
     * array.
     */
    private fun buildModeOptions(): Array<String> {
       var systemType = deviceInfoModel.systemType()

        hasExtendedModes = isExtendedModeAvailable()
        if (hasExtendedModes) {
            var systemModes = mContext?.getResources()!!.getStringArray(R.array.system_modes)

            when(systemType) {
                1 -> systemModes = arrayOf("EMERHEAT", "HEAT", "OFF")
                3 -> systemModes = arrayOf("EMERHEAT", "HEAT", "COOL", "OFF")
            }

            return systemModes

        } else {

            when(systemType) {
                1 -> return arrayOf("HEAT", "OFF")
                2 -> return arrayOf("COOL", "OFF")
                3 -> return arrayOf("HEAT", "COOL", "OFF")
                else -> return arrayOf("HEAT", "COOL", "AUTO", "OFF")
            }
        }
    }

    /**
     * Extended modes need stage type 2 plus auxiliary stages. A GEO device needs geoAuxStages
     * above 0, and any other device needs auxStages above 0 with auxConfig equal to -1. All of
     * these are signed byte comparisons.
     */
    private fun isExtendedModeAvailable(): Boolean {
        if (deviceInfoModel.deviceType() == DeviceKind.GEO.ordinal) {
            if (deviceInfoModel.stageType() == 2.toByte()) {
                if (deviceInfoModel.geoAuxStages() > 0.toByte()) {
                    return true
                }
            }
        } else {
            if (deviceInfoModel.stageType() == 2.toByte()) {
                if (deviceInfoModel.auxStages() > 0.toByte() && deviceInfoModel.auxConfig() == (-1).toByte()) {
                    return true
                }
            }
        }
        return false
    }


    /**
     * Chooses the label from the device's own usesExtendedModes flag, not from the list built in
     * buildModeOptions. If no label matches the list, findModeIndex falls back to index 0. Types
     * other than 0–3 in the non-extended branch select nothing, and the picker keeps its current
     * value.
     */
    private fun showCurrentMode() {
        var systemMode = deviceInfoModel.systemMode()


        // Here the auto flag takes priority, mode 1 selects emergency heat, mode 0 selects off,
        // and mode 2 selects cool, while other values fall back to heat.
        if (deviceInfoModel.usesExtendedModes()) {
            if (deviceInfoModel.isAutoMode()) {
                selectModeByLabel(getString(R.string.auto))
            } else {
                if (systemMode == 1) {
                    selectModeByLabel(getString(R.string.emer_heat))
                } else if (systemMode == 0) {
                    selectModeByLabel(getString(R.string.off))
                }
                else {
                    when(systemMode) {
                        1-> selectModeByLabel(getString(R.string.heat))
                        2-> selectModeByLabel(getString(R.string.cool))
                        else -> selectModeByLabel(getString(R.string.heat))
                    }
                }
            }
        } else {
            var systemType = deviceInfoModel.systemType()
            when(systemType) {
                0 -> {
                    selectModeByLabel(getCurrentModeLabel())
                }
                1 -> {
                    // Heat-only type: a cool mode (2) is shown as OFF because COOL is not offered.
                    if (systemMode.equals(0) || systemMode.equals(2)) {
                        selectModeByLabel(getString(R.string.off))
                    } else if (systemMode.equals(1)) {
                        selectModeByLabel(getString(R.string.heat))
                    }
                }
                2 -> {
                    if (systemMode.equals(0) || systemMode.equals(1)) {
                        selectModeByLabel(getString(R.string.off))
                    } else if (systemMode.equals(2)) {
                        selectModeByLabel(getString(R.string.cool))
                    }
                }
                3 -> {
                    if (systemMode.equals(0)) {
                        selectModeByLabel(getString(R.string.off))
                    } else if (systemMode.equals(1)) {
                        selectModeByLabel(getString(R.string.heat))
                    } else if (systemMode.equals(2)) {
                        selectModeByLabel(getString(R.string.cool))
                    }
                }
            }
        }
    }

    /**
     * Unknown mode values keep the initial auto label, e.g. systemMode 5 returns the auto string.
     */
    private fun getCurrentModeLabel(): String {

        if (deviceInfoModel.isAutoMode()) {
            return mContext!!.getString(R.string.auto)
        } else {
            var currentModeLabel = mContext!!.getString(R.string.auto)
            var currentMode = deviceInfoModel.systemMode()
            when(currentMode) {
                0 -> currentModeLabel = mContext!!.getString(R.string.off)
                1 -> currentModeLabel = mContext!!.getString(R.string.heat)
                2 -> currentModeLabel = mContext!!.getString(R.string.cool)
            }
            return currentModeLabel
        }
    }

    private fun selectModeByLabel(modeLabel: String) {
        selectedSystemModeIndex = findModeIndex(binding.modePicker.displayedValues, modeLabel)
        binding.modePicker.value = selectedSystemModeIndex
    }

    /**
     * Matching ignores case, so "heat" matches "HEAT". With no match the result is 0, the first
     * option.
     */
    private fun findModeIndex(modes: Array<String>, mode: String): Int {
        for (i in modes.indices) {
            if (modes[i].equals(mode, ignoreCase = true)) {
                return i
            }
        }
        return 0
    }

    /**
     * Picker values run from 0 to size-1, so each value is an index into systemModeValues; e.g.
     * four modes give 0..3. Wrapping is off.
     */
    private fun configurePicker(picker: NumberPicker) {
        picker.setMinValue(0)
        picker.setMaxValue(systemModeValues.size - 1)
        picker.setWrapSelectorWheel(false)
        binding.modePicker.setDisplayedValues(systemModeValues)
        picker.setTypeface(
            ResourcesCompat.getFont(mContext!!, R.font.gotham_bold)
        )
        picker.setOnValueChangedListener(this)
        picker.setOnScrollListener(this)
        // Input is allowed only while LocationUtils.isEnabled holds; both callbacks check this
        // again.
        picker.isEnabled = LocationUtils.isEnabled(mContext)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.border_layout) {
            dismiss()
        }
    }

    /**
     * Catches the change to idle after a fling, when the value may already differ.
     */
    override fun onScrollStateChange(view: NumberPicker, scrollState: Int) {
        this.scrollState = scrollState
        view.isEnabled = LocationUtils.isEnabled(mContext)
        commitModeChange(view)
    }

    /**
     * Catches value changes made while the scroll state is idle, e.g. taps.
     */
    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        picker.isEnabled = LocationUtils.isEnabled(mContext)
        commitModeChange(picker)
    }

    private fun commitModeChange(picker: NumberPicker) {
        if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE
            && selectedSystemModeIndex != picker.value
        ) {
            // Updated first, so if the other callback fires for the same value it finds no
            // difference and does not commit again.
            selectedSystemModeIndex = picker.value
            var systemModes = mContext?.getResources()!!.getStringArray(R.array.system_modes)
            DialogManager.getInstance().notifyModeChange(mContext)
            var selectedMode = picker.getDisplayedValues()[selectedSystemModeIndex]
            // The view model receives the whole system_modes resource array together with the
            // chosen label.
            viewModel.updateSystemMode(systemModes, selectedMode)
            // Unlike dismiss(), this does not throw if the fragment's state has already been
            // saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val windowParams = dialog.window!!.attributes
        windowParams.dimAmount = 0.5f
        dialog.window!!.attributes = windowParams
        // Touching outside cancels the dialog; taps on the border layout dismiss it through
        // onClick.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    // Anchors the popup above the bottom edge, offset by the tapped position.
    private fun positionDialog() {
        // Without an anchor, the window keeps its default placement.
        if (anchorPosition == null) return
        val window = getDialog()!!.window
        window!!.setGravity(Gravity.BOTTOM or Gravity.CENTER)
        val windowParams = window.attributes
        // With BOTTOM gravity, y is the distance up from the bottom edge. For example, an anchor y
        // of 400 and a dpToPx result of 105 give 505.
        windowParams.y = (anchorPosition!![1] + DialogManager.getInstance().dpToPx(mContext,
            35.0f
        )).toInt()
        window.attributes = windowParams
    }

    companion object Factory {

        /**
         * Same as calling the two-argument constructor, so the arguments bundle is filled.
         */
        fun create(anchorPosition: FloatArray?, deviceInfoModel: DeviceInfoModel): ModeControlDialog {
            return ModeControlDialog(anchorPosition, deviceInfoModel)
        }
    }
}
