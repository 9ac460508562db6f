package modules;

/**
 * Dependency module of the main screen's presenter; the factories only require it to be present.
 */
public final class NavigationModule {
}
