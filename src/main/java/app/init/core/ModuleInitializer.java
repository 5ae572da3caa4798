/*
 * The base type InitManager loads by name; it is kept only when init returns true.
 */
package app.init.core;

import android.content.Context;

public abstract class ModuleInitializer {
    public abstract boolean init(Context context);
}
