package it.dramevik.app.batterywidget;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
