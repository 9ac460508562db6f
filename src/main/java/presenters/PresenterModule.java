package presenters;

/**
 * Dependency module of the settings and remove-ad presenters; the factories only require it to be present.
 */
public final class PresenterModule {
}
