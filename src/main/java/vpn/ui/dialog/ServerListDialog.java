/*
 * Base for a dialog that lists servers with an optional search field; subclasses decide what
 * onServerSelected does. onCreate builds both a flat ServerListAdapter and a per-country
 * CountryServerAdapter. It gives the server list only to the one that grouped selects and installs
 * that same one in the RecyclerView. Except on television, SearchTextWatcher watches the search
 * field and posts delayed work on handler.
 */
package vpn.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.serverlist.CountryServerAdapter;
import app.serverlist.ServerListAdapter;

import app.util.PingAge;

import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.Server;

import java.util.List;

import host.ConnectionHost;

import vpn.israel.R;

public abstract class ServerListDialog extends AlertDialog
{
  public static final int     DEFAULT_FLAG = 0;
  /**
   * compact goes only to the flat adapter, grouped chooses the adapter, and multiSelect goes to
   * both.
   */
  public final        boolean compact, grouped, multiSelect;

  public final List<Server> servers;

  public final long groupId;

  public final Server selectedServer;

  /**
   * The posting target for SearchTextWatcher; it is created in onCreate, so it is null before the
   * dialog is created.
   */
  public Handler           handler;
  public RecyclerView      serverList;
  public AppCompatEditText searchEdit;

  public ServerListDialog(Context context, List<Server> servers, long groupId, boolean compact, boolean grouped,
                    boolean multiSelect, Server selectedServer)
  {
    super(context);
    this.multiSelect = multiSelect;
    this.servers = servers;
    this.groupId = groupId;
    this.compact = compact;
    this.grouped = grouped;
    this.selectedServer = selectedServer;
  }

  public abstract void onServerSelected(Server server);

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_server_list);
    serverList = findViewById(R.id.dialog_server_list_recycler_view);
    searchEdit = findViewById(R.id.dialog_server_list_search_edit);
    ServerListAdapter serverAdapter =
        new ServerListAdapter(new ConnectionHost(this, 11), PingAge.isRecent(groupId), compact,
            selectedServer, true, multiSelect);
    CountryServerAdapter countryAdapter =
        new CountryServerAdapter(new ConnectionHost(this, 9), PingAge.isRecent(groupId),
            selectedServer, true, multiSelect);
    // The constructor list goes in as is; groupId only reaches the adapters through
    // PingAge.isRecent.
    if(grouped) countryAdapter.updateList(servers, true);
    else serverAdapter.updateList(servers, true);
    // The same grouped flag that chose which adapter got the list chooses the one displayed, so
    // the shown adapter is the one holding the servers.
    serverList.setAdapter(grouped ? countryAdapter : serverAdapter);
    serverList.setLayoutManager(new LinearLayoutManager(getContext()));
    // On television the search field is hidden; if the layout has no such field, both paths are
    // skipped.
    if(!App.isTelevision() && searchEdit != null)
    {
      searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }
    else if(searchEdit != null) searchEdit.setVisibility(View.GONE);

    handler = new Handler();
    try
    {
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      // Clearing FLAG_ALT_FOCUSABLE_IM lets the search field bring up the soft keyboard inside
      // this AlertDialog; any failure here is only logged.
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
}
