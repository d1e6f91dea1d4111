/*
 * Lists one show's episodes by post name, and shows the video and audio buttons, with a grow
 * animation, only on the row whose position equals selectedIndex. The video button cuts a YouTube
 * id out of the episode's embed link and starts YouTubeActivity. The audio button starts
 * SampleAudioPlayer with the audio link and the post image. Both intents also carry the title, the
 * duration and the CatName given to the constructor. The caller picks the expanded row with
 * setVisibilityList and must then refresh the list before the change shows.
 */
package com.fendaren.admin.afterbuzztv.Adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendaren.admin.afterbuzztv.Activities.SampleAudioPlayer;
import com.fendaren.admin.afterbuzztv.Activities.YouTubeActivity;
import com.fendaren.admin.afterbuzztv.BeanCollection.EpisodeLiseBean;
import com.fendaren.admin.afterbuzztv.R;

import java.net.URLDecoder;
import java.util.ArrayList;

public class EpisodeAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<EpisodeLiseBean>episodeLiseBeen;
    private Animation animShow;
    FragmentActivity fragmentActivity;
    /**
     * Defaults to 0, so the first row shows its buttons until setVisibilityList picks another.
     */
    private int selectedIndex;
    /**
     * youtubeVideoId is one field shared by all rows; each video tap rewrites it before reading
     * it.
     */
    String CatName,youtubeVideoId;
    public EpisodeAdapter(FragmentActivity fragmentActivity,ArrayList<EpisodeLiseBean>episodeLiseBeen,String CatName) {
        this.inflater = LayoutInflater.from(fragmentActivity);
        this.episodeLiseBeen=episodeLiseBeen;
        this.fragmentActivity=fragmentActivity;
        this. CatName= CatName;
        // The animation is loaded once here and reused by whichever row is expanded.
        initAnimation();
    }

    @Override
    public int getCount() {
        return episodeLiseBeen.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the bean; getItemId does the same.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    public void setVisibilityList(int index) {
        this.selectedIndex = index;
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored, so the listeners
        // below always belong to this i.
        view = inflater.inflate(R.layout.episodes_list_items, null);
        TextView episodeName = (TextView) view.findViewById(R.id.episodeName);
        final ImageView videoPlay = (ImageView) view.findViewById(R.id.videoPlay);
        final ImageView audioPlay = (ImageView) view.findViewById(R.id.audioPlay);
        episodeName.setText(episodeLiseBeen.get(i).getPost_name());
        if (i == selectedIndex) {
            videoPlay.setVisibility(View.VISIBLE);
            audioPlay.setVisibility(View.VISIBLE);
            videoPlay.startAnimation(animShow);
            audioPlay.startAnimation(animShow);
        } else {
            videoPlay.setVisibility(View.GONE);
            audioPlay.setVisibility(View.GONE);
        }
        videoPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    String linkText=episodeLiseBeen.get(i).getYoutube();

                    // Episodes with no video hold the text "false" in this field, which skips the
                    // parsing below.
                    if(linkText.equalsIgnoreCase("false")){
                        youtubeVideoId = "false";
                    }else {
                        // Extract the video id from the embedded YouTube link
                        String AfterDecode = URLDecoder.decode(linkText, "UTF-8");
                        String starturl = "www.youtube.com";
                        String result = AfterDecode.substring(AfterDecode.indexOf(starturl),Math.min(AfterDecode.indexOf(starturl) + 35, AfterDecode.length())).replace("www.youtube.com/embed/", "");
                        result = result.replace("\"", " ");

                        // Drops any "&q" that falls inside the 35-character window after the id.
                        result = result.replace("&q", "");

                        youtubeVideoId = result;
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    // No id could be cut from the link, so the episode has no video to play.
                    youtubeVideoId = "false";
                }try {

                    // Reached with "false" either from the link's own value or from a parse
                    // failure in the catch above.
                    if (youtubeVideoId.equalsIgnoreCase("false")){
                        Toast.makeText(fragmentActivity,"Sorry This Video is Not Available Now",Toast.LENGTH_LONG).show();
                    }else {
                        Intent youtubeIntent = new Intent(fragmentActivity, YouTubeActivity.class);
                        // trim() removes the spaces left where quote characters were replaced.
                        youtubeIntent.putExtra("playListCode", youtubeVideoId.trim());
                        youtubeIntent.putExtra("titleOfPost", episodeLiseBeen.get(i).getPost_name());
                        youtubeIntent.putExtra("duration", episodeLiseBeen.get(i).getDuration());
                        youtubeIntent.putExtra("CatName", CatName);
                        fragmentActivity.startActivity(youtubeIntent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        audioPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent audioIntent = new Intent(fragmentActivity, SampleAudioPlayer.class);
                    audioIntent.putExtra("previewImage", episodeLiseBeen.get(i).getPost_image());
                    // The audio link goes under the same playListCode key that the video intent
                    // uses for its id.
                    audioIntent.putExtra("playListCode", episodeLiseBeen.get(i).getAudio());
                    audioIntent.putExtra("duration", episodeLiseBeen.get(i).getDuration());
                    audioIntent.putExtra("titleOfPost", episodeLiseBeen.get(i).getPost_name());
                    audioIntent.putExtra("CatName", CatName);
                    fragmentActivity.startActivity(audioIntent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    private void initAnimation() {
        animShow = AnimationUtils.loadAnimation(fragmentActivity, R.anim.grow_from_bottomleft_to_topright);
    }
}
