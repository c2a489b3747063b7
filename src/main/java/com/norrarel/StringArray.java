/*
 * Wraps varargs Strings in an object, keeping the given array itself rather than a copy.
 */
package com.norrarel;

public class StringArray {
    public String[] values;

    public StringArray(String... args) {
        values = args;
    }
}
