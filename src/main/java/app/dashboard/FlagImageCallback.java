package app.dashboard;

import images.ImageCallback;

/**
 * Both results are ignored, and no follow-up runs after a flag load.
 */
public final class FlagImageCallback implements ImageCallback {
    @Override
    public final void onImageFailed() {
    }

    @Override
    public final void onImageReady() {
    }
}
