/*
 * Plain JUnit test of EventStorage without a database: loading counts as finished at once, and
 * events live only in memory until `getAllEventsAndClear` hands them out and empties the store.
 */
package com.ap.android.trunk.sdk.core.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EventStorageTest {

    @Test
    public void withoutADatabaseEventsStayInMemoryAndTheCacheCountsAsLoaded() {
        // Null is passed for the database, so loading has nothing to read.
        EventStorage storage = EventStorage.init("events", null);
        storage.startLoad();
        assertTrue(storage.isDBCacheLoadFinish());

        EventEntity event = new EventEntity();
        storage.addEvent(event);
        assertEquals(1, storage.getAllEventsAndClear().size());
        // The first call drained the single event, so a second call returns an empty list.
        assertTrue(storage.getAllEventsAndClear().isEmpty());
    }
}
