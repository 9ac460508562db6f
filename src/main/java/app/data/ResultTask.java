/*
 * Runs one of two actions by mode, with extra carrying its argument. Mode 1 shows the
 * ErrorResponse text in a repository dialog. Every other value sends search text to the filter of
 * the dialog's server list. Callers must pass target and extra of the types that mode casts to.
 */
package app.data;

import com.valtavo.lib.data.pojo.ErrorResponse;

import vpn.ui.dialog.SearchTextWatcher;
import app.serverlist.CountryServerAdapter;
import app.serverlist.ServerListAdapter;
import app.repository.RepositoryImpl;

import java.util.Objects;

/**
 * Runs one of three actions chosen by the mode; extra carries that action's argument.
 */
public final class ResultTask implements Runnable
{
    public final int mode;
    public final Object target;
    public final Object extra;

    @Override
    public final void run(){
        switch (this.mode) {
            case 1: {
                final RepositoryImpl repository = (RepositoryImpl)this.target;
                final ErrorResponse error = (ErrorResponse)this.extra;
                // requireNonNull throws before any dialog work if the repository is null.
                Objects.requireNonNull(repository);
                // The error text from extra is shown through the repository, using the repository's
                // preferences.
                repository.showDialog(error.getError(), repository.preferences);
                return;
            }
            default: {
                final SearchTextWatcher watcher = (SearchTextWatcher)this.target;
                final CharSequence charSequence = (CharSequence)this.extra;
                // Whichever adapter type the server list holds gets the text; an adapter of any
                // other type is left as it is.
                if (watcher.dialog.serverList.getAdapter() instanceof ServerListAdapter) {
                    ((ServerListAdapter)watcher.dialog.serverList.getAdapter()).filter(String.valueOf(charSequence));
                }
                if (watcher.dialog.serverList.getAdapter() instanceof CountryServerAdapter) {
                    ((CountryServerAdapter)watcher.dialog.serverList.getAdapter()).filter(String.valueOf(charSequence));
                }
                return;
            }
        }
    }

    /**
     * Arguments come as target, extra, mode.
     */
    public ResultTask(final Object target, final Object extra, final int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }
}
