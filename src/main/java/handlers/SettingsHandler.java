/*
 * A consumer that passes each AdSettings it receives to the repository's saveSettings. The mode is
 * stored but does not change what it does.
 */
package handlers;

import com.valtavo.lib.data.pojo.AdSettings;

import app.repository.RepositoryImpl;

import io.reactivex.functions.Consumer;

/** 4: saves downloaded settings. */
public final class SettingsHandler implements Consumer<AdSettings> {
    public final RepositoryImpl repository;
    public final int mode;

    public SettingsHandler(RepositoryImpl repository, int mode) {
        this.repository = repository;
        this.mode = mode;
    }

    @Override
    public final void accept(AdSettings adSettings) {
        repository.saveSettings(adSettings);
    }
}
