// Stand-in for the MoPub ads SDK, which no registry serves: there is no ad service here, so
// initialisation does nothing but report that it has finished.
package com.mopub.common;

import android.content.Context;

public class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
        listener.onInitializationFinished();
    }
}
