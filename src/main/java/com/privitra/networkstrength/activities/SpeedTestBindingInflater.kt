/*
 * Provides the function that builds ActivitySpeedTestBinding from a LayoutInflater for the speed
 * test activity's base class.
 */
package com.privitra.networkstrength.activities

import android.view.LayoutInflater
import app.binding.ActivitySpeedTestBinding

internal object SpeedTestBindingInflater : (LayoutInflater) -> ActivitySpeedTestBinding {
    override fun invoke(inflater: LayoutInflater): ActivitySpeedTestBinding {
        return ActivitySpeedTestBinding.inflate(inflater)
    }
}
