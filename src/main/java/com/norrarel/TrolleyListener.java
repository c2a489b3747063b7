/*
 * Callbacks told when a TrolleyBean is added or removed.
 */
package com.norrarel;

import com.smart.haier.zhenwei.model.TrolleyBean;

public interface TrolleyListener {
    void onTrolleyAdded(TrolleyBean tb);
    void onTrolleyRemoved(TrolleyBean tb);
}
