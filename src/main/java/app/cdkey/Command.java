/*
 * Pairs an integer code with its varargs arguments; called with no extra arguments, args is an
 * empty array.
 */
package app.cdkey;

public class Command {

    public int code;
    public Object[] args;

    public Command(int code, Object... args) {
        this.code = code;
        this.args = args;
    }


    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
