/*
 * A callback with two outcomes, success or failure, that carries no result data.
 */
package com.braretec.sdbench;

public interface BenchCallback {
    public void onSuccess();
    public void onFailure();
}
