/*
 * Reads the process's memory map line by line and returns true on the first line containing any
 * listed name. mapsPath is a non-final static, so another file can be read instead. Read errors
 * are logged and count as not found.
 */
package app.rootcheck;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Looks for a hooking library (Frida, Substrate, Xposed) among the libraries mapped into this process.
 */
public class LibCheck {
    static final String[] HOOK_LIBS = {"frida", "libsubstrate", "xposed"};
    static String mapsPath = "/proc/self/maps";

    public static boolean isLibLoaded() {
        try (BufferedReader reader = new BufferedReader(new FileReader(mapsPath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lowercasing lets mixed-case names match the list, whose entries are all
                // lowercase.
                String lower = line.toLowerCase();
                for (String lib : HOOK_LIBS) {
                    if (lower.contains(lib)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            RootCheckLog.error(e.toString());
        }
        return false;
    }
}
