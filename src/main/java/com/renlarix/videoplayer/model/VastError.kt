package com.renlarix.videoplayer.model

/** An error met while playing a VAST ad; the macros that take it read nothing from it. */
class VastError
