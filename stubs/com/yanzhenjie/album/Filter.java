/*
 * Stand-in for Album (com.yanzhenjie:album, a modified copy the app was built with): the served
 * 2.1.3 is built on the old support library. Filter over a media attribute (e.g. the mime type).
 */
package com.yanzhenjie.album;

public interface Filter<T> {

    /**
     * @return true: the file is filtered out.
     */
    boolean filter(T attributes);
}
