/*
 * Mutable flags and a counter; reset sets count to zero and all flags false.
 */
package com.norrarel;

public class StateHolder {
    public boolean ready;
    public boolean loading;
    public boolean failed;
    public int count;

    public void reset() {
        count = 0;
        ready = false;
        loading = false;
        failed = false;
    }
}
