/*
 * Creates each thread in the thread group of the thread that built the factory. Every thread gets
 * the same name, taken from namePrefix, with no counter appended.
 */
package com.ap.android.trunk.sdk.core.utils.pool;

import com.ap.android.trunk.sdk.StringFog;

import java.util.concurrent.ThreadFactory;

public class APThreadFactory implements ThreadFactory {

    public static final String THREAD_NAME_TIMER = StringFog.a(new byte[]{}, new byte[]{});
    private final ThreadGroup group;
    private final String namePrefix;

    public APThreadFactory() {
        this.group = Thread.currentThread().getThreadGroup();
        this.namePrefix = StringFog.a(new byte[]{}, new byte[]{});
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(group, r, namePrefix);
    }
}
