// Stand-in for LitePal 1.x org.litepal.crud.async.UpdateOrDeleteExecutor: hands an async update/delete's row count to its listener.
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class UpdateOrDeleteExecutor {
    private UpdateOrDeleteCallback callback;
    private Integer result;

    /**
     * Starts nothing here; in LitePal, listen() launches the pending task.
     */
    public synchronized void listen(UpdateOrDeleteCallback callback) {
        this.callback = callback;
        deliver();
    }

    public synchronized void finish(int rowsAffected) {
        result = rowsAffected;
        deliver();
    }

    private void deliver() {
        if (callback != null && result != null) {
            callback.onFinish(result);
        }
    }
}
