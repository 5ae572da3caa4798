package com.vivo.advv.vaf.virtualview.core;

/** Stand-in for the template renderer's container contract: the native view that hosts a rendered template. */
public interface IContainer {
    ViewBase getVirtualView();
}
