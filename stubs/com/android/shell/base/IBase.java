package com.android.shell.base;

/** Stand-in for a marker interface of the outside shell framework (not served by any registry) that screens implement. */
public interface IBase {
}
