package lucy.morris.christmasphotoeditor;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
