/*
 * Shows one row per AppInfo with its icon, name and a switch, and reports switch taps to an
 * AppSwitchListener by adapter position. The switch shows the inverse of isSelected, so a selected
 * app appears switched off. The adapter never changes the list itself: a tap flips the switch on
 * screen, but each bind sets it again from isSelected, so the new state lasts only if the
 * listener's owner updates the AppInfo.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vpn.ui.model.AppInfo;

import com.vpnantiblokir.thundervpn.unblockwebsitesites.R;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<AppInfo> apps;
    private AppListAdapter.AppSwitchListener listener;

    public AppListAdapter(Context context, List<AppInfo> apps, AppListAdapter.AppSwitchListener listener) {
        inflater = LayoutInflater.from(context);

        this.apps = apps;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not reached before a list is
        // supplied.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_app, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final AppViewHolder viewHolder = (AppViewHolder) holder;
        viewHolder.iconView.setImageDrawable(apps.get(position).getIcon());
        viewHolder.nameView.setText(apps.get(position).getAppName());
        // the switch is on while the app is not disabled
        viewHolder.toggle.setChecked(!apps.get(position).isSelected());

        // A new click listener is set on every bind and replaces the one left on a recycled row,
        // so a tap always reports the row the holder now shows.
        viewHolder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind time, so
                // it follows rows that moved since binding.
                listener.onAppToggled(viewHolder.getAdapterPosition());
            }
        });

    }

    private class AppViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView iconView;

        Switch toggle;

        AppViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.appName);
            iconView = view.findViewById(R.id.appIcon);
            toggle = view.findViewById(R.id.appSwitch);
        }
    }

    public interface AppSwitchListener
    {
        /**
         * position is the value of getAdapterPosition at tap time, boxed to Integer.
         */
        void onAppToggled(Integer position);
    }
}
