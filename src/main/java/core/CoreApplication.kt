package core

import android.app.Application

/**
 * The Application base; BaseApplication builds on it.
 */
abstract class CoreApplication : Application()
