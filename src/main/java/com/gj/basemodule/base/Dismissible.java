package com.gj.basemodule.base;

/**
 * Implement this interface make target's close method open to outer
 */
public interface Dismissible {

    /**
     * Lets outside code close the implementer without knowing its type.
     */
    void close();

}
