package app.navigation.listeners;

/**
 * The flag that the merged listener classes read before they run.
 */
public final class Constants {
    public static final int DEFAULT_FLAG = 0;
}
