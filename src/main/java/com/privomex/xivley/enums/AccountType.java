/*
 * Personal, the only constant, is stored as the text "0".
 */
package com.privomex.xivley.enums;

/**
 * The session stores an account type as the text of its ordinal.
 */
public enum AccountType {
    Personal
}
