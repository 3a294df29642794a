/*
 * Extension functions that delete, read and write one text file in the app's data directory, named
 * by AdStatusHolder.getDataFileName(). Read and write print any IOException and carry on, so
 * reading a missing or unreadable file returns an empty string.
 */
package ads

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException

fun Context.deleteDataFile() {
    val file = File(this.applicationInfo.dataDir + "/" + AdStatusHolder.getDataFileName())
    if (file.exists()) {
        file.delete()
    }
}

fun Context.readDataFile(): String {
    val fileInputStream: FileInputStream?

    try {
        fileInputStream = FileInputStream(File(this.applicationInfo.dataDir + "/" + AdStatusHolder.getDataFileName()))

        val bytes = ByteArray(fileInputStream.available())
        fileInputStream.read(bytes)
        fileInputStream.close()
        return String(bytes)
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return ""
}


fun Context.writeDataFile(json: String) {
    try {
        // FileWriter is opened without the append flag, so each call replaces the whole file
        // contents.
        val fileWriter = FileWriter(this.applicationInfo.dataDir + "/" + AdStatusHolder.getDataFileName())

        fileWriter.write(json)
        fileWriter.flush()
        fileWriter.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
}
