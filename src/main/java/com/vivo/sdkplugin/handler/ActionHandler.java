/*
 * Receives the context and decides whether to call its proceed.
 */
package com.vivo.sdkplugin.handler;

/**
 * One step of a handler chain.
 */
public interface ActionHandler {
    void execute(ActionContext actionContext);
}
