// Stand-in for Google UMP: FormError, a plain code/message holder.
package com.google.android.ump

class FormError(val errorCode: Int, val message: String) {
    override fun toString() = "FormError(errorCode=$errorCode, message=$message)"
}
