/*
 * One-argument transform; QrCodeFunction implements it against UserCenterFragment.
 */
package com.norrarel;

/**
 * Maps one stream value to another (ObservableSource.map).
 */
public interface Function<T, R> {
    R apply(T value);
}
