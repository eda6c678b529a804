/*
 * Stand-in for the analytics service's client library (not served by a registry): only what
 * DataAnalystManager calls.
 */
package org.matomo.sdk;

import android.content.Context;

public class Matomo {
    private static final Matomo INSTANCE = new Matomo();

    public static Matomo getInstance(Context context) {
        return INSTANCE;
    }
}
