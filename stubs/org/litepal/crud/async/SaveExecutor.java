// Stand-in for LitePal 1.x org.litepal.crud.async.SaveExecutor: hands an async save's result to its listener.
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

public class SaveExecutor {
    private SaveCallback callback;
    private Boolean result;

    /**
     * Starts nothing here; in LitePal, listen() launches the pending save.
     */
    public synchronized void listen(SaveCallback callback) {
        this.callback = callback;
        deliver();
    }

    public synchronized void finish(boolean success) {
        result = success;
        deliver();
    }

    private void deliver() {
        if (callback != null && result != null) {
            callback.onFinish(result);
        }
    }
}
