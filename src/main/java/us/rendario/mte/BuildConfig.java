package us.rendario.mte;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
