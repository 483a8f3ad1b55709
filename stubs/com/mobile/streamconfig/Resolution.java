// Stand-in for the stream configuration library's resolution entry.
package com.mobile.streamconfig;

public class Resolution {
    public final int index;
    public final String name;

    public Resolution(int index, String name) {
        this.index = index;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
