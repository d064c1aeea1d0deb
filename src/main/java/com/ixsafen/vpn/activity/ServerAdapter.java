/*
 * Fills rows from a RegionItem list and decides what a tap does. Unlocked codes come from the keys
 * unlocked_country_1 to unlocked_country_3 in the "logicpref" preferences. They are read at
 * construction and again on refresh. An allowed tap hands the country code to the StringCallback,
 * then tells the selected listener. Any other tap starts ShareActivity with the code and the flag
 * drawable name.
 */
package com.ixsafen.vpn.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsafen.vpn.R;
import com.ixsafen.vpn.format.ByteFormatter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of ServerActivity. A free region, a premium one unlocked in a "logicpref" slot, or any
 * region for a subscriber is chosen at once; a locked premium region opens ShareActivity.
 */
public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.ViewHolder> {

    public interface OnServerSelectedListener {
        void onServerChosen();
    }

    private final List<RegionItem> items;
    private final Context context;
    private final ByteFormatter.StringCallback listener;
    private final OnServerSelectedListener selectedListener;
    private final SharedPreferences prefs;
    /**
     * Holds country codes usable without premium; empty slots put "none" here.
     */
    private final Set<String> unlocked = new HashSet<>();

    public ServerAdapter(List<RegionItem> items, Context context, ByteFormatter.StringCallback listener,
                         OnServerSelectedListener selectedListener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.selectedListener = selectedListener;
        prefs = context.getSharedPreferences("logicpref", Context.MODE_PRIVATE);
        // Read once here; later changes to the slots show up only after refresh.
        readUnlocked();
    }

    /**
     * Re-reads the unlock slots, so a region shared for since the list was built is free now.
     */
    public void refresh() {
        readUnlocked();
        notifyDataSetChanged();
    }

    private void readUnlocked() {
        // Clearing first matters: if slot 1 changes from "de" to "jp", "de" would otherwise stay
        // unlocked.
        unlocked.clear();
        for (int i = 1; i <= 3; i++) {
            // Missing keys give "none", and the set folds duplicates, so two empty slots and one
            // "jp" yield {"none", "jp"}.
            unlocked.add(prefs.getString("unlocked_country_" + i, "none"));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_server, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RegionItem item = items.get(position);
        // The drawable name is the lowercased code, so "FR" looks up drawable "fr"; getIdentifier
        // returns 0 when no such drawable exists.
        final String flag = item.countryCode.toLowerCase();
        holder.flag.setImageResource(context.getResources().getIdentifier(flag, "drawable", context.getPackageName()));
        holder.name.setText(item.name);
        holder.premium.setText(item.premium ? R.string.premium : R.string.free);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: free, unlocked slot, then the premium flag. The code is
                // handed over before onServerChosen, so the choice is already stored when the
                // listener reacts.
                if (!item.premium || unlocked.contains(item.countryCode) || NetworkUtils.connected) {
                    listener.onResult(item.countryCode);
                    selectedListener.onServerChosen();
                } else {
                    Intent intent = new Intent(context, ShareActivity.class);
                    intent.putExtra("country", item.countryCode);
                    // The same lowercase drawable name goes along with the raw code.
                    intent.putExtra("flag", flag);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView flag;
        final TextView name;
        final TextView premium;

        ViewHolder(View view) {
            super(view);
            flag = view.findViewById(R.id.server_flag);
            name = view.findViewById(R.id.server_name);
            premium = view.findViewById(R.id.server_premium);
        }
    }
}
