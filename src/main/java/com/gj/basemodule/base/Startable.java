/*
 * Declares a single no-argument start method with no return value.
 */
package com.gj.basemodule.base;

public interface Startable {

    void start();

}
