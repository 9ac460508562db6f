package fragments;

/**
 * Dependency module of the fragments' presenters; the factories only require it to be present.
 */
public final class FragmentModule {
}
