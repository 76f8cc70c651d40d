package com.dortavo.mylockscreen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
