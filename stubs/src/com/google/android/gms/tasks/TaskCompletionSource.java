// Stand-in for Play services Tasks: the producer side of a Task.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() { return task; }
    public void setResult(TResult result) { task.finish(result, null); }
    public void setException(Exception e) { task.finish(null, e); }
}
