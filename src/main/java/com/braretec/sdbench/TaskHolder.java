package com.braretec.sdbench;

/**
 * Holds the one running benchmark task, so a re-created BenchmarkActivity can reattach to it.
 */
class TaskHolder {
    private static final TaskHolder holder = new TaskHolder();

    Object task;

    static TaskHolder get() {
        return holder;
    }
}
