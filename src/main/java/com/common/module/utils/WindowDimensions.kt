package com.common.module.utils

import android.content.Context

/** Screen width in pixels, set once at start; dialogs size themselves from it. */
var SCREEN_WIDTH = 0

fun setBaseWindowDimensions(context: Context) {
    SCREEN_WIDTH = context.resources.displayMetrics.widthPixels
}
