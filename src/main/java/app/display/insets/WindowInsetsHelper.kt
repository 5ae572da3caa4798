/*
 * Computes the part of an activity's window that content can use without overlapping a display
 * cutout, and reports whether a cutout exists. getSafeVisibleRect starts from the decor view's
 * visible display frame and shrinks each edge by an inset chosen by API level: the platform
 * DisplayCutout safe insets from API 28, a brand-selected InsetsProvider on API 26 and 27, and
 * zero below that. hasDisplayCutout uses the same three-way split.
 */
package app.display.insets

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import android.view.WindowInsets
import androidx.annotation.RequiresApi
import app.security.strings.StringDecoder
import app.security.strings.StringDecryptor
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object WindowInsetsHelper {
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getSafeVisibleRect(activity: Activity): Rect {
        val rect = getVisibleDisplayFrame(activity)

        val inset: Rect = when {
            Build.VERSION.SDK_INT >= 28 -> getSafeInsetRect(activity)

            Build.VERSION.SDK_INT >= 26 -> getVendorSafeInsets(activity)

            else -> Rect(0, 0, 0, 0)
        }

        // Each edge moves inward by its inset: a frame (0, 0, 1080, 2340) with a top inset of 80
        // becomes (0, 80, 1080, 2340).
        rect.left += inset.left
        rect.top += inset.top
        rect.right -= inset.right
        rect.bottom -= inset.bottom

        return rect
    }

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasDisplayCutout(activity: Activity): Boolean = when {
        Build.VERSION.SDK_INT >= 28 -> getDisplayCutout(activity) != null

        Build.VERSION.SDK_INT >= 26 -> selectVendorProvider().isApplicable(activity)

        else -> false
    }

    // Picks the vendor-specific insets provider by the device brand.
    @RequiresApi(26)
    fun selectVendorProvider(): InsetsProvider = when (getBrand().uppercase(Locale.ROOT)) {
        StringDecoder.decode(byteArrayOf(), 234) -> ReflectiveFlagProvider()

        StringDecryptor.decrypt2(byteArrayOf(), 61) -> FeatureInsetsProvider()

        StringDecoder.decode(byteArrayOf(), 77) -> ReflectiveCutoutProvider()

        StringDecoder.decode(byteArrayOf(), 223) -> ResourceInsetsProvider()

        else -> InsetsProvider()
    }


    fun getBrand(): String = Build.BRAND

    @RequiresApi(26)
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getVendorSafeInsets(activity: Activity): Rect {
        val p = selectVendorProvider()
        // An inapplicable provider yields an all-zero Rect, which leaves the visible frame
        // unchanged.
        return if (p.isApplicable(activity)) p.getStatusBarInsets(activity) else Rect()
    }

    fun getVisibleDisplayFrame(activity: Activity): Rect =
        Rect().also { rect ->
            activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        }


    @RequiresApi(28)
    fun getDisplayCutout(activity: Activity): DisplayCutout? =
        (activity.window.decorView.rootWindowInsets as WindowInsets).displayCutout

    @RequiresApi(28)
    fun getSafeInsetRect(activity: Activity): Rect =
        getDisplayCutout(activity)?.let { cutout ->
            Rect(
                cutout.safeInsetLeft,
                cutout.safeInsetTop,
                cutout.safeInsetRight,
                cutout.safeInsetBottom,
            )
        } ?: Rect()
}
