/*
 * Callbacks for a changed decoration text or TrolleyDecorateMode.
 */
package com.norrarel;

import com.smart.haier.zhenwei.model.TrolleyDecorateMode;

public interface DecorateListener {
    void onDecorateTextChanged(String str);
    void onDecorateModeChanged(TrolleyDecorateMode mode);
}
