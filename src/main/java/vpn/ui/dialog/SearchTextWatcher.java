/*
 * Debounces search input for ServerListDialog by reposting a ResultTask with the current text 300
 * ms after each change.
 */
package vpn.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import app.data.ResultTask;

public final class SearchTextWatcher implements TextWatcher
{
  public final ServerListDialog dialog;

  public SearchTextWatcher(final ServerListDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after)
  {
  }

  @Override
  public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count)
  {
    // A null token removes every pending callback and message, so typing a, b and c less than 300
    // ms apart leaves only the task for abc to run.
    dialog.handler.removeCallbacksAndMessages(null);
    dialog.handler.postDelayed(new ResultTask(this, charSequence, 2), 300);
  }

  @Override
  public final void afterTextChanged(final Editable editable)
  {
  }
}
