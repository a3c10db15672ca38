/*
 * Runnable that delivers a stored LoadResult to the callback of taskSource when run. Kind 0, 1 and
 * every other value make the same delivery call, so kind has no effect on what run does.
 */
package app.task;

import results.LoadResult;

public final class ResultNotifier implements Runnable {
    public final int kind;
    public final TaskSource taskSource;
    public final LoadResult value;

    public ResultNotifier(TaskSource taskSource, LoadResult loadResult, int i) {
        this.kind = i;
        this.taskSource = taskSource;
        this.value = loadResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.taskSource.getCallback().deliver(this.value);
                return;
            case 1:
                this.taskSource.getCallback().deliver(this.value);
                return;
            default:
                this.taskSource.getCallback().deliver(this.value);
                return;
        }
    }
}
