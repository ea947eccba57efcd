package com.daltelix.anatuprak;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
