/*
 * Reads the status-bar inset through reflection on a class loaded by name, and decides
 * applicability from a boolean that another reflected method returns. getStatusBarInsets first
 * asks a no-argument method whether a cutout exists, then reads an int array from a second method.
 * createRotatedRect then places that value on the side that matches the display rotation.
 */
package app.display.insets

import android.content.Context
import android.graphics.Rect
import app.security.strings.StringDecoder
import app.security.strings.StringDecryptor
import java.lang.reflect.InvocationTargetException

class ReflectiveCutoutProvider : InsetsProvider() {
    override fun getStatusBarInsets(context: Context): Rect =
        createRotatedRect(
            context,
            try {
                @Suppress("LocalVariableName", "PrivateApi")
                val Class =
                    context.classLoader.loadClass(
                        StringDecoder.decode(byteArrayOf(), 167)
                    )

                // Without a cutout the inset is 0, so the Rect is all zeros for every rotation. An
                // array shorter than two elements throws, and the catch below turns that into 0.
                Class
                    .getMethod(StringDecryptor.decrypt2(byteArrayOf(), 253))
                    .invoke(Class)
                    .let { it as Boolean }
                    .let { hasDisplayCutout ->
                        Class
                            .getMethod(StringDecoder.decode(byteArrayOf(), 61))
                            .invoke(Class)
                            .let { it as IntArray }
                            .run { if (hasDisplayCutout) this[1].toString().toInt() else 0 }
                    }
            } catch (e: Exception) {
                // Any exception here, including a failed cast, falls back to an inset of 0.
                e.printStackTrace()
                0
            }
        )

    /**
     * Only a missing class or method maps to false. Access, invocation and cast failures propagate
     * to the caller.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun checkReflectiveFlag(context: Context): Boolean = try {
        @Suppress("LocalVariableName", "PrivateApi")
        val Class =
            context.classLoader.loadClass(StringDecoder.decode(byteArrayOf(), 159))

        @Suppress("LocalVariableName")
        val hasFlag =
            Class
                .getMethod(StringDecryptor.decrypt2(byteArrayOf(), 35))
                .invoke(Class)

        hasFlag as Boolean
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
        false
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
        false
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun isApplicable(context: Context): Boolean = checkReflectiveFlag(context)
}
