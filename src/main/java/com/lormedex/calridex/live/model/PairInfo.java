/*
 * Serializable name and value text pair used as a simple two-field record.
 */
package com.lormedex.calridex.live.model;

import java.io.Serializable;

public class PairInfo implements Serializable {

    public String name;
    public String value;

    @Override
    public String toString() {
        // With name "a" and value "b" this yields PairInfo{name='a', value='b'}.
        return "PairInfo{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
