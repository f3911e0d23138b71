package com.bralaren.levels;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
