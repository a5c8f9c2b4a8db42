/*
 * Checks that SdkVersionMacro, for any VastError, yields the player's version string encoded as
 * one URI component, so its slash becomes %2F.
 */
package com.renlarix.videoplayer.tracking;

import static org.junit.Assert.assertEquals;

import com.renlarix.videoplayer.model.VastError;

import org.junit.Test;

public class SdkVersionMacroTest {

    @Test
    public void theMacroIsTheVersionStringEncodedAsOneUriComponent() {
        assertEquals("RenlaRixVASTPlayer%2FAndroid_1.3.1", SdkVersionMacro.INSTANCE.invoke(new VastError()));
    }
}
