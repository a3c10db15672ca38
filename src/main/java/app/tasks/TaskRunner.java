/*
 * Declares a runner that takes a Task and returns whatever running it yields; the Task supplies
 * its work through execute.
 */
package app.tasks;

import annotations.DocumentedGeneralMarkerFive;

@DocumentedGeneralMarkerFive
public interface TaskRunner {

    Object run(Task<?> task);

    public interface Task<T> {

        Object execute();
    }
}
