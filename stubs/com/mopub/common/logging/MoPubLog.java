// Stand-in for the MoPub ads SDK, which no registry serves: the log level that Programacao sets.
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel { DEBUG }
}
