package solmetia.pack.durakdl2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
