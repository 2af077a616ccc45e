/*
 * Stand-in for the Gensee streaming SDK, which no package registry serves: one recording in the
 * download list. Not the vendor's code.
 */
package com.gensee.download;

public class VodDownLoadEntity {
    private final String downLoadId;
    int nStatus = VodDownLoadStatus.WAIT.getStatus();
    int nPercent;
    long nLength;

    VodDownLoadEntity(String downLoadId) {
        this.downLoadId = downLoadId;
    }

    public String getDownLoadId() {
        return downLoadId;
    }

    public int getnStatus() {
        return nStatus;
    }

    public int getnPercent() {
        return nPercent;
    }

    public long getnLength() {
        return nLength;
    }

    public String getNickName() {
        return downLoadId;
    }

    public String getVodSubject() {
        return "录制件 " + downLoadId;
    }
}
