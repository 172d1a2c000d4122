/*
 * Binds status media files to RecyclerView rows, showing a looping video card for paths ending in
 * .mp4 and an image card otherwise. Share buttons send the file through the system chooser.
 * Download buttons use a listener from downloadMediaItem, which copies the file with copyFile into
 * a fixed external-storage folder and reports the result in a snackbar. The held activity starts
 * the chooser and hosts the snackbars.
 */
package Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;
import com.meldeLio.statusSaver.videoimage.R;

import de.mateware.snacky.Snacky;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.FileHolder>{

    private ArrayList<File> files;
    private Activity activity;

    /**
     * The list is stored, not copied, so later changes reach the rows only after the RecyclerView
     * is notified; each path is printed on construction.
     */
    public RecyclerAdapter(ArrayList<File> files, Activity activity){
        this.files = files;
        for(File file : files)
        {
            System.out.println(file.getAbsolutePath());
        }
        this.activity = activity;
    }

    @Override
    public RecyclerAdapter.FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_layout,parent,false);
        return new RecyclerAdapter.FileHolder(view);
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        try {
            File file = files.get(position);
            System.out.println(file.getAbsolutePath());
          // Both download buttons get a listener for the same file, so whichever card is visible
          // saves the row's file.
          holder.imageDownloadButton.setOnClickListener(downloadMediaItem(file));
            holder.videoDownloadButton.setOnClickListener(downloadMediaItem(file));


            holder.videoShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file.getAbsolutePath())));
                    activity.startActivity(Intent.createChooser(share,"Share image using"));
                }
            });

            holder.imageShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //start chooser and pass uri of image
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file.getAbsolutePath())));
                    activity.startActivity(Intent.createChooser(share,"Share image using"));
                }
            });

            // The suffix check is case-sensitive: /x/clip.mp4 takes the video branch, while
            // /x/clip.MP4 falls to the image branch and is decoded as a bitmap.
            if(file.getAbsolutePath().endsWith(".mp4")){
                holder.imageCard.setVisibility(View.GONE);
                holder.videoCard.setVisibility(View.VISIBLE);
                holder.video.setVideoPath(file.getAbsolutePath());
                // After the VideoView prepares the file, playback loops and starts, so a bound
                // video row plays without a tap.
                holder.video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.setLooping(true);
                        holder.video.start();
                    }
                });

            }
            else{
                holder.imageCard.setVisibility(View.VISIBLE);
                holder.videoCard.setVisibility(View.GONE);
                Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                holder.image.setImageBitmap(bmp);
            }
        }
        catch (Exception ex){
            // Any exception ends binding at that step and is only printed; listeners and
            // visibility set before it stay in place.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }


    /**
     * Holds the widgets for both card types, looked up once, since each row is switched between
     * the image and video card at bind time.
     */
    public static class FileHolder  extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView image;
        VideoView video;
        CardView videoCard;
        CardView imageCard;
        ImageView imageDownloadButton;
        ImageView videoDownloadButton;
        ImageView imageShareButton;
        ImageView videoShareButton;
        AdView adView;

        public FileHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.imageViewImageMedia);
            this.video = itemView.findViewById(R.id.videoViewVideoMedia);
            this.videoCard = itemView.findViewById(R.id.cardViewVideoMedia);
            this.imageCard = itemView.findViewById(R.id.cardViewImageMedia);
            this.imageDownloadButton = itemView.findViewById(R.id.buttonImageDownload);
            this.videoDownloadButton = itemView.findViewById(R.id.buttonVideoDownload);
            this.imageShareButton = itemView.findViewById(R.id.buttonImageShare);
            this.videoShareButton = itemView.findViewById(R.id.buttonVideoShare);
            this.adView = itemView.findViewById(R.id.adView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }

    }



    //function to handle the download button
    public View.OnClickListener downloadMediaItem(final File file){

        // The listener captures the file, so each button saves the file that was bound when the
        // listener was made.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // run() is called directly, so the copy and the snackbar happen on the thread that
                // delivered the click.
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The copy keeps the source name inside a fixed folder under the
                            // external storage root: a.jpg goes to <root>/Status Downloader Audio
                            // Video/a.jpg, replacing any file of that name already there.
                            File dest = new File(Environment.getExternalStorageDirectory().toString()+"/Status Downloader Audio Video/"+file.getName());
                            copyFile(file,dest); //Copying the file to the new folder

                            //showing success message
                            Snacky.builder().setActivity(activity)
                                    .setText("Status saved successfully")
                                    .success().show();
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                            Log.e("RecyclerV", "onClick: Error:"+ex.getMessage());
                            Snacky.builder().setActivity(activity)
                                    .setText("Couldn't save the statusSaver")
                                    .error().show();

                        }
                    }
                }.run();
            }
        };
    }

    //function to copy a file from one place to another
    public static void copyFile(File src, File dst) throws IOException {
        // dst must have a parent path, since getParentFile would otherwise return null here.
        File directory = dst.getParentFile(); //creating the directory if it doesn't already exists
        if(!directory.exists()){
            directory.mkdirs();
        }
        if(!dst.exists()){
            dst.createNewFile();
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try
        {
            inChannel = new FileInputStream(src).getChannel();
            // FileOutputStream truncates an existing target, so it ends up holding only the copied
            // bytes.
            outChannel = new FileOutputStream(dst).getChannel();
            // Copies inChannel.size() bytes into the target starting at position 0; an empty
            // source leaves an empty target.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        }
        finally
        {
            // Each channel that was opened is closed even when the transfer throws.
            if(inChannel != null)
                inChannel.close();
            if(outChannel != null)
                outChannel.close();
        }
    }

}
