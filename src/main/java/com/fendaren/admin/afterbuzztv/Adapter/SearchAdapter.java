/*
 * Lists search results as show cards with name, episode count, Picasso cover and a like icon. It
 * uses the like and unlike drawables, not the underscored ones the other adapters use. Tapping the
 * icon posts an add or remove action with the term id and deviceId. When the result code is 1, the
 * callback flips my_fav and refreshes the list, keeping the show in the results. Tapping the cover
 * opens an untitled, cancelable dialog that loads the same image into the image_fullview layout.
 */
package com.fendaren.admin.afterbuzztv.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendaren.admin.afterbuzztv.BeanCollection.HomePlayListBean;
import com.fendaren.admin.afterbuzztv.Helper.Constant;
import com.fendaren.admin.afterbuzztv.R;
import com.squareup.picasso.Picasso;
import com.zenbeto.vardhamanutilitylibrary.asynctasks.VUBaseAsyncTask;
import com.zenbeto.vardhamanutilitylibrary.asynctasks.VUIBaseAsyncTask;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private ArrayList<HomePlayListBean> mDataset;
    /**
     * Rebound by every getView call, so these fields hold the views of the last row built.
     */
    public TextView musicName,episodeCount;
    ImageView musicImage,addTofav;
    FragmentActivity fragmentActivity;
    long deviceId;
    public SearchAdapter(FragmentActivity fragmentActivity, ArrayList<HomePlayListBean> myDataset, long deviceId) {
        this.inflater = LayoutInflater.from(fragmentActivity);
        this.mDataset=myDataset;
        this.fragmentActivity=fragmentActivity;
        this.deviceId=deviceId;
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
        // A fresh row is inflated on each call and the recycled view is ignored.
        view = inflater.inflate(R.layout.fragment_home_items, null);
        musicName = (TextView) view.findViewById(R.id.musicName);
        episodeCount = (TextView) view.findViewById(R.id.episodeCount);
        musicImage = (ImageView) view.findViewById(R.id.musicImage);
        addTofav = (ImageView) view.findViewById(R.id.addTofav);
        musicName.setText(mDataset.get(position).getTerm_Name());
        episodeCount.setText(mDataset.get(position).getEpicode_count()+" Episodes");
        // Loaded without a callback; this adapter does not look up the layout's progress bar.
        Picasso.with(fragmentActivity).load(mDataset.get(position).getImg()).into(musicImage);
        if (mDataset.get(position).getMy_fav().equalsIgnoreCase("1")){
            addTofav.setImageResource(R.drawable.like);
        }else {
            addTofav.setImageResource(R.drawable.unlike);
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
        musicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new dialog, and because it is cancelable the back key closes
                // it.
                Dialog imageDialog = new Dialog(fragmentActivity);
                LayoutInflater li = (LayoutInflater)  fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View v = li.inflate(R.layout.image_fullview, null, false);
                imageDialog.setContentView(v);
                imageDialog.setCancelable(true);
                ImageView musicImage = (ImageView) v.findViewById(R.id.musicImage);
                // Loads the image again from the same URL into the dialog's own musicImage, not
                // the row's.
                Picasso.with(fragmentActivity).load(mDataset.get(position).getImg()).into(musicImage);
                imageDialog.show();
            }
        });
        return view;
    }
    void setFavarate(final int position, String RemoveOrSetAPI){
        // Parallel name and value arrays: action, then the show's term id, then deviceId in
        // decimal.
        new VUBaseAsyncTask(fragmentActivity, null,true, Constant.BaseURL, "POST", new String[]{"action","term-id","device-id"}, new String[]{RemoveOrSetAPI,mDataset.get(position).getTerm_ID(), String.valueOf(deviceId)}, new VUIBaseAsyncTask() {
            @Override
            public void onTaskCompleted(int code, JSONObject response) {
                Log.e("",""+code);
                // Only code 1 counts as success; any other code changes nothing.
                if (code==1) {
                    try {
                        if (mDataset.get(position).getMy_fav().equalsIgnoreCase("1")) {
                            Toast.makeText(fragmentActivity,"Successfully Removed from Favorite",Toast.LENGTH_SHORT).show();
                            // notifyDataSetChanged then rebuilds every row, so each icon is
                            // redrawn from its own my_fav.
                            addTofav.setImageResource(R.drawable.unlike);
                            mDataset.get(position).setMy_fav("0");
                            notifyDataSetChanged();

                        }else {
                            addTofav.setImageResource(R.drawable.like);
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
