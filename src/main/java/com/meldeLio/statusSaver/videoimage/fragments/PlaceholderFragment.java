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

/**
 * Lists files from the WhatsApp status folder and shows either videos or images in one grid,
 * switched by two buttons.
 */
public class PlaceholderFragment extends Fragment {

    private int selectedTab = 0;//0 for videos
    private Button videosButton,imagesButton;
    /**
     * Backing list for the grid adapter. It is cleared and refilled in place, never replaced, so
     * notifyDataSetChanged sees the new contents.
     */
    private ArrayList<String> statuses = new ArrayList<>();
    private ArrayList<String> videos = new ArrayList<>();
    private ArrayList<String> images = new ArrayList<>();
    private StatusGridAdapter statusGridAdapter;
    private Context context;


    /**
     * The context is kept in a field, not in the arguments bundle, so a fragment the system
     * recreates from its arguments has no context.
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
        return this.context;
    }

    public void setContext(Context context){
        this.context = context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        try{
            GridView statusGrid = (GridView)rootView.findViewById(R.id.status_grid);
            videosButton = (Button)rootView.findViewById(R.id.videos_btn);
            imagesButton = (Button)rootView.findViewById(R.id.images_btn);


            File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/WhatsApp/Media/.Statuses");
            // listFiles returns null when the folder is missing or unreadable. The loop then
            // throws NullPointerException, which the catch below swallows, leaving the grid
            // without an adapter and the buttons without listeners.
            File listFiles[] = directory.listFiles();
            for(File file : listFiles){
                // Matches anywhere in the full path and is case-sensitive: a name with "mp4" in
                // the middle counts as a video, and anything else counts as an image.
                if(file.getAbsolutePath().contains("mp4")||file.getAbsolutePath().contains("avi")||file.getAbsolutePath().contains("flv")||
                        file.getAbsolutePath().contains("wav")||file.getAbsolutePath().contains("3gp")||file.getAbsolutePath().contains("webm")){
                    videos.add(file.getAbsolutePath());
                }else{
                    images.add(file.getAbsolutePath());
                }
            }

            statusGridAdapter = new StatusGridAdapter(context,R.layout.grid_item_layout,statuses);
            statusGrid.setAdapter(statusGridAdapter);
            // Videos are the initial tab, matching selectedTab = 0.
            statuses.addAll(videos);
            videosButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedTab = 0;
                    statuses.clear();
                    statuses.addAll(videos);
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
            e.printStackTrace();
        }
        return rootView;
    }
}
