// Stands in for Vitamio's library loader: Android's own media player needs no native libraries,
// so there is nothing to unpack.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
