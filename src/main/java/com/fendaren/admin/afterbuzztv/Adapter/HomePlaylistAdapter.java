/*
 * Shows the same show cards as HomeAdapter, but through a BaseAdapter: name, episode count,
 * Picasso cover and a like icon drawn from my_fav. The icon posts an add or remove action with the
 * term id and deviceId through VUBaseAsyncTask. Unlike HomeAdapter, a successful removal only sets
 * my_fav to "0" and keeps the show in the list. Both outcomes call notifyDataSetChanged, so every
 * row is rebuilt from the data.
 */
package com.fendaren.admin.afterbuzztv.Adapter;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fendaren.admin.afterbuzztv.BeanCollection.HomePlayListBean;
import com.fendaren.admin.afterbuzztv.Helper.Constant;
import com.fendaren.admin.afterbuzztv.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zenbeto.vardhamanutilitylibrary.asynctasks.VUBaseAsyncTask;
import com.zenbeto.vardhamanutilitylibrary.asynctasks.VUIBaseAsyncTask;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomePlaylistAdapter extends BaseAdapter{
    LayoutInflater inflater;
    ArrayList<HomePlayListBean> mDataset;
    /**
     * These view fields are rebound on every getView call, so they hold the views of whichever row
     * was built last.
     */
    public TextView musicName,episodeCount;
    ImageView musicImage,addTofav;
    FragmentActivity fragmentActivity;
    long deviceId;
    String isFromHome_Or_MyShow;
    ProgressBar progressBar;
    LinearLayout isItemsAvailable;
    Constant globalData = Constant.getInstance();
    public HomePlaylistAdapter(FragmentActivity fragmentActivity, ArrayList<HomePlayListBean> myDataset, long deviceId, String isFromHome_Or_MyShow) {
        this.inflater = LayoutInflater.from(fragmentActivity);
        this.fragmentActivity=fragmentActivity;
        this.mDataset = myDataset;
        this.deviceId=deviceId;
        this.isFromHome_Or_MyShow=isFromHome_Or_MyShow;

    }

    @Override
    public int getCount() {

        return mDataset.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the bean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on each call and the recycled view passed in is ignored.
        view = inflater.inflate(R.layout.fragment_home_items, null);
        musicName = (TextView) view.findViewById(R.id.musicName);
        episodeCount = (TextView) view.findViewById(R.id.episodeCount);
        musicImage = (ImageView) view.findViewById(R.id.musicImage);
        addTofav = (ImageView) view.findViewById(R.id.addTofav);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        isItemsAvailable= (LinearLayout) view.findViewById(R.id.isItemsAvailable);
        musicName.setText(mDataset.get(position).getTerm_Name());
        episodeCount.setText(mDataset.get(position).getEpicode_count()+" Episodes");
        // The fields are overwritten by later rows, so keep this row's views for the callback
        final ProgressBar rowProgressBar = progressBar;
        final ImageView rowMusicImage = musicImage;
        Picasso.with(fragmentActivity).load(mDataset.get(position).getImg()).into(musicImage, new Callback() {
            @Override
            public void onSuccess() {
                rowProgressBar.setVisibility(View.GONE);
                rowMusicImage.setVisibility(View.VISIBLE);

            }

            @Override
            public void onError() {

            }
        });

        if (mDataset.get(position).getMy_fav().equalsIgnoreCase("1")){
            addTofav.setImageResource(R.drawable.like_);
        }else {
            addTofav.setImageResource(R.drawable.unlike_);
        }
        addTofav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // my_fav is read at tap time, so a second tap after a success sends the opposite
                // action.
                if (mDataset.get(position).getMy_fav().equalsIgnoreCase("1")){
                    setFavarate(position,"remove-favorites");
                }else {
                    setFavarate(position,"make-favorite-term");
                }
            }
        });
        return view;
    }
    void setFavarate(final int position, String RemoveOrSetAPI){
        new VUBaseAsyncTask(fragmentActivity, null,true, Constant.BaseURL, "POST", new String[]{"action","term-id","device-id"}, new String[]{RemoveOrSetAPI,mDataset.get(position).getTerm_ID(), String.valueOf(deviceId)}, new VUIBaseAsyncTask() {
            @Override
            public void onTaskCompleted(int code, JSONObject response) {
                Log.e("",""+code);
                // Code 1 is success; any other code leaves my_fav and the icons as they were.
                if (code==1) {
                    try {
                        if (mDataset.get(position).getMy_fav().equalsIgnoreCase("1")) {
                            // notifyDataSetChanged below makes getView rebuild every row, so each
                            // icon ends up drawn from its own my_fav.
                            addTofav.setImageResource(R.drawable.unlike_);
                            mDataset.get(position).setMy_fav("0");
                            notifyDataSetChanged();
                            Toast.makeText(fragmentActivity,"Successfully Removed from Favorite",Toast.LENGTH_SHORT).show();
                        }else {
                            addTofav.setImageResource(R.drawable.like_);
                            Toast.makeText(fragmentActivity,"Successfully Added in Favorite",Toast.LENGTH_SHORT).show();
                            mDataset.get(position).setMy_fav("1");
                            notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }).execute();
    }
}
