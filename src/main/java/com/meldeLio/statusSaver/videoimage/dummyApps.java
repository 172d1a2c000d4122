/*
 * Shows a launch screen with a banner ad, a grid of three promoted apps and a button that leads to
 * HomeScrAct. onCreate calls loadfbAd first, so the interstitial is already loading when the
 * button is tapped. If it has loaded, a three-second progress dialog is shown and then the ad; its
 * dismissal callback finishes this activity and starts HomeScrAct. If not, the button goes there
 * at once. Grid taps and the exit dialog's rate button open a store details page, trying the
 * market scheme first and the web URL when no app handles it. isResumed, set by onPause and
 * onResume, stops the delayed ad from showing while the activity is in the background.
 */
package com.meldeLio.statusSaver.videoimage;

import Adapter.AdLinksGridAdapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.meldeLio.statusSaver.videoimage.data.AdGridItem;

public class dummyApps extends AppCompatActivity {

    private GridView adsGrid;
    private Button startHomeButton;

    private Dialog exitDialog;
    private AdGridItem[] adItems ;
    //fb ads
    AdView adView;
    /**
     * Created in loadfbAd at the start of onCreate, before the button listener exists, so the
     * listener can call isAdLoaded on it without a null check.
     */
    InterstitialAd interstitialAd;
    /**
     * Starts true because onResume follows onCreate; read only by showFbAd.
     */
    boolean isResumed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_home);

        //fb ads
        loadfbAd();
        adView = new AdView(this, this.getResources().getString(R.string.fb_banner_adid), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        adsGrid = findViewById(R.id.ads_grid);
        startHomeButton = findViewById(R.id.start_home_activity_btn);
        // The click handler indexes this array by grid position, so the adapter has to show
        // entries in array order for a tap to open the matching listing.
        adItems = new AdGridItem[]{
                new AdGridItem(R.drawable.status_ad,"Statuses 2019","com.statuses.whatsstatus.statusesforwhatsapp"),
                new AdGridItem(R.drawable.stickers_ad,"Stickers for Whatsapp","com.stickers.createyourownstickers"),
                new AdGridItem(R.drawable.urdu_sticker_ad,"Urdu Stickers for whatsapp","com.stickers.whatsappusrdustickers"),
        };
        //handle button
        startHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an ad ready, navigation waits for onInterstitialDismissed; otherwise finish
                // drops this screen from the back stack, so Back from HomeScrAct does not return
                // here.
                if(interstitialAd.isAdLoaded()){
                    showDialog();
                }else{
                    finish();
                    startActivity(new Intent(dummyApps.this,HomeScrAct.class));
                }
            }
        });
        AdLinksGridAdapter adLinksGridAdapter = new AdLinksGridAdapter(this,R.layout.grid_item_layout,adItems);
        adsGrid.setAdapter(adLinksGridAdapter);
        adsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                try {
                    // NO_HISTORY keeps the store page out of the history once the user leaves it,
                    // and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + adItems[pos].getAdLink())).addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
                } catch (ActivityNotFoundException anfe) {
                    // Reached when nothing handles the market scheme; the same package id is sent
                    // to the web listing instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + adItems[pos].getAdLink())).addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back never finishes this activity directly; each press builds and shows a new exit
        // dialog, and the field holds the latest one so its close button cancels that one.
        exitDialog = new Dialog(this);
        exitDialog.setContentView(R.layout.custom_dialog_layout);
        Button exitBtn = exitDialog.findViewById(R.id.exit_app_btn);
        Button closeDialogBtn = exitDialog.findViewById(R.id.close_dialog_btn);
        ImageView rateBtn = exitDialog.findViewById(R.id.rate_button);

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // System.exit ends the whole process, not only this activity.
                System.exit(0);
            }
        });
        closeDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
            }
        });
        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getPackageName makes this open the listing of this app itself, unlike the
                    // grid, which uses each item's own package id.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
                }
            }
        });
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The null checks cover the case where onCreate stopped before creating both ad objects.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }



    public void showDialog(){
        // The dialog cannot be cancelled, so the user waits the full 3000 ms until the Handler,
        // running on the thread that created it, dismisses it and calls showFbAd.
        final ProgressDialog progressDialog =new ProgressDialog(dummyApps.this);
        progressDialog.setMessage("Ad is Loading...!");
        progressDialog.setCancelable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                showFbAd();
            }
        }, 3000);
        progressDialog.show();

    }

    public void loadfbAd(){
        // Only the dismissal callback does anything, so a failed load leaves isAdLoaded false and
        // the button falls back to opening HomeScrAct directly.
        interstitialAd = new InterstitialAd(this, this.getResources().getString(R.string.fb_interstitial_adid));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                finish();
                startActivity(new Intent(dummyApps.this,HomeScrAct.class));
            }
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        interstitialAd.loadAd();
    }

    public void showFbAd(){
        // When the activity is paused the ad is skipped and nothing navigates, because only the
        // dismissal callback starts HomeScrAct; the ad stays loaded, so tapping the button again
        // repeats the dialog and the show.
        if (isResumed){
            interstitialAd.show();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }
}
