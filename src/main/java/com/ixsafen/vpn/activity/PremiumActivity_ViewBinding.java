/*
 * Connects six view fields of a PremiumActivity to the views in its layout, and clears them again
 * later. The constructor looks up each view by id under the given root view and casts it to the
 * field's type. unbind drops those references, and it can run only once per binding.
 */
package com.ixsafen.vpn.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsafen.vpn.R;

public class PremiumActivity_ViewBinding implements Unbinder {
  private PremiumActivity target;

  /**
   * Each lookup throws if the id is absent or the view has a different type, so removing or
   * retyping one of these ids in the layout makes binding fail when the activity starts.
   */
  public PremiumActivity_ViewBinding(PremiumActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back'", ImageView.class);
    target.buyCard = Utils.findRequiredViewAsType(source, R.id.buy_button, "field 'buyCard'", LinearLayout.class);
    target.buyCardTv = Utils.findRequiredViewAsType(source, R.id.buy_button_tv, "field 'buyCardTv'", TextView.class);
    target.premiumCompare = Utils.findRequiredViewAsType(source, R.id.premium_compare, "field 'premiumCompare'", LinearLayout.class);
    target.upgradeTv = Utils.findRequiredViewAsType(source, R.id.upgrade_to_premium_tv, "field 'upgradeTv'", TextView.class);
    target.premiumEnabled = Utils.findRequiredViewAsType(source, R.id.premium_enabled, "field 'premiumEnabled'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PremiumActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call stops here with an
    // exception instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.buyCard = null;
    target.buyCardTv = null;
    target.premiumCompare = null;
    target.upgradeTv = null;
    target.premiumEnabled = null;
  }
}
