/*
 * Checks that RefUtils finds the private method next on Counter by name and int parameter type and
 * invokes it, so next(1) must come back as 2.
 */
package com.ap.android.trunk.sdk.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class RefUtilsTest {

    static class Counter {
        private int next(int value) {
            return value + 1;
        }
    }

    @Test
    public void aNonPublicMethodFoundByTheBestTryIsInvoked() {
        Method next = RefUtils.getMethodWithBestTry(Counter.class, "next", int.class);
        assertEquals(2, RefUtils.invokeMethod(new Counter(), next, 1));
    }
}
