/*
 * A subclass that overrides execute or apply without calling super skips every step below it;
 * runTask does nothing by default.
 */
package com.vivo.httpdns.resolve;

/**
 * 带名字的任务；子类覆盖 execute、apply 或 runTask 其中之一，run 依次转交
 */
public abstract class BaseTask implements Runnable {

    protected final String name;
    protected final Object[] args;

    public BaseTask(String name) {
        // The name-only constructor gives an empty args array, not null.
        this(name, new Object[0]);
    }

    public BaseTask(String name, Object[] args) {
        this.name = name;
        this.args = args;
    }

    @Override
    public void run() {
        execute();
    }

    public void execute() {
        apply();
    }

    public void apply() {
        runTask();
    }

    public void runTask() {
    }
}
