/*
 * Single-method callback that hands a TaskResult to its implementer.
 */
package app.listener;

import core.TaskResult;

public interface ConfigCallback {
    void onResult(TaskResult result);
}
