package com.privomex.xivley.util.model.device;

/**
 * A thermostat's set-up as the dashboard reads it: system type, device kind (a DeviceKind
 * ordinal), stage type, auxiliary stages and their configuration, and the system mode
 * (0 off, 1 heat, 2 cool) with its extended and auto flags.
 */
public record DeviceInfoModel(int systemType, int deviceType, byte stageType, byte geoAuxStages,
                              byte auxStages, byte auxConfig, int systemMode,
                              boolean usesExtendedModes, boolean isAutoMode) implements java.io.Serializable {
}
