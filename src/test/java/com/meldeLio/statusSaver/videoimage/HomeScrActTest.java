/*
 * Tests HomeScrAct against real files written to Robolectric's external storage. It covers the
 * status grid's video and image tabs, downloading a status into the saved folder, and sharing from
 * both lists through a chooser. It also checks that the grid holds one entry per file after the
 * fragment view is rebuilt or the activity is recreated, and that a view holder re-bound from a
 * video to an image shows the image card. Helpers write files, launch the activity and drain the
 * main looper, fetch a list's first row, search the view tree for a text and unwrap the intent
 * inside a chooser.
 */
package com.meldeLio.statusSaver.videoimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import Adapter.RecyclerAdapter;
import Adapter.RecyclerAdapterForSavedStatus;

@RunWith(RobolectricTestRunner.class)
public class HomeScrActTest {
    /**
     * These are the same folders HomeScrAct reads, without the leading slash, because here they
     * are resolved as child paths of the storage root.
     */
    private static final String STATUSES = "WhatsApp/Media/.Statuses";
    private static final String SAVED = "Status Downloader Audio Video";

    private static File write(String folder, String name, byte[] bytes) throws IOException {
        // Files must be written before launch, because HomeScrAct lists its folders only once, in
        // onCreate.
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private static Activity launch() {
        Activity activity = Robolectric.buildActivity(HomeScrAct.class).setup().get();
        // Draining the looper runs posted work, so the lists have bound rows before the test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // This throws a NullPointerException when no row 0 is bound, for example when the folder
        // is empty.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static boolean showsText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Intent sharedIntent(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the real share intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void gridShowsVideosFirstAndSwitchesToImages() throws IOException {
        write(STATUSES, "clip.3gp", new byte[]{1});
        write(STATUSES, "photo.jpg", new byte[]{2});
        Activity activity = launch();
        GridView grid = activity.findViewById(R.id.status_grid);
        View videos = activity.findViewById(R.id.videos_btn);
        View images = activity.findViewById(R.id.images_btn);
        int selected = activity.getResources().getColor(R.color.tabSelected);
        // With one video and one image written, the videos tab starts selected, so the grid lists
        // only the 3gp file.
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(((String) grid.getAdapter().getItem(0)).endsWith("clip.3gp"));

        images.performClick();
        assertTrue(((String) grid.getAdapter().getItem(0)).endsWith("photo.jpg"));
        // The selected tab gets the tabSelected color and the other tab gets tabUnSelected.
        assertEquals(selected, ((ColorDrawable) images.getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.tabUnSelected), ((ColorDrawable) videos.getBackground()).getColor());

        videos.performClick();
        assertTrue(((String) grid.getAdapter().getItem(0)).endsWith("clip.3gp"));
        assertEquals(selected, ((ColorDrawable) videos.getBackground()).getColor());
    }

    @Test
    public void downloadCopiesTheStatusIntoTheSavedFolder() throws IOException {
        byte[] bytes = {7, 8, 9};
        write(STATUSES, "photo.jpg", bytes);
        Activity activity = launch();
        View row = row(activity, R.id.status_list);
        // The image row shows a drawable for the jpg.
        assertNotNull(((ImageView) row.findViewById(R.id.imageViewImageMedia)).getDrawable());

        row.findViewById(R.id.buttonImageDownload).performClick();
        // The looper runs once more so the copy's posted result is shown before the file and the
        // message are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(bytes, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), SAVED + "/photo.jpg").toPath()));
        // The success text is looked for inside the activity's own window.
        assertTrue(showsText(activity.getWindow().getDecorView(), "Status saved successfully"));
    }

    @Test
    public void failedDownloadShowsTheError() throws IOException {
        File status = write(STATUSES, "photo.jpg", new byte[]{1});
        Activity activity = launch();
        // Deleting the file after launch keeps its row in the list but makes the copy fail.
        status.delete();

        row(activity, R.id.status_list).findViewById(R.id.buttonImageDownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(activity.getWindow().getDecorView(), "Couldn't save the statusSaver"));
    }

    @Test
    public void bothListsShareTheFile() throws IOException {
        File status = write(STATUSES, "clip.mp4", new byte[]{1});
        File saved = write(SAVED, "photo.png", new byte[]{2});
        Activity activity = launch();

        View statusRow = row(activity, R.id.status_list);
        // A .mp4 file is bound to the video card.
        assertEquals(View.VISIBLE, statusRow.findViewById(R.id.cardViewVideoMedia).getVisibility());
        statusRow.findViewById(R.id.buttonVideoShare).performClick();
        Intent share = sharedIntent(activity);
        assertEquals("video/*", share.getType());
        // Both shares send a file uri that points at the listed file itself.
        assertEquals(Uri.fromFile(status), share.getParcelableExtra(Intent.EXTRA_STREAM));

        row(activity, R.id.saved_list).findViewById(R.id.shareImageBtn).performClick();
        share = sharedIntent(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void gridListsEachStatusOnceWhenItsViewIsRebuilt() throws IOException {
        write(STATUSES, "clip.mp4", new byte[]{1});
        ActivityController<HomeScrAct> controller = Robolectric.buildActivity(HomeScrAct.class).setup();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        Fragment fragment = fragments.findFragmentById(R.id.fragment_container);
        // Detaching and then attaching destroys and rebuilds the fragment's view while the same
        // fragment instance stays, and the count must still be 1.
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        assertEquals(1, ((GridView) controller.get().findViewById(R.id.status_grid)).getAdapter().getCount());

        // recreate passes a saved instance state, so HomeScrAct does not add a second fragment.
        controller.recreate();
        assertEquals(1, ((GridView) controller.get().findViewById(R.id.status_grid)).getAdapter().getCount());
    }

    @Test
    public void rowReusedForAnImageShowsTheImageCard() {
        Activity activity = launch();
        ViewGroup parent = activity.findViewById(R.id.status_list);
        // These files are never written, and the test checks only which card each position shows.
        ArrayList<File> files = new ArrayList<>(Arrays.asList(new File("clip.mp4"), new File("photo.png")));
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{
                new RecyclerAdapter(files, activity), new RecyclerAdapterForSavedStatus(files, activity)}) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            // Binding the video and then the image to the same holder imitates row reuse, so the
            // video card must be hidden again.
            adapter.onBindViewHolder(holder, 0);
            adapter.onBindViewHolder(holder, 1);
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.cardViewImageMedia).getVisibility());
            assertEquals(View.GONE, holder.itemView.findViewById(R.id.cardViewVideoMedia).getVisibility());
        }
    }
}
