package app.display.insets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.security.strings.StringDecoder
import app.security.strings.StringDecryptor
import java.lang.reflect.InvocationTargetException

/**
 * An insets provider reports distances to the screen edges for a specific device.
 */
open class InsetsProvider {

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    /**
     * @return a Rect which has only top, left and right sides' insets set which follow the current
     * screen rotation.
     */
    open fun getStatusBarInsets(context: Context) = createRotatedRect(
        context,
        context.resources.getIdentifier(
            StringDecoder.decode(byteArrayOf(), 86),
            StringDecoder.decode(byteArrayOf(), 80),
            StringDecryptor.decrypt2(byteArrayOf(), 67)
        ).takeIf { it > 0 }
            ?.run { context.resources.getDimensionPixelOffset(this) }
            ?: 0
    )

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun isApplicable(context: Context): Boolean = false

    fun createRotatedRect(context: Context, inset: Int): Rect {
        val windowManager = context.getSystemService(
            StringDecoder.decode(byteArrayOf(), 169)
        ) as WindowManager

        return when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_0 -> Rect(0, inset, 0, 0)
            Surface.ROTATION_90 -> Rect(inset, 0, 0, 0)
            Surface.ROTATION_270 -> Rect(0, 0, inset, 0)
            else -> Rect(0, 0, 0, 0)
        }
    }
}
