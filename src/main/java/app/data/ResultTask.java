package app.data;

import com.valtavo.lib.data.pojo.ErrorResponse;

import vpn.ui.dialog.SearchTextWatcher;
import app.serverlist.CountryServerAdapter;
import app.serverlist.ServerListAdapter;
import app.repository.RepositoryImpl;

import java.util.Objects;

/**
 * Runs one of three actions chosen by the flag; extra carries that action's argument.
 */
public final class ResultTask implements Runnable
{
    public final int obfuscated;
    public final Object target;
    public final Object extra;

    @Override
    public final void run(){
        switch (this.obfuscated) {
            case 1: {
                final RepositoryImpl obfuscated = (RepositoryImpl)this.target;
                final ErrorResponse obfuscatedFlag = (ErrorResponse)this.extra;
                Objects.requireNonNull(obfuscated);
                // The error text from extra is shown through the presenter, using the presenter's
                // preferences.
                obfuscated.showDialog(obfuscatedFlag.getError(), obfuscated.preferences);
                return;
            }
            default: {
                final SearchTextWatcher obfuscatedDepth = (SearchTextWatcher)this.target;
                final CharSequence charSequence = (CharSequence)this.extra;
                // Each adapter type is checked on its own, and a list with some other adapter is
                // left unfiltered. A null text reaches the filter as "null".
                if (obfuscatedDepth.dialog.serverList.getAdapter() instanceof ServerListAdapter) {
                    ((ServerListAdapter)obfuscatedDepth.dialog.serverList.getAdapter()).filter(String.valueOf(charSequence));
                }
                if (obfuscatedDepth.dialog.serverList.getAdapter() instanceof CountryServerAdapter) {
                    ((CountryServerAdapter)obfuscatedDepth.dialog.serverList.getAdapter()).filter(String.valueOf(charSequence));
                }
                return;
            }
        }
    }

    public ResultTask(final Object target, final Object o, final int obfuscatedFlag) {
        this.obfuscated = obfuscatedFlag;
        this.target = target;
        this.extra = o;
    }
}
