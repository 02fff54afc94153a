/*
 * Lists Server entries with a flag or lightning symbol, the country and a ping or info line. The
 * row that matches the last server stored under the "serverNow" preference gets a location icon.
 * The constructor reads that preference only once, so the mark shows the stored value at
 * construction and a later change needs a new adapter. A row tap passes that server's config file
 * name to the OnServerSelectedListener given through setOnServerSelectedListener. The click
 * handler calls the listener directly, so it has to be set before rows can be tapped.
 */
package ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.belrofen.insurance.util.AppConfig;
import com.belrofen.insurance.util.CryptoUtils;
import com.vpn.ui.model.Server;
import com.vpnantiblokir.thundervpn.unblockwebsitesites.R;

import java.lang.reflect.Type;
import java.util.List;

public class ServerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<Server> servers;
    private OnServerSelectedListener listener;

    // last entry of the stored "serverNow" list, marked in the list
    private String selectedId;
    /**
     * selectedCountry and selectedInfo come from the same last entry as selectedId, and a row is
     * marked only when its config file, country and info all match these three values.
     */
    private String selectedCountry;
    private String selectedInfo;

    public ServerListAdapter(Context context, List<Server> servers) {

        this.context = context;
        inflater = LayoutInflater.from(context);

        this.servers = servers;
        // The listener stays null until setOnServerSelectedListener is called.
        this.listener = null;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = prefs.getString("serverNow", "");
        // When the value is absent or empty, the three selected fields stay null. equals(null) is
        // false for every row, so no row is marked.
        if(json != null && json.length()>0) {
            Type type = new TypeToken<List<Server>>() {
            }.getType();
            List<Server> list = gson.fromJson(json, type);
            // The last element is taken as the current server. For example, a stored list of three
            // entries uses the entry at index 2.
            selectedId = list.get(list.size() - 1).getConfigFile();
            selectedCountry = list.get(list.size() - 1).getCountry();
            selectedInfo = list.get(list.size() - 1).getInfo();
        }
    }

    @Override
    public int getItemCount() {
        return servers == null ? 0 : servers.size();
    }

    public void setOnServerSelectedListener(OnServerSelectedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_server, parent, false);
        return new ServerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recycling is turned off for every bound holder. The location icon is set only for the
        // matching row and the flag view is only ever hidden, never shown again, so a reused
        // holder would otherwise carry both onto another row.
        holder.setIsRecyclable(false);
        final ServerViewHolder viewHolder = (ServerViewHolder) holder;

        if (servers.get(position).getConfigFile().equals(selectedId)&&
                servers.get(position).getCountry().equals(selectedCountry)&&
                servers.get(position).getInfo().equals(selectedInfo))
        {
            viewHolder.locationIcon.setImageResource(R.drawable.ic_location);
        }

        String flag = "";

        // A row whose country equals the fastest-server label shows the lightning symbol. Any
        // other row gets a flag built from its country code.
        if(servers.get(position).getCountry().equals(AppConfig.fastestServerLabel))
        {
            flag = CryptoUtils.lightningSymbol();
        }
        else flag = CryptoUtils.countryCodeToFlagEmoji(servers.get(position).getCountryCode());

        // An empty flag string hides the flag view entirely instead of leaving a blank space.
        if(flag.length()<1)viewHolder.flagView.setVisibility(View.GONE);
        else viewHolder.flagView.setText(flag);
        viewHolder.countryView.setText(servers.get(position).getCountry());

        String info = servers.get(position).getInfo();
        // There are three cases. Empty info shows only the ping through format_ping_only. Info
        // equal to the recommended label is shown alone, with no ping. Any other info is combined
        // with the ping through format_info_ping.
        if(info.length()<1) {
            viewHolder.infoView.setText(context.getString(R.string.format_ping_only, servers.get(position).getPing()));
        }
        else {
            if (servers.get(position).getInfo().equals(AppConfig.recommendedServerLabel)) {
                viewHolder.infoView.setText(AppConfig.recommendedServerLabel);
            } else {
                viewHolder.infoView.setText(context.getString(R.string.format_info_ping, info, servers.get(position).getPing()));
            }
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server is looked up at the click-time adapter position, so the config file
                // passed on belongs to the row as it stands when tapped.
                listener.onServerSelected(servers.get(viewHolder.getAdapterPosition()).getConfigFile());
            }
        });

    }

    private class ServerViewHolder extends RecyclerView.ViewHolder {

        /**
         * This field shadows ViewHolder's own itemView, and both refer to the same inflated row
         * view.
         */
        View itemView;
        TextView flagView;
        TextView countryView;
        TextView infoView;
        ImageView locationIcon;

        ServerViewHolder(View view) {
            super(view);
            itemView = view;
            flagView = view.findViewById(R.id.txtFlagIcon);
            countryView = view.findViewById(R.id.txtServerCountry);
            infoView = view.findViewById(R.id.txtServerInfo);
            locationIcon = view.findViewById(R.id.imgServerLocation);
        }
    }

    public interface OnServerSelectedListener
    {
        /**
         * configServerFile is the tapped server's getConfigFile value. The server fragments
         * compare it with the last "serverNow" entry.
         */
        void onServerSelected(String configServerFile);
    }
}
