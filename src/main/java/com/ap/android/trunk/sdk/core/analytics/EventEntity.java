/*
 * A plain mutable holder with no checks: the strings stay null and the index stays 0 until they
 * are set. It is filled and read field by field by whoever stores or loads events.
 */
package com.ap.android.trunk.sdk.core.analytics;

/**
 * One event as it is kept in memory and in {@link EventDB}: its uuid, its JSON content and its row index.
 */
public class EventEntity {

    private String uuid;
    private String content;
    private int index;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
