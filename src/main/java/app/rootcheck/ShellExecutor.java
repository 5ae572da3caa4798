/*
 * runCommand starts a process from an argument array, reads its standard output to the end and
 * then destroys the process. execute first splits a command string on whitespace. Standard error
 * is never read.
 */
package app.rootcheck;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs a command and returns what it prints, lines joined by '\n' (null when nothing is printed).
 */
public class ShellExecutor {

    public static String runCommand(String[] command) throws IOException {
        Process process = Runtime.getRuntime().exec(command);
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (out.length() > 0) {
                    out.append('\n');
                }
                out.append(line);
            }
        } finally {
            process.destroy();
        }
        // Empty output gives null rather than "", so callers must null-check; output "a\nb\n"
        // yields "a\nb".
        return out.length() == 0 ? null : out.toString();
    }

    public static String execute(String command) throws IOException {
        // Trimming first avoids an empty leading token, so "  ls  -l " becomes ["ls", "-l"];
        // quoted arguments are not kept together.
        return runCommand(command.trim().split("\\s+"));
    }
}
