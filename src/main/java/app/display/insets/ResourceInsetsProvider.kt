/*
 * Takes the status-bar inset from a resource dimension and falls back to the base class lookup
 * when that dimension is missing or zero. Applicability comes from comparing a string, read
 * through a reflected two-argument method, with an expected value.
 */
package app.display.insets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.security.strings.StringDecoder
import app.security.strings.StringDecryptor

/**
 * Takes the inset from a resource dimension and decides applicability through a reflected lookup.
 */
class ResourceInsetsProvider : InsetsProvider() {
    @JvmField
    val reflectedClassName =
        StringDecoder.decode(byteArrayOf(), 209)

    /**
     * An inset of 0 means the identifier was not found or the dimension is zero. For example, a
     * 24px result at ROTATION_0 becomes Rect(0, 24, 0, 0).
     */
    override fun getStatusBarInsets(context: Context): Rect =
        (context.resources
            .getIdentifier(
                StringDecoder.decode(byteArrayOf(), 64),
                StringDecoder.decode(byteArrayOf(), 152),
                StringDecryptor.decrypt2(byteArrayOf(), 173)
            )
            .takeIf { it > 0 }
            ?.run { context.resources.getDimensionPixelSize(this) }
            ?: 0)
            .let { inset -> if (inset == 0) super.getStatusBarInsets(context) else createRotatedRect(context, inset) }

    @SuppressLint("PrivateApi")
    fun invokeStringMethod(
        @Suppress("SameParameterValue") key: String,
        @Suppress("SameParameterValue") default: String
    ): String = try {
        // The inner catch handles exceptions, including a non-String result. The outer catch also
        // covers Errors such as linkage failures, so the caller always receives a string.
        try {
            val reflectedClass = Class.forName(reflectedClassName)
            @Suppress("LocalVariableName")
            val value =
                reflectedClass
                    .getMethod(StringDecoder.decode(byteArrayOf(), 253), String::class.java, String::class.java)
                    .invoke(reflectedClass, key, default)

            value as String
        } catch (e: Exception) {
            e.printStackTrace()

            default
        }
    } catch (t: Throwable) {
        default
    }

    override fun isApplicable(context: Context): Boolean =
        invokeStringMethod(
            StringDecryptor.decrypt2(byteArrayOf(), 212),
            StringDecryptor.decrypt2(byteArrayOf(), 63)
        ) == StringDecryptor.decrypt2(byteArrayOf(), 16)
}
