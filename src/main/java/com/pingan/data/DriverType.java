/*
 * Two driver kinds, each carrying a fixed numeric id.
 */
package com.pingan.data;

public enum DriverType {
    life(1),
    business(2)
    ;
    public final int id;

    DriverType(int id) {
        this.id = id;
    }
}
