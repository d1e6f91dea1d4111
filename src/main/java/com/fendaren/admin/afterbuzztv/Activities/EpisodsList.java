/*
 * Fetches and lists the episodes of one category from the server, sorted by the saved order
 * preference. The activity reads its inputs from the intent, posts a "get-term-posts" request,
 * and, when the reply reports success, copies each playlist entry into an EpisodeLiseBean. Those
 * beans go into the list held by the shared Constant singleton. That list backs a new
 * EpisodeAdapter, and a header showing the episode count and the category image is added above the
 * rows. Tapping a row passes its header-adjusted index to the adapter and redraws it.
 */
package com.fendaren.admin.afterbuzztv.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendaren.admin.afterbuzztv.Adapter.EpisodeAdapter;
import com.fendaren.admin.afterbuzztv.BeanCollection.EpisodeLiseBean;
import com.fendaren.admin.afterbuzztv.Helper.Constant;
import com.fendaren.admin.afterbuzztv.R;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.squareup.picasso.Picasso;
import com.zenbeto.vardhamanutilitylibrary.asynctasks.VUBaseAsyncTask;
import com.zenbeto.vardhamanutilitylibrary.asynctasks.VUIBaseAsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the episodes of one category. The intent supplies the title ("CatName"), the term id sent
 * to the server, and the header image URL ("episodeImage"). The list is fetched on every
 * create and is not kept across recreation.
 */
public class EpisodsList extends AppCompatActivity {
    LinearLayout ll_back;
    /**
     * Singleton shared across screens; its episodeLiseBeen list is also cleared by HomeActivity
     * when the search tab opens.
     */
    Constant globalData = Constant.getInstance();
    String CatName, TERM_ID, episodeImage;

    TextView headerText, totalEpisodes;
    ListView episodesList;
    /**
     * Built only inside the success callback, so it stays null until a successful reply has been
     * parsed.
     */
    EpisodeAdapter episodeAdapter;
    KenBurnsView episodesImages;

    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episods_list);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        CatName = getIntent().getStringExtra("CatName");
        TERM_ID = getIntent().getStringExtra("TERM_ID");
        episodeImage = getIntent().getStringExtra("episodeImage");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerText = (TextView) findViewById(R.id.header_text);
        headerText.setText(CatName);

        episodesList = (ListView) findViewById(R.id.episodeList);
        episodesList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops any scrolling parent from taking over the gesture, so vertical drags
                // scroll the list itself; returning false keeps the ListView's normal touch
                // handling.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        episodesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header view at position 0
                episodeAdapter.setVisibilityList(position-1);
                episodeAdapter.notifyDataSetChanged();
            }
        });
        setEpisodesList();
    }


    /**
     * Runs the request once from onCreate; the reply callback, not this method, builds the adapter
     * and header.
     */
    public void setEpisodesList() {
        String OrderType = null;
        try {
            Log.d("ValueIs", preferences.getString(globalData.ORDER_TYPE, "") + "");
            // An absent or empty preference becomes "ASC". For example, nothing saved gives "" and
            // then "ASC", while a saved "DESC" is sent unchanged. If the stored value is not a
            // String, getString throws, the catch below logs it, and OrderType stays null.
            OrderType = preferences.getString(globalData.ORDER_TYPE, "");
            if (OrderType.equalsIgnoreCase("")) {
                OrderType = "ASC";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Empties the shared list at once, so any other holder of it sees no stale episodes
            // while the request runs.
            globalData.episodeLiseBeen.clear();
            // Keys and values are paired by position: action=get-term-posts, term-id=TERM_ID,
            // orderby=OrderType.
            new VUBaseAsyncTask(EpisodsList.this, null, true, Constant.BaseURL, "POST",
                    new String[]{"action", "term-id", "orderby"}, new String[]{"get-term-posts", TERM_ID, OrderType}, new VUIBaseAsyncTask() {
                @Override
                public void onTaskCompleted(int successValue, JSONObject data) {
                    Log.e("", successValue + "");
                    // Only 1 counts as success; any other value shows the retry toast and leaves
                    // the screen without a list.
                    if (successValue == 1) {
                        try {
                            // Cleared again in the callback so entries are never appended to a
                            // previous result.
                            globalData.episodeLiseBeen.clear();
                            if (data != null) {
                                // getJSONArray throws if "playlist" is absent or not an array; the
                                // catch below only logs it, so no toast appears and no list is
                                // shown.
                                JSONArray responceData = data.getJSONArray("playlist");
                                JSONObject episodeObject;
                                ArrayList<String> allKey = new ArrayList<>();
                                for (int i = 0; i < responceData.length(); i++) {
                                    episodeObject = responceData.getJSONObject(i);
                                    EpisodeLiseBean listItem = new EpisodeLiseBean();
                                    // Key names are gathered per entry so each setter runs only
                                    // when its key is present; missing keys leave that bean field
                                    // at its default.
                                    allKey.clear();
                                    for (int j = 0; j < episodeObject.names().length(); j++) {
                                        allKey.add(episodeObject.names().getString(j));
                                    }
                                    if (allKey.contains("audio")) {
                                        listItem.setAudio(episodeObject.getString("audio"));
                                    }
                                    if (allKey.contains("post_id")) {
                                        listItem.setPost_id(episodeObject.getString("post_id"));
                                    }
                                    if (allKey.contains("post_image")) {
                                        listItem.setPost_image(episodeObject.getString("post_image"));
                                    }
                                    if (allKey.contains("post_name")) {
                                        listItem.setPost_name(episodeObject.getString("post_name"));
                                    }
                                    if (allKey.contains("short_description")) {
                                        listItem.setShort_description(episodeObject.getString("short_description"));
                                    }
                                    if (allKey.contains("youtube")) {
                                        listItem.setYoutube(episodeObject.getString("youtube"));
                                    }
                                    if (allKey.contains("duration")) {
                                        listItem.setDuration(episodeObject.getString("duration"));
                                    }
                                    globalData.episodeLiseBeen.add(listItem);
                                }
                                // A fresh adapter is built on every successful reply, wrapping the
                                // shared list directly rather than a copy.
                                episodeAdapter = new EpisodeAdapter(EpisodsList.this, globalData.episodeLiseBeen,CatName);
                                episodesList.setAdapter(episodeAdapter);


                                LayoutInflater inflater = getLayoutInflater();
                                // Inflating against the ListView with attachToRoot false gives the
                                // header list layout params without attaching it; addHeaderView
                                // attaches it below.
                                ViewGroup header = (ViewGroup)inflater.inflate(R.layout.header_image_view,
                                        episodesList, false);
                                episodesImages =(KenBurnsView) header.findViewById(R.id.episodesImages);
                                totalEpisodes =(TextView) header.findViewById(R.id.totalEpisodes);
                                // The count is the number of parsed entries; for example, a
                                // playlist of 12 objects shows "12 Episodes".
                                totalEpisodes.setText(globalData.episodeLiseBeen.size()+" Episodes");
                                Picasso.with(EpisodsList.this).load(episodeImage).into(episodesImages);

                                // With isSelectable false, the header takes no item clicks. It
                                // occupies position 0, which is why row taps subtract one to reach
                                // the adapter's index.
                                episodesList.addHeaderView(header, null, false);

                            } else {
                                Toast.makeText(EpisodsList.this, "please try again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(EpisodsList.this, "please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
