package me.ixtevik.SpringDotMe;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
