/*
 * Stand-in for Album (com.yanzhenjie:album, a modified copy the app was built with): the served
 * 2.1.3 is built on the old support library. Look of the picker screen (its title).
 */
package com.yanzhenjie.album.api.widget;

import android.content.Context;

public class Widget {

    private final String title;

    private Widget(Builder builder) {
        this.title = builder.title;
    }

    public String getTitle() {
        return title;
    }

    public static Builder newDarkBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {

        private String title;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Widget build() {
            return new Widget(this);
        }
    }
}
