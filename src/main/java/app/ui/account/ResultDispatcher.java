/*
 * Runnable that passes a stored LoadResult to a ResultCallback when run. Kind 0 forwards the
 * result as is, even when null. Any other kind replaces a null result with an ErrorResult built
 * from a no-provider-data message and 4 before calling back.
 */
package app.ui.account;

import callbacks.ResultCallback;

import results.ErrorResult;
import results.LoadResult;

public final class ResultDispatcher implements Runnable {
    public final int kind;
    public final ResultCallback callback;
    public final LoadResult result;

    public ResultDispatcher(ResultCallback resultCallback, LoadResult loadResult, int i) {
        this.kind = i;
        this.callback = resultCallback;
        this.result = loadResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.callback.onResult(this.result);
                return;
            default:
                LoadResult loadResult = this.result;
                if (loadResult == null) {
                    loadResult = new ErrorResult("No provider data returned", 4);
                }
                this.callback.onResult(loadResult);
                return;
        }
    }
}
