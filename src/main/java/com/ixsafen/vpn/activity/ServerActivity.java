/*
 * Shows a list of regions handed in by the caller and closes as soon as one is chosen. onCreate
 * reads the list from the intent, binds the RecyclerView and gives the items to a ServerAdapter,
 * which reports back through onServerChosen. Fade animations play both when the screen opens and
 * when it closes.
 */
package com.ixsafen.vpn.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixsafen.vpn.R;

import java.util.ArrayList;

public class ServerActivity extends AppCompatActivity implements ServerAdapter.OnServerSelectedListener{

    ArrayList<RegionItem> items;
    @BindView(R.id.server_list)
    RecyclerView serverRecyclerView;
    ServerAdapter adapter;

    @Override
    public void onServerChosen() {
     finish();
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout );
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout );
        setContentView(R.layout.activity_server);
        // Binding has to follow setContentView, because the views are looked up in the layout set
        // there.
        ButterKnife.bind(this);

        items = getIntent().getParcelableArrayListExtra("list");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        serverRecyclerView.setLayoutManager(layoutManager);

        adapter = new ServerAdapter(items, this,UIActivity.serverListener,this);
        serverRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the foreground. The adapter already exists then, because
        // onCreate always runs before onResume.
        adapter.refresh();
    }
}
