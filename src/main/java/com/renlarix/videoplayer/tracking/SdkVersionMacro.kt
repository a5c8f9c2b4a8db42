/*
 * Maps any VastError to one fixed player identifier string, encoded for use in a URI.
 */
package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.model.VastError
import com.renlarix.videoplayer.model.utils.encodeUriComponent

object SdkVersionMacro : (VastError) -> String {
    /**
     * The error is ignored, so every call returns the same value.
     */
    override fun invoke(error: VastError) =
        "RenlaRixVASTPlayer/Android_1.3.1".encodeUriComponent()
}
