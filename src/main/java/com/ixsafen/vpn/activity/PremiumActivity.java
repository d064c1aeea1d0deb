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

import org.b.a.a.ag;
import org.b.a.a.h;
import org.b.a.a.n;
import org.b.a.a.s;
import org.b.a.a.x;

public class PremiumActivity extends AppCompatActivity {

  private org.b.a.a.a_2 billing;
  private x purchases;


  @BindView(R.id.back) ImageView back;
  @BindView(R.id.premiumEnabled) LinearLayout premiumEnabled;
  @BindView(R.id.premiumCompare) LinearLayout premiumCompare;

  @BindView(R.id.buyCard) LinearLayout buyCard;
  @BindView(R.id.buyCardTv) TextView buyCardTv;
  @BindView(R.id.upgradeTv) TextView upgradeTv;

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
    // Forwards every activity result to billing so a purchase flow started here can complete.
    billing.a(requestCode, resultCode, data);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_premium);
    ButterKnife.bind(this);

    billing = n.a(this, MainApplication.getInstance().getVpnManager());


    back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });


    buyCard.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // NetworkUtils.connected is set after a premium purchase, so a subscriber gets the
        // subscription page instead of a second purchase.
        if (NetworkUtils.connected) {
          openSubscriptionSettings("premium");
        } else {
          billing.b(new n.a_2() {
            @Override public void a(h billingSession) {
              billingSession.a("subs", "premium", null, billing.e());
            }
          });
        }
      }
    });

    billing.b();
    billing.a(new PurchaseListener());

    // The query result decides the layout: member view if subscribed, otherwise the buy card is
    // highlighted.
    purchases = billing.c();
    purchases.a(x.d_2.b().c().a("subs", "premium"),
        new PurchaseQueryListener());

  }


  private class PurchaseListener extends s<ag> {

    @Override public void a(int responseCode, Exception e) {
      e.printStackTrace();
    }

    @Override public void a(ag purchases) {

      // Only the premium product closes the screen and sets the flag that routes the buy card to
      // subscription management.
      if (purchases.a.equals("premium")) {
        finish();
        NetworkUtils.connected = true;
        Toast.makeText(PremiumActivity.this, R.string.subscription_successful, Toast.LENGTH_SHORT)
            .show();
      }
    }
  }

  private class PurchaseQueryListener implements x.a_2 {

    @Override public void a(x.c_2 result) {
      if (result.a("subs").a("premium")) {
        premiumEnabled.setVisibility(View.VISIBLE);
        premiumCompare.setVisibility(View.GONE);

        buyCardTv.setText(R.string.manage_subscription);
        upgradeTv.setText(R.string.welcome_premium_member);

      } else {
        f.a.c_2 highlight = new f.a.c_2(PremiumActivity.this);
        highlight.a(f.a.b_2.a(buyCard));
        highlight.a(2000L);
        highlight.a();

      }
    }
  }

  @Override protected void onDestroy() {
    billing.d();
    super.onDestroy();
  }
}
