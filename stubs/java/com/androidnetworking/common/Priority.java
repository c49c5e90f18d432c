/*
 * Stand-in for the networking library's request priority (that library is not on the registries).
 * Only the value the library's callers use is declared; requests run in the order they are sent.
 */
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
