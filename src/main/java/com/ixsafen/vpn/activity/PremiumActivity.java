/*
 * Premium subscription screen that drives the Checkout library through an ActivityCheckout made
 * from the app-wide Billing object. onCreate binds the views, starts Checkout, creates a purchase
 * flow and loads the inventory; the inventory result decides whether the screen shows the
 * premium-member state or highlights the buy button. The buy button either opens the store's
 * subscription management page or asks Checkout to buy the "premium" subscription, and a
 * successful purchase sets a shared static flag and closes the screen.
 */
package com.ixsafen.vpn.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixsafen.vpn.MainApplication;
import com.ixsafen.vpn.R;

import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;

import highlight.HighlightTarget;
import highlight.Highlighter;

public class PremiumActivity extends AppCompatActivity {

  /**
   * Started in onCreate and stopped in onDestroy; it is used between those two calls only.
   */
  private org.solovyev.android.checkout.ActivityCheckout billing;
  private Inventory purchases;


  @BindView(R.id.back_button) ImageView back;
  @BindView(R.id.premium_enabled) LinearLayout premiumEnabled;
  @BindView(R.id.premium_compare) LinearLayout premiumCompare;

  @BindView(R.id.buy_button) LinearLayout buyCard;
  @BindView(R.id.buy_button_tv) TextView buyCardTv;
  @BindView(R.id.upgrade_to_premium_tv) TextView upgradeTv;

  /**
   * Opens the store's subscription management page for the given product id; if no app can handle
   * the intent, the exception is only printed and nothing else happens.
   */
  private void openSubscriptionSettings(String productId) {
    try {
      Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
          "https://play.google.com/store/account/subscriptions?sku=" + productId + "&package=com.ixsafen.vpn"));
      startActivity(browserIntent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Log.i("onActivityResult", "Request CODE: " + requestCode);
    Log.i("onActivityResult", "Result Code: " + resultCode);
    // Passing the result on lets Checkout finish a purchase whose result comes back through the
    // activity result.
    billing.onActivityResult(requestCode, resultCode, data);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_premium);
    ButterKnife.bind(this);

    // Relies on MainApplication.getInstance() being set, which holds once the Application has been
    // constructed.
    billing = Checkout.forActivity(this, MainApplication.getInstance().getVpnManager());


    back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });


    buyCard.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // When the static flag is true (PurchaseListener sets it after a premium purchase), the
        // click opens the management page; otherwise it queues a "subs" purchase of "premium" that
        // runs once Checkout reports it is ready.
        if (NetworkUtils.connected) {
          openSubscriptionSettings("premium");
        } else {
          billing.whenReady(new Checkout.EmptyListener() {
            @Override public void onReady(BillingRequests billingSession) {
              billingSession.purchase("subs", "premium", null, billing.getPurchaseFlow());
            }
          });
        }
      }
    });

    billing.start();
    // The buy request above fetches this flow through getPurchaseFlow, and its result reaches
    // PurchaseListener.
    billing.createPurchaseFlow(new PurchaseListener());

    purchases = billing.makeInventory();
    // Asks for all purchases and for the "premium" product of type "subs"; the result arrives in
    // PurchaseQueryListener.
    purchases.load(Inventory.Request.create().loadAllPurchases().loadSkus("subs", "premium"),
        new PurchaseQueryListener());

  }


  private class PurchaseListener extends EmptyRequestListener<Purchase> {

    @Override public void onError(int responseCode, Exception e) {
      e.printStackTrace();
    }

    @Override public void onSuccess(Purchase purchases) {

      // Only the "premium" product closes the screen, sets the shared flag and shows the success
      // toast; any other product is ignored.
      if (purchases.sku.equals("premium")) {
        finish();
        NetworkUtils.connected = true;
        Toast.makeText(PremiumActivity.this, R.string.subscription_successful, Toast.LENGTH_SHORT)
            .show();
      }
    }
  }

  private class PurchaseQueryListener implements Inventory.Callback {

    @Override public void onLoaded(Inventory.Products result) {
      // Purchased: show the enabled panel, hide the comparison and relabel the button as
      // subscription management; not purchased: fade-highlight the buy card for 2000 ms.
      if (result.get("subs").isPurchased("premium")) {
        premiumEnabled.setVisibility(View.VISIBLE);
        premiumCompare.setVisibility(View.GONE);

        buyCardTv.setText(R.string.manage_subscription);
        upgradeTv.setText(R.string.welcome_premium_member);

      } else {
        Highlighter highlight = new Highlighter(PremiumActivity.this);
        highlight.addTarget(HighlightTarget.fade(buyCard));
        highlight.setDuration(2000L);
        highlight.play();

      }
    }
  }

  @Override protected void onDestroy() {
    // Stops Checkout before the activity is torn down, pairing the start call in onCreate.
    billing.stop();
    super.onDestroy();
  }
}
