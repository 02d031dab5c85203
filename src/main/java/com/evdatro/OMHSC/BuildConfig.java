package com.evdatro.OMHSC;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
