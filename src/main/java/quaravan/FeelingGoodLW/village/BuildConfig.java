package quaravan.FeelingGoodLW.village;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
