/*
 * Shows the device's favourite shows in a RecyclerView and opens an episode list when one is
 * tapped. onCreateView sets up the views and reads the device id from default shared preferences.
 * It then either shows the items already in globalData.myShowPlayListBeen or calls
 * setPlayListData, whose asynchronous callback refills that list and installs a new HomeAdapter.
 * onResume attaches a click listener that reads the tapped item from the same list, so adapter
 * positions must match the list order. When there is no connection, a NetDiconnectCheckView
 * replaces the container fragment.
 */
package com.fendaren.admin.afterbuzztv.Fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fendaren.admin.afterbuzztv.Activities.EpisodsList;
import com.fendaren.admin.afterbuzztv.Adapter.HomeAdapter;
import com.fendaren.admin.afterbuzztv.BeanCollection.HomePlayListBean;
import com.fendaren.admin.afterbuzztv.Helper.ConnectionDetector;
import com.fendaren.admin.afterbuzztv.Helper.Constant;
import com.fendaren.admin.afterbuzztv.Helper.NetDiconnectCheckView;
import com.fendaren.admin.afterbuzztv.R;
import com.zenbeto.vardhamanutilitylibrary.asynctasks.VUBaseAsyncTask;
import com.zenbeto.vardhamanutilitylibrary.asynctasks.VUIBaseAsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyShow extends Fragment {
    RecyclerView playListView;
    Fragment fragment;
    FragmentManager fragmentManager;
    SharedPreferences preferences;
    Constant globalData = new Constant();
    ConnectionDetector connectionDetector;
    long deviceId;
    /**
     * Fixed mode string handed to every HomeAdapter this fragment creates.
     */
    String isFromHome_Or_MyShow = "fromMyShow";
    private RecyclerView.Adapter listAdapter = new HomeAdapter(getActivity(), globalData.myShowPlayListBeen, deviceId, isFromHome_Or_MyShow);
    boolean callOrNot = false;
    String tempNow = "";
    boolean IsProgressVisible = true;
    int pageSizeincease = 20;
    int increment = 1;
    ProgressBar progressBar1;
    LinearLayout isItemsAvailable;
    LinearLayoutManager mLayoutManager;
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;

    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_home, container, false);

        connectionDetector = new ConnectionDetector(getActivity());
        fragmentManager = getActivity().getSupportFragmentManager();
        // Without a connection, the offline view replaces R.id.container and is pushed on the back
        // stack as MyShow. The method does not return early, so the list view below is still built
        // and returned.
        if (!connectionDetector.isConnectingToInternet()) {
            fragment = new NetDiconnectCheckView();
            fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack("MyShow")
                    .commit();
        }
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        isItemsAvailable = (LinearLayout) view.findViewById(R.id.isItemsAvailable);
        playListView = (RecyclerView) view.findViewById(R.id.playListView);
        playListView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        playListView.setLayoutManager(mLayoutManager);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        try {
            // Falls back to 0 when no device id has been stored, and that 0 is then sent as the
            // device-id value.
            deviceId = preferences.getLong(globalData.DEVICE_ID, 0);

            // Reuse the cached favourites if they were already loaded, otherwise fetch them
            if (globalData.myShowPlayListBeen.size() > 0) {
                listAdapter = new HomeAdapter(getActivity(), globalData.myShowPlayListBeen, deviceId, isFromHome_Or_MyShow);
                playListView.setAdapter(listAdapter);
            } else {
                setPlayListData(increment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Posts the favourites request and rebuilds the list from the response. execute() runs the
     * request asynchronously, so this method returns at once and every UI update happens later in
     * onTaskCompleted.
     */
    public void setPlayListData(final int increment) {

        try {

            // Posts to Constant.BaseURL with the names action and device-id, paired by position
            // with the values get-favorite-shows and the stored device id.
            new VUBaseAsyncTask(getActivity(), null, true, Constant.BaseURL, "POST",
                    new String[]{"action", "device-id"}, new String[]{"get-favorite-shows",  String.valueOf(deviceId)},
                    new VUIBaseAsyncTask() {
                        @Override
                        public void onTaskCompleted(int success, JSONObject result) {

                            Log.e("", "" + success);
                            JSONObject object;
                            // A success of 1 parses the body, 0 shows the empty-state layout, and
                            // any other code leaves the screen as it was.
                            if (success == 1) {
                                try {
                                    if (result != null) {
                                        JSONArray jsonArray = result.getJSONArray("playlist");
                                        // The clear comes after the playlist array is read, so a
                                        // response without playlist throws first and the previous
                                        // items stay in the list.
                                        globalData.myShowPlayListBeen.clear();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // Each entry must carry all five keys. getString
                                            // throws on a missing one, which ends the loop with
                                            // only the earlier entries added.
                                            object = jsonArray.getJSONObject(i);
                                            HomePlayListBean homePlayListBean = new HomePlayListBean();
                                            homePlayListBean.setTerm_ID(object.getString("Term_ID"));
                                            homePlayListBean.setImg(object.getString("img"));
                                            homePlayListBean.setTerm_Name(object.getString("Term_Name"));
                                            homePlayListBean.setMy_fav(object.getString("my_fav"));
                                            homePlayListBean.setEpicode_count(object.getString("epicode_count"));
                                            globalData.myShowPlayListBeen.add(homePlayListBean);
                                        }
                                        // A new adapter is built on the refilled list rather than
                                        // notifying the existing one.
                                        listAdapter = new HomeAdapter(getActivity(), globalData.myShowPlayListBeen, deviceId, isFromHome_Or_MyShow);
                                        playListView.setAdapter(listAdapter);

                                    } else {
                                        Toast.makeText(getActivity(), "please try again", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Also reached after a parse failure, so an empty or failed result
                                // shows isItemsAvailable. For example, a playlist of 0 entries
                                // leaves size 0 and makes the layout visible.
                                if (globalData.myShowPlayListBeen.size() < 1) {
                                    isItemsAvailable.setVisibility(View.VISIBLE);
                                }

                            } else if (success == 0) {
                                isItemsAvailable.setVisibility(View.VISIBLE);
                            }
                        }
                    }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ((HomeAdapter) listAdapter).setOnItemClickListener(new HomeAdapter.MyClickListener() {
                @Override
                public void onItemClick(int position, View v) {

                    Log.i("ss", " Clicked on Item " + position);

                    // The shared episode list is emptied so EpisodsList starts with no entries.
                    // The extras carry the tapped show's term id, image and name, looked up by
                    // adapter position.
                    globalData.episodeLiseBeen.clear();
                    Intent intent = new Intent(getActivity(), EpisodsList.class);
                    intent.putExtra("TERM_ID", globalData.myShowPlayListBeen.get(position).getTerm_ID());
                    intent.putExtra("episodeImage", globalData.myShowPlayListBeen.get(position).getImg());
                    intent.putExtra("CatName", globalData.myShowPlayListBeen.get(position).getTerm_Name());
                    startActivity(intent);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
