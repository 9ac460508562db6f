package base;

/**
 * Root of the screens' view contracts. The presenters hold their view through this type.
 */
public interface BaseView {
    /**
     * Screens that can fail on the network override this; the others ignore it.
     */
    default void showNetworkError() {
    }

    default void onSettingsLoaded() {
    }
}
