/*
 * PluginContext implements this and advances its handler index on each proceed.
 */
package com.vivo.sdkplugin.handler;

/**
 * The state a chain of handlers works on; a handler that passes hands it on.
 */
public interface ActionContext {
    void proceed();
}
