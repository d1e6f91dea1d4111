/*
 * Binds show cards in a RecyclerView: the show name, an "N Episodes" count, a cover image loaded
 * by Picasso, and a like icon drawn from my_fav, where "1" means favorite. Tapping the icon posts
 * an add or remove action with the term id and deviceId through VUBaseAsyncTask. When the result
 * code is 1, the callback flips my_fav, and on removal it also drops the show from the list. A tap
 * anywhere else on a card goes to the static MyClickListener. The fast scroller asks
 * getTextToShowInBubble for the first letter of each show's name.
 */
package com.fendaren.admin.afterbuzztv.Adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.quavoza.RecyclerViewFastScroller;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HolderClass> implements RecyclerViewFastScroller.BubbleTextGetter {
    private List<HomePlayListBean> mDataset;
    FragmentActivity fragmentActivity;
    View v;
    long deviceId;
    /**
     * Set by the constructor; the code here never reads it.
     */
    String isFromHome_Or_MyShow;
    @Override
    public HomeAdapter.HolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_items, parent, false);
        return new HomeAdapter.HolderClass(v);
    }
    @Override
    public void onBindViewHolder(final HolderClass holder, final int position) {
        holder.musicName.setText(mDataset.get(position).getTerm_Name());
        holder.episodeCount.setText(mDataset.get(position).getEpicode_count()+" Episodes");
            // The progress bar stays up until the image arrives; onError leaves both the spinner
            // and the image as they are.
            Picasso.with(fragmentActivity).load(mDataset.get(position).getImg()).into(holder.musicImage, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.musicImage.setVisibility(View.VISIBLE);

                }

                @Override
                public void onError() {

                }
            });
        // Any value other than "1", ignoring case, counts as not favorite.
        if (mDataset.get(position).getMy_fav().equalsIgnoreCase("1")){
            holder.addTofav.setImageResource(R.drawable.like_);
        }else {
            holder.addTofav.setImageResource(R.drawable.unlike_);
        }
        holder.addTofav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // my_fav is read at tap time, so after one toggle succeeds the next tap sends the
                // opposite action.
                if (mDataset.get(position).getMy_fav().equalsIgnoreCase("1")){
                    setFavarate(position,holder,"remove-favorites");
                }else {
                    setFavarate(position,holder,"make-favorite-term");
                }
            }
        });

    }
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
    public class HolderClass extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView musicName;
        public TextView episodeCount;
        ImageView musicImage,addTofav;
        ProgressBar progressBar;
        LinearLayout isItemsAvailable;
        public HolderClass(View itemView) {
            super(itemView);
            musicName = (TextView) itemView.findViewById(R.id.musicName);
            episodeCount = (TextView) itemView.findViewById(R.id.episodeCount);
            musicImage = (ImageView) itemView.findViewById(R.id.musicImage);
            addTofav = (ImageView) itemView.findViewById(R.id.addTofav);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            isItemsAvailable= (LinearLayout) itemView.findViewById(R.id.isItemsAvailable);
            // Taps on the card reach onClick below, while addTofav keeps its own listener set in
            // onBindViewHolder.
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // myClickListener must be set through setOnItemClickListener before any card is
            // tapped, because it is called with no null check.
            myClickListener.onItemClick(getPosition(), v);
        }
    }
    @Override
    public String getTextToShowInBubble(final int pos) {
        // A position outside the list, or a null or empty name, gives null, so no letter is shown.
        // For a show named "Friends" the bubble reads "F".
        if ((pos < 0) || (pos >= mDataset.size())){
            return null;
        }
        String name = mDataset.get(pos).getTerm_Name();
        if ((name == null) || (name.length() < 1)){
            return null;
        }
        return mDataset.get(pos).getTerm_Name().substring(0, 1);
    }
    public HomeAdapter(FragmentActivity fragmentActivity, ArrayList<HomePlayListBean> myDataset, long deviceId, String isFromHome_Or_MyShow) {
        mDataset = myDataset;
        this.fragmentActivity=fragmentActivity;
        this.deviceId=deviceId;
        this.isFromHome_Or_MyShow=isFromHome_Or_MyShow;
    }
    /**
     * Static, so every HomeAdapter instance shares one listener and the last
     * setOnItemClickListener call wins.
     */
    private static MyClickListener myClickListener;
    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener=myClickListener;
    }
    void setFavarate(final int position, final HomeAdapter.HolderClass holder, String RemoveOrSetAPI){
        // The names and values are parallel arrays: action gets RemoveOrSetAPI, term-id gets the
        // show's id, and device-id gets deviceId in decimal.
        new VUBaseAsyncTask(fragmentActivity, null,true, Constant.BaseURL, "POST", new String[]{"action","term-id","device-id"}, new String[]{RemoveOrSetAPI,mDataset.get(position).getTerm_ID(), String.valueOf(deviceId)}, new VUIBaseAsyncTask() {
            @Override
            public void onTaskCompleted(int code, JSONObject response) {
                Log.e("",""+code);
                // Only code 1 counts as success; any other code leaves the screen and mDataset
                // unchanged.
                if (code==1) {
                    try {
                        // A successful removal flags the entry "0" and takes it out of mDataset.
                        // Removing shifts later positions down by one, so notifyDataSetChanged
                        // must follow. A successful add flags it "1" and shows the like icon.
                        if (mDataset.get(position).getMy_fav().equalsIgnoreCase("1")) {
                            Toast.makeText(fragmentActivity,"Successfully Removed from Favorite",Toast.LENGTH_SHORT).show();
                            holder.addTofav.setImageResource(R.drawable.unlike_);
                            mDataset.get(position).setMy_fav("0");
                            mDataset.remove(position);
                            notifyDataSetChanged();
                        }else {
                            Toast.makeText(fragmentActivity,"Successfully Added in Favorite",Toast.LENGTH_SHORT).show();
                            holder.addTofav.setImageResource(R.drawable.like_);
                            mDataset.get(position).setMy_fav("1");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }).execute();
    }
}
