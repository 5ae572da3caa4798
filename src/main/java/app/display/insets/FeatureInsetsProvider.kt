/*
 * Reports the device as applicable when the package manager has the system feature named by a
 * decrypted string.
 */
package app.display.insets

import android.content.Context
import app.security.strings.StringDecryptor

class FeatureInsetsProvider : InsetsProvider() {
    override fun isApplicable(context: Context): Boolean = context.packageManager
        .hasSystemFeature(
            StringDecryptor.decrypt2(byteArrayOf(), 125)
        )
}
