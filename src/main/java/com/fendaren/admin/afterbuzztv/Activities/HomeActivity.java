/*
 * Runs the main screen: a bar of four tabs that swap a fragment into R.id.container, plus share,
 * contact and rate buttons. Each tab shows its own indicator view, hides the other three and greys
 * all three action icons. It then clears the fragment back stack and replaces the container
 * without adding to the stack. Each action button highlights its own icon, greys the other two and
 * hides all four indicators. Contact replaces the container with ContactUs, while share and rate
 * leave the current fragment in place and hand off to another app. The screen starts on the
 * discover tab with HomeFragmentNew.
 */
package com.fendaren.admin.afterbuzztv.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fendaren.admin.afterbuzztv.Fragments.ContactUs;
import com.fendaren.admin.afterbuzztv.Fragments.HomeFragmentNew;
import com.fendaren.admin.afterbuzztv.Fragments.MyShow;
import com.fendaren.admin.afterbuzztv.Fragments.OptionFragment;
import com.fendaren.admin.afterbuzztv.Fragments.SearchFragment;
import com.fendaren.admin.afterbuzztv.Helper.Constant;
import com.fendaren.admin.afterbuzztv.R;

/**
 * The activity itself handles the four tab buttons through onClick; share, contact and rate use
 * their own anonymous listeners.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout contactUs, rateUs, shareWith, settingOption, discover, myShows, searchMusic;
    Constant globalData = Constant.getInstance();
    /**
     * Holds whichever fragment was most recently placed in the container.
     */
    Fragment fragment;
    FragmentManager fragmentManager;
    /**
     * Indicator views under the four tabs; exactly one is VISIBLE after a tab click, and none
     * after an action button.
     */
    View settingOptionView, searchMusicView, myShowsView, discoverView;

    /**
     * Action icons, each toggled between a blue (active) and a grey drawable.
     */
    ImageView shareImage, contactIcon, rateIcon;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The same manager getSupportFragmentManager returns, so the tab code can use either name
        // interchangeably.
        fragmentManager = getSupportFragmentManager();

        settingOptionView = findViewById(R.id.settingOptionView);
        searchMusicView = findViewById(R.id.searchMusicView);
        myShowsView = findViewById(R.id.myShowsView);
        discoverView = findViewById(R.id.discoverView);

        settingOption = (LinearLayout) findViewById(R.id.settingOption);
        settingOption.setOnClickListener(this);
        discover = (LinearLayout) findViewById(R.id.discover);
        discover.setOnClickListener(this);
        myShows = (LinearLayout) findViewById(R.id.myShows);
        myShows.setOnClickListener(this);
        searchMusic = (LinearLayout) findViewById(R.id.searchMusic);
        searchMusic.setOnClickListener(this);

        shareImage = (ImageView) findViewById(R.id.shareImage);
        contactIcon = (ImageView) findViewById(R.id.contactIcon);
        rateIcon = (ImageView) findViewById(R.id.rateIcon);

        shareWith = (LinearLayout) findViewById(R.id.shareWith);
        shareWith.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage.setImageResource(R.drawable.blueshare);
                contactIcon.setImageResource(R.drawable.greyenvolpone);
                rateIcon.setImageResource(R.drawable.greystar);
                // The tab indicators are hidden even though the current fragment stays on screen,
                // since sharing opens another app.
                settingOptionView.setVisibility(View.INVISIBLE);
                searchMusicView.setVisibility(View.INVISIBLE);
                myShowsView.setVisibility(View.INVISIBLE);
                discoverView.setVisibility(View.INVISIBLE);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "http://www.showsite.example");
                // A chooser lets the user pick a target app each time instead of reusing a default
                // handler.
                startActivity(Intent.createChooser(intent, getResources().getText(R.string.action_social_share)));
            }
        });
        contactUs = (LinearLayout) findViewById(R.id.contactUs);
        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactIcon.setImageResource(R.drawable.blueenvolope);
                rateIcon.setImageResource(R.drawable.greystar);
                shareImage.setImageResource(R.drawable.greyshare);
                settingOptionView.setVisibility(View.INVISIBLE);
                searchMusicView.setVisibility(View.INVISIBLE);
                myShowsView.setVisibility(View.INVISIBLE);
                discoverView.setVisibility(View.INVISIBLE);
                // Unlike the tabs, this swap does not pop the back stack first, so any entries
                // pushed by the current fragment remain.
                fragment = new ContactUs();
                if (fragment != null) {
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                }
            }
        });
        rateUs = (LinearLayout) findViewById(R.id.rateUs);
        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateIcon.setImageResource(R.drawable.staricon);
                contactIcon.setImageResource(R.drawable.greyenvolpone);
                shareImage.setImageResource(R.drawable.greyshare);

                settingOptionView.setVisibility(View.INVISIBLE);
                searchMusicView.setVisibility(View.INVISIBLE);
                myShowsView.setVisibility(View.INVISIBLE);
                discoverView.setVisibility(View.INVISIBLE);
                // The store URL is built from the running app's package name, so it always points
                // at this app's own listing.
                final String appPackageName = getPackageName();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + appPackageName));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    // no store app installed, fall back to the browser
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        // Initial state matches the discover tab, but the other tabs' indicators are not
        // explicitly hidden here.
        discoverView.setVisibility(View.VISIBLE);
        fragment = new HomeFragmentNew();
        if (fragment != null) {
            // This runs on every onCreate, so a recreated activity also replaces whatever fragment
            // was restored with a new HomeFragmentNew.
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingOption:

                rateIcon.setImageResource(R.drawable.greystar);
                shareImage.setImageResource(R.drawable.greyshare);
                contactIcon.setImageResource(R.drawable.greyenvolpone);

                settingOptionView.setVisibility(View.VISIBLE);
                searchMusicView.setVisibility(View.INVISIBLE);
                myShowsView.setVisibility(View.INVISIBLE);
                discoverView.setVisibility(View.INVISIBLE);

                fragment = new OptionFragment();
                // Pops every back stack entry, so Back then leaves the activity instead of
                // returning to screens pushed inside the previous tab. The pop is queued before
                // the replace commit and runs first.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (fragment != null) {
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                }
                break;
            case R.id.discover:
                rateIcon.setImageResource(R.drawable.greystar);
                shareImage.setImageResource(R.drawable.greyshare);
                contactIcon.setImageResource(R.drawable.greyenvolpone);


                discoverView.setVisibility(View.VISIBLE);
                settingOptionView.setVisibility(View.INVISIBLE);
                searchMusicView.setVisibility(View.INVISIBLE);
                myShowsView.setVisibility(View.INVISIBLE);

                fragment = new HomeFragmentNew();
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (fragment != null) {
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                }
                break;
            case R.id.myShows:
                rateIcon.setImageResource(R.drawable.greystar);
                shareImage.setImageResource(R.drawable.greyshare);
                contactIcon.setImageResource(R.drawable.greyenvolpone);

                myShowsView.setVisibility(View.VISIBLE);
                discoverView.setVisibility(View.INVISIBLE);
                settingOptionView.setVisibility(View.INVISIBLE);
                searchMusicView.setVisibility(View.INVISIBLE);

                fragment = new MyShow();
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (fragment != null) {
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                }
                break;
            case R.id.searchMusic:
                rateIcon.setImageResource(R.drawable.greystar);
                shareImage.setImageResource(R.drawable.greyshare);
                contactIcon.setImageResource(R.drawable.greyenvolpone);
                // Empties the shared episode list that EpisodsList fills, so the search screen
                // starts with no leftover episodes.
                globalData.episodeLiseBeen.clear();
                searchMusicView.setVisibility(View.VISIBLE);
                myShowsView.setVisibility(View.INVISIBLE);
                discoverView.setVisibility(View.INVISIBLE);
                settingOptionView.setVisibility(View.INVISIBLE);

                fragment = new SearchFragment();
                // Same back stack reset as the other tabs.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (fragment != null) {
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                }
                break;
        }
    }
}
