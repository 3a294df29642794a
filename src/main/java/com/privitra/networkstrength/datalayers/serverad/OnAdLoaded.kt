/*
 * Single-method callback that receives a Boolean result for an ad load.
 */
package com.privitra.networkstrength.datalayers.serverad

interface OnAdLoaded {
    fun adLoad(loaded: Boolean)
}
