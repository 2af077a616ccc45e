/*
 * Stand-in for the Gensee streaming SDK, which no package registry serves: the download statuses
 * that the app reads. Not the vendor's code.
 */
package com.gensee.download;

public enum VodDownLoadStatus {
    BEGIN(1), START(2), WAIT(3), DENY(4), STOP(5), FINISH(6), FAILED(7);

    private final int status;

    VodDownLoadStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
