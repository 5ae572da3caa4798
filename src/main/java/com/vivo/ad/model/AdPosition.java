/*
 * A plain holder with public mutable fields and no parsing; callers fill the fields directly.
 */
package com.vivo.ad.model;

/**
 * An ad position of the SDK config: its id and name.
 */
public class AdPosition {
    public int id;
    public String name;
}
