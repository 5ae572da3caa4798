/*
 * Decides applicability by calling a reflected method that takes an int flag and returns a
 * boolean, and it checks two flag values this way. The inset itself comes from the base class's
 * resource lookup.
 */
package app.display.insets

import android.annotation.SuppressLint
import android.content.Context
import app.security.strings.StringDecryptor
import java.lang.reflect.InvocationTargetException

class ReflectiveFlagProvider : InsetsProvider() {
    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun checkIntFlag(flag: Int): Boolean = try {
        @Suppress("PrivateApi")
        val reflectedClass =
            Class.forName(StringDecryptor.decrypt2(byteArrayOf(), 128))
        @Suppress("LocalVariableName")
        val hasFlag =
            reflectedClass
                .getMethod(StringDecryptor.decrypt2(byteArrayOf(), 18), Int::class.java)
                .invoke(reflectedClass, flag)
        hasFlag as Boolean
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
        false
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
        false
    }

    /**
     * `or` does not short-circuit, so both flags are always queried. An exception from the second
     * call propagates even when the first call returned true.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun isApplicable(context: Context): Boolean =
        checkIntFlag(0x00000020) or checkIntFlag(0x00000008)
}
