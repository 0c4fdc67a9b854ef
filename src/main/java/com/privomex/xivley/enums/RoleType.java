/*
 * A single-constant enum whose only value, OWNER, has ordinal 0.
 */
package com.privomex.xivley.enums;

public enum RoleType {
    OWNER
}
