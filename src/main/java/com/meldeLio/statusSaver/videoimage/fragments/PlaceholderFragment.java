/*
 * Lists the files in a status media folder on external storage and shows them in a grid with a
 * videos tab and an images tab. onCreateView sorts file paths into the videos and images lists by
 * extension. It then binds the adapter to the statuses list and fills it with videos, so the
 * videos tab shows first. The two buttons replace that list's contents in place and notify the
 * adapter, instead of creating a new adapter.
 */
package com.meldeLio.statusSaver.videoimage.fragments;

import Adapter.StatusGridAdapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.meldeLio.statusSaver.videoimage.R;

import java.io.File;
import java.util.ArrayList;

public class PlaceholderFragment extends Fragment {

    /**
     * Set by the tab buttons: 0 after the videos button, 1 after the images button.
     */
    private int selectedTab = 0;//0 for videos
    private Button videosButton,imagesButton;
    /**
     * The very list the adapter was given; it is changed in place, so it must stay this same
     * instance for notifyDataSetChanged to show new contents.
     */
    private ArrayList<String> statuses = new ArrayList<>();
    private ArrayList<String> videos = new ArrayList<>();
    private ArrayList<String> images = new ArrayList<>();
    private StatusGridAdapter statusGridAdapter;
    private Context context;


    /**
     * The context is kept in a field, not in the arguments bundle; a fragment the system
     * recreates from its arguments uses its host's context instead.
     */
    public static PlaceholderFragment newInstance(int sectionNumber, Context context) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        fragment.setContext(context);
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public Context getContext() {
        // Falls back to the attached host's context when none was set, so a fragment created
        // without newInstance still gets a context while attached.
        return this.context != null ? this.context : super.getContext();
    }

    public void setContext(Context context){
        this.context = context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        try{
            GridView statusGrid = rootView.findViewById(R.id.status_grid);
            videosButton = rootView.findViewById(R.id.videos_btn);
            imagesButton = rootView.findViewById(R.id.images_btn);


            File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/WhatsApp/Media/.Statuses");
            // listFiles returns null when the folder is missing or unreadable; the grid is then
            // empty.
            File listFiles[] = directory.listFiles();
            if(listFiles == null) listFiles = new File[0];
            // A rebuilt view lists the folder again, so the kept lists start empty.
            videos.clear();
            images.clear();
            statuses.clear();
            for(File file : listFiles){
                // The name's extension, in any case, decides: a video extension counts as a video,
                // a hidden file is skipped, and anything else counts as an image.
                String name = file.getName().toLowerCase();
                // Example: Clip.MP4 becomes clip.mp4 and goes into videos. A file named .nomedia
                // counts as hidden because its name starts with a dot, so it is dropped. The
                // extension check runs first, though, so a hidden name ending in .mp4 is still
                // listed as a video.
                if(name.endsWith(".mp4")||name.endsWith(".avi")||name.endsWith(".flv")||
                        name.endsWith(".wav")||name.endsWith(".3gp")||name.endsWith(".webm")){
                    videos.add(file.getAbsolutePath());
                }else if(!file.isHidden()){
                    images.add(file.getAbsolutePath());
                }
            }

            // statuses is passed by reference, so every later clear and addAll on it changes what
            // the grid shows once the adapter is notified.
            statusGridAdapter = new StatusGridAdapter(getContext(),R.layout.grid_item_layout,statuses);
            statusGrid.setAdapter(statusGridAdapter);
            statuses.addAll(videos);
            videosButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedTab = 0;
                    statuses.clear();
                    statuses.addAll(videos);
                    // Without this call the grid keeps showing the previous tab's cells, since the
                    // list object itself never changes.
                    statusGridAdapter.notifyDataSetChanged();
                    videosButton.setBackgroundColor(getResources().getColor(R.color.tabSelected));
                    imagesButton.setBackgroundColor(getResources().getColor(R.color.tabUnSelected));

                }
            });
            imagesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedTab = 1;
                    statuses.clear();
                    statuses.addAll(images);
                    statusGridAdapter.notifyDataSetChanged();
                    imagesButton.setBackgroundColor(getResources().getColor(R.color.tabSelected));
                    videosButton.setBackgroundColor(getResources().getColor(R.color.tabUnSelected));
                }
            });
        }catch (Exception e){
            // Any failure while building the grid is only logged; the inflated view is still
            // returned, possibly without an adapter or button listeners.
            e.printStackTrace();
        }
        return rootView;
    }
}
