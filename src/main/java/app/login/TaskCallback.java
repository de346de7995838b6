/*
 * A callback that signals a task has finished, without a result.
 */
package app.login;

public interface TaskCallback {
    void onFinished();
}
