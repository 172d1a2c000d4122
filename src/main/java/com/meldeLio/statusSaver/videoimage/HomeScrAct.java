/*
 * Builds the home screen by inflating activity_home and filling two RecyclerViews from folders on
 * external storage. On a fresh start it also adds the grid fragment to fragment_container.
 * listFiles reads each folder once, during onCreate, so both lists show the files present at
 * launch. showList gives each list a vertical LinearLayoutManager together with its adapter.
 */
package com.meldeLio.statusSaver.videoimage;

import Adapter.RecyclerAdapter;
import Adapter.RecyclerAdapterForSavedStatus;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meldeLio.statusSaver.videoimage.fragments.PlaceholderFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Home screen: the status grid, the list of statuses to save or share, and the list of saved ones.
 */
public class HomeScrAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // After a configuration change the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, PlaceholderFragment.newInstance(1, this)).commit();
        }
        // The folder path is appended directly to the storage root path, so it needs its leading
        // slash.
        showList(R.id.status_list, new RecyclerAdapter(listFiles("/WhatsApp/Media/.Statuses"), this));
        showList(R.id.saved_list, new RecyclerAdapterForSavedStatus(listFiles("/Status Downloader Audio Video/"), this));
    }

    private void showList(int listId, RecyclerView.Adapter adapter) {
        RecyclerView list = findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    // A missing folder gives an empty list.
    private ArrayList<File> listFiles(String folder) {
        // File.listFiles returns null both for a folder that does not exist and for a read error,
        // and the order of its entries is not defined.
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + folder).listFiles();
        // The result is copied into an ArrayList because the list from Arrays.asList has a fixed
        // size.
        return files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
    }
}
