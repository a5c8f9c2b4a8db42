package com.renlarix.videoplayer.model.utils

import java.net.URLEncoder

/** Percent-encodes this string as one URI component (UTF-8): letters, digits and - _ . ! ~ * ' ( ) stay. */
fun String.encodeUriComponent(): String =
    URLEncoder.encode(this, "UTF-8")
        .replace("+", "%20")
        .replace("%21", "!")
        .replace("%27", "'")
        .replace("%28", "(")
        .replace("%29", ")")
        .replace("%7E", "~")
