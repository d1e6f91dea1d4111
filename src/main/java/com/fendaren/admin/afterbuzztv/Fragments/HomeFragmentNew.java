/*
 * Shows a paged list of playlists with a "#"/A–Z letter bar beside it. Items come from POST
 * requests to globalData.BaseURL and are appended to globalData.homePlayListBeen, which the list
 * adapter displays. Loading needs a device id. onCreateView reuses one saved in default
 * SharedPreferences; otherwise it goes through the READ_PHONE_STATE flow, and each path through
 * that flow ends by requesting the first page once the user answers. Reaching the bottom fetches
 * the next page, or, once a letter has been chosen, searches the following letter. Scroll paging
 * waits while isCategoryLoading or isSearching is set, and letter taps wait while
 * isCategoryLoading is set.
 */
package com.fendaren.admin.afterbuzztv.Fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fendaren.admin.afterbuzztv.Activities.EpisodsList;
import com.fendaren.admin.afterbuzztv.Adapter.AlphabatAdapter;
import com.fendaren.admin.afterbuzztv.Adapter.HomePlaylistAdapter;
import com.fendaren.admin.afterbuzztv.Adapter.SearchAdapter;
import com.fendaren.admin.afterbuzztv.BeanCollection.HomePlayListBean;
import com.fendaren.admin.afterbuzztv.Helper.ConnectionDetector;
import com.fendaren.admin.afterbuzztv.Helper.Constant;
import com.fendaren.admin.afterbuzztv.Helper.InternalStoreData;
import com.fendaren.admin.afterbuzztv.Helper.NetDiconnectCheckView;
import com.fendaren.admin.afterbuzztv.R;
import com.zenbeto.vardhamanutilitylibrary.asynctasks.VUBaseAsyncTask;
import com.zenbeto.vardhamanutilitylibrary.asynctasks.VUIBaseAsyncTask;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragmentNew extends Fragment{
    Constant globalData = new Constant();
    ConnectionDetector connectionDetector;
    Fragment fragment;
    FragmentManager fragmentManager;
    /**
     * Zero until onCreateView reads a saved id above 1 from preferences or
     * doPermissionGrantedStuffs parses the telephony device id; it is sent as device-id on every
     * request and handed to each new HomePlaylistAdapter.
     */
    long deviceId;
    /**
     * Request code used both when asking for the permission and when matching the answer in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
    /**
     * Next page number for get-subcategory; callers pass incr++, so the first request sends
     * curpage 1 and each later page call sends one more.
     */
    int incr = 1;
    SharedPreferences preferences;
    char ch;
    /**
     * Letter saved when scrolling moves on to the next letter, so searchKeyWord can put charI back
     * to it when the result turns out to be already loaded.
     */
    CharSequence tempoChar;
    LinearLayoutManager mLayoutManager;
    /**
     * Letter last tapped or reached by scrolling; while it is null, reaching the list end loads
     * the next page, and once it is set, reaching the end searches the next letter instead.
     */
    CharSequence charI;
    ListView letterBar;
    int val;
    InternalStoreData cachesDat = new InternalStoreData();
    HomePlaylistAdapter listAdapter;
    ListView playlistItemView;
    /**
     * Filled in onCreateView with "#" then A to Z, 27 entries, so a letter's position in the bar
     * is its index here.
     */
    ArrayList<String> characterList = new ArrayList<>();
    String isFromHome_Or_MyShow = "fromHome";
    private TextView loading_tv2;
    /**
     * Set while a get-subcategory request runs; letter taps then only show a toast, and scroll
     * paging waits until it clears.
     */
    boolean isCategoryLoading;
    boolean stopSearching;
    /**
     * Set while a search request runs; scroll paging waits until it clears.
     */
    boolean isSearching;
    AlphabatAdapter adapter;
    ProgressBar progressBar1;
    SearchAdapter searchAdapter;
    View view;

    /**
     * Builds the view, fills the letter bar, clears the playlist list, starts the first load
     * (directly with a saved id, or through loadIMEI) and wires the three listeners.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_new, container, false);

        playlistItemView = (ListView) view.findViewById(R.id.playlistItemView);
        letterBar = (ListView) view.findViewById(R.id.letterBar);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        listAdapter = new HomePlaylistAdapter(getActivity(), globalData.homePlayListBeen, deviceId, isFromHome_Or_MyShow);
        connectionDetector = new ConnectionDetector(getActivity());
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        fragmentManager = getActivity().getSupportFragmentManager();

        // With no connection, NetDiconnectCheckView replaces the container and is added to the
        // back stack under "Home", but the setup below still runs.
        if (connectionDetector.isConnectingToInternet()) {

        } else {
            fragment = new NetDiconnectCheckView();
            fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack("Home").commit();
        }

        characterList.add("#");
        for (ch = 'A'; ch <= 'Z'; ch++) {
            characterList.add(String.valueOf(ch));
        }
        try {
            adapter = new AlphabatAdapter(getActivity(), R.layout.custome_single_textview, characterList);
            letterBar.setAdapter(adapter);
            // Cleared before the first page, so the list starts empty and the duplicate checks in
            // the callbacks compare only against pages loaded from here on.
            globalData.homePlayListBeen.clear();
            // A saved id above 1 counts as present; the default 0 sends control through loadIMEI
            // to read one first.
            if (preferences.getLong(globalData.DEVICE_ID, 0) > 1) {
                deviceId = preferences.getLong(globalData.DEVICE_ID, 0);
                // incr++ sends curpage 1 here and leaves 2 for the first scroll page.
                setPlayListData(incr++, true);
                // Replaced so the adapter gets the id just read; the one built above used deviceId
                // as it was then, zero on a fresh fragment.
                listAdapter = new HomePlaylistAdapter(getActivity(), globalData.homePlayListBeen, deviceId, isFromHome_Or_MyShow);
                playlistItemView.setAdapter(listAdapter);
            } else {
                loadIMEI();
            }


            letterBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, final View v,
                                        int position, long id) {

                    // Only scans what is already loaded. For example, if the item at index 10 is
                    // the first starting with "C", tapping "C" scrolls to position 15. The match
                    // is case-sensitive, and "#" only matches names whose first character is "#".
                    if (!isCategoryLoading) {
                        charI = characterList.get(position);
                        for (int i = 0; i < globalData.homePlayListBeen.size(); i++) {
                            String firstLetter = String.valueOf(globalData.homePlayListBeen.get(i).getTerm_Name().charAt(0));
                            if (charI.equals(firstLetter)) {
                                progressBar1.setVisibility(View.VISIBLE);
                                timerDelayRunForScroll(100, i + 5);
                                return;
                            }
                        }
                        // No loaded playlist starts with this letter, so search for it
                        searchKeyWord(charI);
                    } else {
                        Toast.makeText(
                                getActivity(),
                                "PlayList Updating. . .", Toast.LENGTH_LONG).show();
                    }

                }
            });

            playlistItemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
                    // episodeLiseBeen is cleared before EpisodsList starts; the tapped item's
                    // Term_ID, image and name go along as extras keyed TERM_ID, episodeImage and
                    // CatName.
                    globalData.episodeLiseBeen.clear();
                    Intent i = new Intent(getActivity(), EpisodsList.class);
                    i.putExtra("TERM_ID", globalData.homePlayListBeen.get(position).getTerm_ID());
                    i.putExtra("episodeImage", globalData.homePlayListBeen.get(position).getImg());
                    i.putExtra("CatName", globalData.homePlayListBeen.get(position).getTerm_Name());
                    startActivity(i);
                }
            });

            playlistItemView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // With threshold 1, the end counts as reached when the last visible position
                    // is at least count minus 1, that is, when the last row shows; this is checked
                    // only when scrolling settles to idle.
                    int threshold = 1;
                    int count = playlistItemView.getCount();

                    if (scrollState == SCROLL_STATE_IDLE) {
                        if (playlistItemView.getLastVisiblePosition() >= count
                                - threshold && !isSearching && !isCategoryLoading) {
                            // Walks the bar to the entry equal to charI and moves to the one after
                            // it, so "#" goes to "A" and "C" to "D". Reaching "Z" ends the walk,
                            // so after "Z" nothing more is searched, and i + 1 never passes the
                            // last index.
                            if (charI != null) {
                                for (int i = 0; i < characterList.size(); i++) {
                                    if (!characterList.get(i).equalsIgnoreCase("Z")) {
                                        if (charI.equals(characterList.get(i))) {
                                            charI = characterList.get(i + 1);
                                            tempoChar = charI;
                                            searchKeyWord(charI);
                                            break;
                                        }
                                    } else break;
                                }
                            } else {
                                // No letter has been chosen yet, so the next page is requested
                                // with the task's own progress off and progressBar1 shown instead.
                                progressBar1.setVisibility(View.VISIBLE);
                                setPlayListData(incr++, false);
                            }
                        }
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Posts a scroll to position after time milliseconds on the current thread's Looper. Any
     * exception from the scroll is swallowed.
     */
    public void timerDelayRunForScroll(long time, final int position) {
        // Handler() binds to the calling thread's Looper, so the scroll runs on that thread after
        // the delay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    playlistItemView.smoothScrollToPosition(position);
                } catch (Exception e) {
                }
            }
        }, time);
        // Hidden as soon as the scroll is posted, not when it ends.
        progressBar1.setVisibility(View.GONE);
    }

    /**
     * Requests one page of get-subcategory with curpage set to incrementVal and appends its items
     * to the list. showProgress is passed on to the task: the first load passes true, and scroll
     * paging passes false and shows progressBar1 itself. isCategoryLoading stays set until the
     * callback runs.
     */
    public void setPlayListData(final int incrementVal, final boolean showProgress) {
        try {
            isCategoryLoading = true;
            new VUBaseAsyncTask(getActivity(), null, showProgress, globalData.BaseURL, "POST", new String[]{"action", "taxo-id", "device-id", "curpage"}, new String[]{"get-subcategory", "28", String.valueOf(deviceId), String.valueOf(incrementVal)}, null, new VUIBaseAsyncTask() {
                @Override
                public void onTaskCompleted(int responseCode, JSONObject result) {
                    JSONArray array;
                    HomePlayListBean playListBean;
                    Log.e("", responseCode + "");
                    // Only response code 1 adds items; any other code just clears the loading flag
                    // and hides the progress bar below.
                    if (responseCode == 1) {
                        try {
                            if (result != null) {
                                array = result.getJSONArray("playlist");
                                // If the page's first Term_ID matches an already loaded item,
                                // ignoring case, the whole page is dropped and loading ends. An
                                // empty page while items are loaded makes getJSONObject(0) throw,
                                // which the catch below handles.
                                for (int i = 0; i < globalData.homePlayListBeen.size(); i++) {
                                    if (array.getJSONObject(0).getString("Term_ID").equalsIgnoreCase(globalData.homePlayListBeen.get(i).getTerm_ID())) {
                                        isCategoryLoading = false;
                                        return;
                                    }
                                }
                                // Each entry needs all five keys. A missing key throws, the catch
                                // keeps the items added so far without notifying the adapter, and
                                // the flag is still cleared after.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    playListBean = new HomePlayListBean();
                                    playListBean.setTerm_ID(jsonObject.getString("Term_ID"));
                                    playListBean.setImg(jsonObject.getString("img"));
                                    playListBean.setTerm_Name(jsonObject.getString("Term_Name"));
                                    playListBean.setMy_fav(jsonObject.getString("my_fav"));
                                    playListBean.setEpicode_count(jsonObject.getString("epicode_count"));
                                    globalData.homePlayListBeen.add(playListBean);
                                }
                                listAdapter.notifyDataSetChanged();
                                // The letter bar is made visible once a page has been added.
                                letterBar.setVisibility(View.VISIBLE);
                            } else
                                Toast.makeText(getActivity(), "please try again", Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    isCategoryLoading = false;
                    progressBar1.setVisibility(View.GONE);
                }
            }).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts get-search-result with q set to the letter, appends the results after the current
     * items, then scrolls near the first of them. It shows progressBar1 itself, since the task is
     * created with progress off.
     */
    private void searchKeyWord(final CharSequence charSequence) {
        try {
            isSearching = true;
            progressBar1.setVisibility(View.VISIBLE);
            new VUBaseAsyncTask(getActivity(), null, false, globalData.BaseURL, "POST", new String[]{"action", "q", "taxo-id", "device-id"}, new String[]{"get-search-result", String.valueOf(charSequence), "28", String.valueOf(deviceId)}, null, new VUIBaseAsyncTask() {
                @Override
                public void onTaskCompleted(int responseCode, JSONObject result) {
                    Log.e("", responseCode + "");
                    JSONArray array;
                    HomePlayListBean playListBean;
                    if (responseCode == 1) {
                        try {
                            array = result.getJSONArray("playlist");
                            // A result whose first Term_ID is already loaded means this letter's
                            // items are present: charI goes back to tempoChar, stopSearching is
                            // set, and nothing is added.
                            for (int i = 0; i < globalData.homePlayListBeen.size(); i++) {
                                if (array.getJSONObject(0).getString("Term_ID").equalsIgnoreCase(globalData.homePlayListBeen.get(i).getTerm_ID())) {
                                    charI = tempoChar;
                                    isSearching = false;
                                    stopSearching = true;
                                    progressBar1.setVisibility(View.GONE);
                                    return;
                                }
                            }
                            // The size before appending is where the first result lands; with 40
                            // items loaded, the results start at 40 and the scroll targets 45.
                            int position = globalData.homePlayListBeen.size();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                playListBean = new HomePlayListBean();
                                playListBean.setTerm_ID(jsonObject.getString("Term_ID"));
                                playListBean.setImg(jsonObject.getString("img"));
                                playListBean.setTerm_Name(jsonObject.getString("Term_Name"));
                                playListBean.setMy_fav(jsonObject.getString("my_fav"));
                                playListBean.setEpicode_count(jsonObject.getString("epicode_count"));
                                globalData.homePlayListBeen.add(playListBean);
                            }
                            listAdapter.notifyDataSetChanged();
                            timerDelayRunForScroll(100, position + 5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (responseCode == 0) {
                        Toast.makeText(getActivity(), "there is no playlist of this series", Toast.LENGTH_SHORT).show();
                    }
                    isSearching = false;
                    progressBar1.setVisibility(View.GONE);
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
    }

    /**
     * Starts the device-id flow when no id is saved. With the permission held it reads the id at
     * once; otherwise requestReadPhoneStatePermission asks, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public void loadIMEI() {
        // Check if the READ_PHONE_STATE permission is already available.
        if (ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
            // READ_PHONE_STATE permission has not been granted.
            requestReadPhoneStatePermission();
        } else {
            // READ_PHONE_STATE permission is already been granted.
            doPermissionGrantedStuffs();
        }
    }

    /**
     * Requests the {@link android.Manifest.permission#READ_PHONE_STATE} permission.
     * If an additional rationale should be displayed, the user has to launch the request from
     * an AlertDialog that includes additional information.
     */
    private void requestReadPhoneStatePermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_PHONE_STATE)) {

            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.

            // Display a AlertDialog with the original rationale.
            new AlertDialog.Builder(getActivity())
                    .setTitle("Access Phone State")
                    .setMessage(getString(R.string.permission_read_phone_state_rationale))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        // The dialog cannot be cancelled and has only this button, so the request
                        // is made from here.
                        public void onClick(DialogInterface dialog, int which) {

                            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);

                        }
                    })
                    .setIcon(R.drawable.permission)
                    .show();


        } else {

            // READ_PHONE_STATE permission has not been granted yet. Request it directly.
            // Asked through the fragment, so that its onRequestPermissionsResult gets the answer.
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        }
    }

    /**
     * Handles only request code 0. A granted result reads the id; anything else, including an
     * empty result, shows a dialog whose button loads with deviceId unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            // Received permission result for READ_PHONE_STATE permission.
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // READ_PHONE_STATE permission has been granted, device id can be read
                doPermissionGrantedStuffs();
            } else {
                alertAlert(getString(R.string.permissions_not_granted_read_phone_state));
            }
        }
    }

    /**
     * Shows msg in a dialog that cannot be cancelled; its button requests the next page and puts a
     * new adapter on the list with the current deviceId.
     */
    private void alertAlert(String msg) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Permission Request")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setPlayListData(incr++, true);
                        listAdapter = new HomePlaylistAdapter(getActivity(), globalData.homePlayListBeen, deviceId, isFromHome_Or_MyShow);
                        playlistItemView.setAdapter(listAdapter);
                    }
                })
                .setIcon(R.drawable.permission)
                .show();

    }

    /**
     * Reads the telephony device id, saves it under DEVICE_ID in default preferences, then starts
     * the first page and sets a new adapter using that id.
     */
    public void doPermissionGrantedStuffs() {
        try {
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            String IMEINumber = tm.getDeviceId();
            // A null or non-numeric device id, or a refused read, throws here. The catch then
            // skips saving, and loading goes ahead with deviceId still 0.
            deviceId = Long.parseLong(IMEINumber);
            // commit writes synchronously, so the saved id is in place before a later onCreateView
            // reads it.
            preferences.edit().putLong(globalData.DEVICE_ID, deviceId).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request and the new adapter both use deviceId as it stands after the try.
        setPlayListData(incr++, true);
        listAdapter = new HomePlaylistAdapter(getActivity(), globalData.homePlayListBeen, deviceId, isFromHome_Or_MyShow);
        playlistItemView.setAdapter(listAdapter);
    }

    /**
     * Orders by Term_Name with String.compareTo, so case counts: "Zoo" sorts before "apple"
     * because uppercase letters have lower char values.
     */
    Comparator<HomePlayListBean> myComparator = new Comparator<HomePlayListBean>() {
        @Override
        public int compare(HomePlayListBean obj1, HomePlayListBean obj2) {
            return obj1.getTerm_Name().compareTo(obj2.getTerm_Name());
        }
    };
}
