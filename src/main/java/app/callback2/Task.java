package app.callback2;

public interface Task {
    void execute();
}
