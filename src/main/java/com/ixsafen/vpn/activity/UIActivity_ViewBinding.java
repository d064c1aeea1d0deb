/*
 * Binds UIActivity's view fields by id from the source view. Each lookup fails at once if the id
 * is missing or the view has another type. The connect view's clicks are routed to
 * onConnectBtnClick through a debouncing listener. unbind may run only once: it nulls the target,
 * every bound field and the click listener, so no view is reached through the activity afterwards.
 */
package com.ixsafen.vpn.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.ixsafen.vpn.R;
import com.victor.loading.rotate.RotateLoading;

/**
 * Binds UIActivity's view fields and the connect button's click from the given root view, and
 * clears them all again in unbind.
 */
public class UIActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private UIActivity target;

  /**
   * Kept apart from target.connectButton, so unbind can still detach the listener after that field
   * is nulled.
   */
  private View connectBtnView;

  public UIActivity_ViewBinding(final UIActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the view is absent or of the
    // wrong class.
    target.spinKitView = Utils.findRequiredViewAsType(source, R.id.spin_kit_view, "field 'spinKitView'", SpinKitView.class);
    target.premiumButton = Utils.findRequiredViewAsType(source, R.id.premium_button, "field 'premiumButton'", CardView.class);
    target.regionChooserCard = Utils.findRequiredViewAsType(source, R.id.region_chooser_card, "field 'regionChooserCard'", LinearLayout.class);
    target.startStopTv = Utils.findRequiredViewAsType(source, R.id.start_stop_tv, "field 'startStopTv'", TextView.class);
    // The view under connect_btn_text_view is bound as an ImageView, and it is also the view that
    // receives the connect clicks below.
    target.connectButton = Utils.findRequiredViewAsType(source, R.id.connect_btn_text_view, "field 'connectButton'", ImageView.class);
    target.connectionStateTextView = Utils.findRequiredViewAsType(source, R.id.connection_state_text_view, "field 'connectionStateTextView'", TextView.class);
    target.uploadStats = Utils.findRequiredViewAsType(source, R.id.upload_stats, "field 'uploadStats'", TextView.class);
    target.downloadStats = Utils.findRequiredViewAsType(source, R.id.download_stats, "field 'downloadStats'", TextView.class);
    target.timerTextView = Utils.findRequiredViewAsType(source, R.id.timer_text_view, "field 'timerTextView'", TextView.class);
    target.rotateLoading = Utils.findRequiredViewAsType(source, R.id.rotate_loading, "field 'rotateLoading'", RotateLoading.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.menuButton = Utils.findRequiredViewAsType(source, R.id.menu_button, "field 'menuButton'", CardView.class);
    target.tvCountryCard = Utils.findRequiredViewAsType(source, R.id.tv_country_card, "field 'tvCountryCard'", TextView.class);
    target.ivFlagCard = Utils.findRequiredViewAsType(source, R.id.iv_flag_card, "field 'ivFlagCard'", ImageView.class);
    target.haloRing = Utils.findRequiredViewAsType(source, R.id.halo_ring, "field 'haloRing'", ImageView.class);
    // Taken after the lookup, so the listener sits on exactly the view bound to connectButton.
    connectBtnView = target.connectButton;
    // The debouncing listener folds rapid repeated taps into one call, so one burst of taps does
    // not start two connects.
    connectBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UIActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinKitView = null;
    target.premiumButton = null;
    target.regionChooserCard = null;
    target.startStopTv = null;
    target.connectButton = null;
    target.connectionStateTextView = null;
    target.uploadStats = null;
    target.downloadStats = null;
    target.timerTextView = null;
    target.rotateLoading = null;
    target.title = null;
    target.menuButton = null;
    target.tvCountryCard = null;
    target.ivFlagCard = null;
    target.haloRing = null;

    // Removing the listener drops the closure that refers back to the activity.
    connectBtnView.setOnClickListener(null);
    connectBtnView = null;
  }
}
