/*
 * GEO, the only kind, gives a deviceType of 0.
 */
package com.privomex.xivley.enums;

/**
 * A device's deviceType is the ordinal of its kind.
 */
public enum DeviceKind {
    GEO
}
