/*
 * Searches shows as the user types and opens the episode list of a tapped result. Each qualifying
 * text change posts a get-search-result request with the current text. The callback replaces
 * globalData.homePlayListBeen with the parsed results and attaches a fresh SearchAdapter to the
 * ListView. The isCancel flag links the clear button to the text watcher, so clearing the field
 * does not itself start a search. Item clicks index into homePlayListBeen, the same list the
 * adapter displays.
 */
package com.fendaren.admin.afterbuzztv.Fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fendaren.admin.afterbuzztv.Activities.EpisodsList;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFragment extends Fragment {

    // List view
    private ListView lv;

    // Listview Adapter
    SearchAdapter searchAdapter;


    Fragment fragment;
    FragmentManager fragmentManager;


    ConnectionDetector connectionDetector;
    // Search EditText
    EditText inputSearch;
    ImageView cancelSearch;
    long deviceId;
    SharedPreferences preferences;
    boolean isCancel;
    Constant globalData = Constant.getInstance();

    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;

    // ArrayList for Listview
    ArrayList<String> productList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_search, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        fragmentManager = getActivity().getSupportFragmentManager();

        connectionDetector = new ConnectionDetector(getActivity());
        // Without a connection, the offline view replaces R.id.container under the back-stack name
        // Search, and setup below still continues.
        if (!connectionDetector.isConnectingToInternet()) {
            fragment = new NetDiconnectCheckView();
            fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack("Search")
                    .commit();
        }
        // Falls back to 0 when no device id is stored, and that value goes into every search
        // request.
        deviceId = preferences.getLong(globalData.DEVICE_ID, 0);

        cancelSearch = (ImageView) view.findViewById(R.id.cancelSearch);
        lv = (ListView) view.findViewById(R.id.list_view);
        inputSearch = (EditText) view.findViewById(R.id.searchEditText);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        try {
            globalData.episodeLiseBeen.clear();
            // This adapter is not attached to lv here. Results appear once searchKeyWord sets a
            // new adapter on the list view.
            searchAdapter = new SearchAdapter(getActivity(), globalData.homePlayListBeen, deviceId);
            searchAdapter.notifyDataSetChanged();
            inputSearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                    // After clearing the field, only search again once new text is typed
                    if (isCancel) {
                        // For example, after the clear button, setText("") arrives here with
                        // length 0 and is ignored. Typing "a" then gives length 1, which resets
                        // the flag and searches.
                        if (cs.length() > 0) {
                            isCancel = false;
                            vuBaseAsyncTask.cancel(true);
                            globalData.episodeLiseBeen.clear();
                            searchAdapter.notifyDataSetChanged();
                            searchKeyWord(cs);
                        }
                    } else {
                        // Outside the cleared state, every change searches, including deleting the
                        // text down to nothing, which sends an empty q.
                        vuBaseAsyncTask.cancel(true);
                        globalData.episodeLiseBeen.clear();
                        searchAdapter.notifyDataSetChanged();
                        searchKeyWord(cs);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                }
            });
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    globalData.episodeLiseBeen.clear();
                    Intent intent = new Intent(getActivity(), EpisodsList.class);
                    // position indexes homePlayListBeen, the list that backs the adapter set in
                    // searchKeyWord.
                    intent.putExtra("TERM_ID", globalData.homePlayListBeen.get(position).getTerm_ID());
                    intent.putExtra("episodeImage", globalData.homePlayListBeen.get(position).getImg());
                    intent.putExtra("CatName", globalData.homePlayListBeen.get(position).getTerm_Name());
                    startActivity(intent);
                }
            });
            cancelSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag must be set before setText, because setText fires onTextChanged
                    // synchronously and would otherwise search for the empty string.
                    isCancel = true;
                    inputSearch.setText("");
                    // The results are cleared and the adapter notified so the list empties
                    // immediately.
                    globalData.homePlayListBeen.clear();
                    searchAdapter.notifyDataSetChanged();
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return view;

    }

    VUBaseAsyncTask vuBaseAsyncTask = new VUBaseAsyncTask(getActivity());
    ProgressBar progressBar;
    InternalStoreData cachesDat = new InternalStoreData();
    /**
     * Each call starts a separate request, so several can be in flight at once, and whichever
     * completes last decides the list contents.
     */
    private void searchKeyWord(final CharSequence cs) {
        try {

            // Posts action get-search-result with q as the typed text, taxo-id 28 and the device
            // id. progressBar is handed to the task along with the callback.
            new VUBaseAsyncTask(getActivity(), null, false, Constant.BaseURL, "POST",
                    new String[]{"action", "q", "taxo-id", "device-id"}, new String[]{"get-search-result", String.valueOf(cs), "28", String.valueOf(deviceId)},
                    progressBar,
                    new VUIBaseAsyncTask() {
                        @Override
                        public void onTaskCompleted(int success, JSONObject result) {
                            Log.e("", "" + success);
                            JSONObject object;
                            if (success == 1) {
                                try {
                                    // The clear comes before reading playlist, so a response
                                    // without that array throws and leaves the list empty.
                                    globalData.homePlayListBeen.clear();
                                    JSONArray jsonArray = result.getJSONArray("playlist");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // A missing key makes getString throw, which stops the
                                        // loop and skips the adapter rebuild, keeping only the
                                        // entries added so far.
                                        object = jsonArray.getJSONObject(i);
                                        HomePlayListBean homePlayListBean = new HomePlayListBean();
                                        homePlayListBean.setTerm_ID(object.getString("Term_ID"));
                                        homePlayListBean.setImg(object.getString("img"));
                                        homePlayListBean.setTerm_Name(object.getString("Term_Name"));
                                        homePlayListBean.setMy_fav(object.getString("my_fav"));
                                        homePlayListBean.setEpicode_count(object.getString("epicode_count"));
                                        globalData.homePlayListBeen.add(homePlayListBean);
                                    }
                                    searchAdapter = new SearchAdapter(getActivity(), globalData.homePlayListBeen, deviceId);
                                    lv.setAdapter(searchAdapter);
                                    searchAdapter.notifyDataSetChanged();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Only a success of 1 hides the progress bar in this callback, and
                                // this line runs even when parsing threw.
                                progressBar.setVisibility(View.GONE);
                            }

                        }
                    }).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
