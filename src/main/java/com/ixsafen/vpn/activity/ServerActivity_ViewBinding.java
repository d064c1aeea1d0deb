/*
 * Binds the server list RecyclerView of a ServerActivity by id and nulls it again on unbind. A
 * second unbind throws, because the target has already been cleared.
 */
package com.ixsafen.vpn.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsafen.vpn.R;

public class ServerActivity_ViewBinding implements Unbinder {
  private ServerActivity target;

  public ServerActivity_ViewBinding(ServerActivity target, View source) {
    this.target = target;

    target.serverRecyclerView = Utils.findRequiredViewAsType(source, R.id.server_list, "field 'serverRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ServerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serverRecyclerView = null;
  }
}
