package com.selnelia.gstcalculator;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
