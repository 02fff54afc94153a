/*
 * Shows the premium servers in a vertical list and returns the chosen one to the hosting activity
 * as a RESULT_OK result. The entries come from the "premiumServerPreferences" JSON if it is
 * stored; if not, they come from the intent's "allServerArray" extra, keeping only type "premium
 * server". onCreate prepares gson, which loadPremiumServers needs when onCreateView calls it. A
 * tap is checked against the last "serverNow" entry. When a connection is active on another
 * server, a confirmation dialog is shown; in every other case the choice is returned and the
 * screen is left immediately.
 */
package ui.screen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.adapter.ServerListAdapter;
import com.vpn.ui.model.Server;
import com.vpnantiblokir.thundervpn.unblockwebsitesites.R;

import de.blinkt.openvpn.core.App;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PremiumServersFragment extends Fragment {

    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<Server> servers = new ArrayList<>();
    private RecyclerView serverList;
    private ServerListAdapter adapter;
    private Gson gson;
    private SharedPreferences prefs;

    private void loadPremiumServers() {

        // prefs is reloaded here as well as in onCreate(Bundle); both give the same default preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // A non-empty stored value takes precedence over the intent. It is read as a list of
        // Server and becomes the full contents of the list.
        String json = prefs.getString("premiumServerPreferences", "");
        if (json.length() > 0) {
            Type type = new TypeToken<List<Server>>() {
            }.getType();
            List<Server> arrayList = gson.fromJson(json, type);
            servers.clear();
            servers.addAll(arrayList);
        } else {
            // With no activity, the list keeps its previous contents. With one, it is emptied
            // first, so a missing or empty extra yields no rows.
            if (getActivity() != null) {
                servers.clear();

                Intent serverIntent = getActivity().getIntent();
                // Setting the class loader lets the Server parcelables in the extras be read back.
                serverIntent.setExtrasClassLoader(Server.class.getClassLoader());
                List<Server> list = serverIntent.getParcelableArrayListExtra("allServerArray");

                if (list != null && list.size() > 0) {
                    for (Server server : list) {
                        // The type must equal "premium server" exactly. For example, four premium
                        // and six free entries leave four rows.
                        if (server.getType().equals("premium server")) {
                            servers.add(server);
                        }
                    }
                }
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        serverList.setLayoutManager(layoutManager);
        serverList.addItemDecoration(new DividerItemDecoration(serverList.getContext(), DividerItemDecoration.VERTICAL));

        // "serverNow" is read once when the adapter is constructed, so the location mark reflects
        // the stored value as of this call.
        adapter = new ServerListAdapter(getActivity(), servers);
        serverList.setAdapter(adapter);

        adapter.setOnServerSelectedListener(new ServerListAdapter.OnServerSelectedListener() {
            @Override
            public void onServerSelected(final String serverId) {

                if (getActivity() != null) {
                    // Without a stored "serverNow" both stay empty, so any non-empty serverId
                    // counts as different from the current one.
                    String configCurrentId = "";
                    String serverName = "";
                    String json = prefs.getString("serverNow", "");
                    if (json.length() > 0) {
                        Type type = new TypeToken<List<Server>>() {
                        }.getType();
                        List<Server> currentArrayList = gson.fromJson(json, type);
                        configCurrentId = currentArrayList.get(currentArrayList.size() - 1).getConfigFile();
                        // The dialog names the country of the first server whose config file
                        // matches the tap. With no match, the name is empty.
                        for (int i = 0; i < servers.size(); i++) {
                            if (servers.get(i).getConfigFile().equals(serverId)) {
                                serverName = servers.get(i).getCountry();
                                break;
                            }
                        }
                    }
                    // Asks only when a connection is active (App.connected) and the choice differs from
                    // the current server; picking the same server returns straight away.
                    if (App.connected&&!serverId.equals(configCurrentId)){

                        // connected to another server: ask before switching
                        AlertDialog info = new AlertDialog.Builder(getActivity()).create();
                        info.setMessage("You are being connected, change current location to " + serverName + "?");
                        // The dialog cannot be cancelled by back or an outside tap; only its two
                        // buttons close it.
                        info.setCancelable(false);
                        info.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();

                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("serverConfigCurrent", serverId);
                                // The caller reads the choice from "serverConfigCurrent".
                                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                                // The result is in place before onBackPressed leaves the screen.
                                getActivity().onBackPressed();
                            }
                        });
                        info.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel only closes the dialog. No result is set, and the list
                                // stays open.
                                dialog.dismiss();
                            }
                        });
                        // The dialog is not shown once the activity is finishing, because its
                        // window may already be gone.
                        if(getActivity() != null && !getActivity().isFinishing()) {
                            info.show();
                        }
                    }else {
                        // return the selection without asking
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("serverConfigCurrent", serverId);
                        // getActivity is checked before each call, so nothing happens if the
                        // fragment has been detached.
                        if (getActivity() != null) getActivity().setResult(Activity.RESULT_OK, returnIntent);
                        if (getActivity() != null) getActivity().onBackPressed();
                    }
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_fragment_2, container, false);
        serverList = rootView.findViewById(R.id.recycler_view_premium);
        // serverList must exist before loadPremiumServers runs, because that method attaches the
        // layout manager, the divider and the adapter to it.
        loadPremiumServers();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    }
}
