package com.fz.youyinying.goo;

/**
 * Wrapper class for accessing everything that's specified in the AndroidManifest file.
 */
public final class Manifest {

    public static final class permission {
        /**
         * Must match the manifest's declared permission name exactly, including package prefix.
         */
        public static final String JPUSH_MESSAGE = "com.fz.youyinying.goo.permission.JPUSH_MESSAGE";
    }
}
