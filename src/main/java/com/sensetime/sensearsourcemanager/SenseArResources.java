package com.sensetime.sensearsourcemanager;

/**
 * Container class for static constant references to the resources in this library. This mirrors
 * the structure of an R class in an Android application.
 */
public final class SenseArResources {
    /**
     * Holder of constants only; never instantiated.
     */
    private SenseArResources() {
    }

    /** Container class for static constant resource ids used in this library. */
    public static final class IdValues {
        private IdValues() {
        }

        /**
         * A literal, so it will not follow any regeneration of resource ids.
         */
        public static final int sensearResId = 2131755140;

    }
}
