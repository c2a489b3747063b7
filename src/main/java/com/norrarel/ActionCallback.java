/*
 * Single-method callback shared by stream operators, click adapters and forwarding actions.
 */
package com.norrarel;

/**
 * Receives one value: a click, a stream item or a result.
 */
public interface ActionCallback<T> {
    void call(T value);
}
