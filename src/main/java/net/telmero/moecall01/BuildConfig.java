package net.telmero.moecall01;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
