package dialog;

import android.view.View;

import settings.SettingsFragment;

/**
 * Click handler of the settings screen. 4: the least-clients radio; it excludes the ping-server
 * mode, as ConnectionModeListener does the other way round.
 */
public final class SettingsClickListener implements View.OnClickListener {
	public final Object target;
	public final int mode;

	public SettingsClickListener(final Object target, final int mode) {
		this.target = target;
		this.mode = mode;
	}

	@Override
	public final void onClick(final View view) {
		final SettingsFragment settingsFragment = (SettingsFragment) target;
		final boolean checked = settingsFragment.minClientsRadio.isChecked();
		if (checked && settingsFragment.pingServerRadio.isChecked()) {
			settingsFragment.pingServerRadio.setChecked(false);
		}
		settingsFragment.presenter.setFindMinClients(checked);
	}
}
