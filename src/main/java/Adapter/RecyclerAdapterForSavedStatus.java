/*
 * Binds a list of saved status files to RecyclerView rows that show either a looping video card or
 * an image card, chosen by whether the path ends in .mp4. Each row's two share buttons get a
 * listener from shareMediaItem, which picks the video or image MIME type from the same suffix and
 * opens the system chooser through the held activity, showing a toast if that fails. copyFile is a
 * static helper that copies one file to another path, creating the folder as needed.
 */
package Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.meldeLio.statusSaver.videoimage.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class RecyclerAdapterForSavedStatus extends RecyclerView.Adapter<RecyclerAdapterForSavedStatus.FileHolder>{

    private ArrayList<File> files;
    private Activity activity;

    /**
     * The list is kept as given rather than copied; each path is printed when the adapter is
     * created.
     */
    public RecyclerAdapterForSavedStatus(ArrayList<File> files, Activity activity){
        this.files = files;
        for(File file : files)
        {
            System.out.println(file.getAbsolutePath());
        }
        this.activity = activity;
    }

    @Override
    public RecyclerAdapterForSavedStatus.FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_layout_saved,parent,false);
        return new RecyclerAdapterForSavedStatus.FileHolder(view);
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        try {
            File file = files.get(position);
            System.out.println(file.getAbsolutePath());
            // Each share button gets its own share listener for the file.
            holder.shareImageButton.setOnClickListener(shareMediaItem(file));
            holder.shareVideoButton.setOnClickListener(shareMediaItem(file));
            // Case-sensitive suffix test: /s/v.mp4 shows the video card, while anything else,
            // including /s/v.MP4, shows the image card.
            if(file.getAbsolutePath().endsWith(".mp4")){
                holder.imageCard.setVisibility(View.GONE);
                holder.videoCard.setVisibility(View.VISIBLE);
                holder.video.setVideoPath(file.getAbsolutePath());
                // After preparation the player loops and starts, so a bound video row plays
                // without a tap.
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
                // A file BitmapFactory cannot decode gives null, leaving the image card blank.
                Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                holder.image.setImageBitmap(bmp);
            }
        }
        catch (Exception ex){
            // Exceptions are only printed; the row keeps whatever state was set before the
            // failure.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }


    /**
     * One holder carries both the image and the video widgets and both share buttons, looked up
     * once, because each row is switched between the two cards at bind time.
     */
    public static class FileHolder  extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView image;
        VideoView video;
        CardView videoCard;
        CardView imageCard;
        ImageView shareImageButton;
        ImageView shareVideoButton;

        public FileHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.imageViewImageMedia);
            this.video = itemView.findViewById(R.id.videoViewVideoMedia);
            this.videoCard = itemView.findViewById(R.id.cardViewVideoMedia);
            this.imageCard = itemView.findViewById(R.id.cardViewImageMedia);
            this.shareImageButton = itemView.findViewById(R.id.shareImageBtn);
            this.shareVideoButton = itemView.findViewById(R.id.shareVideoBtn);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }

    }



    //function to handle the share button
    public View.OnClickListener shareMediaItem(final File file){

        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(file.getAbsolutePath().endsWith(".mp4")){
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file.getAbsolutePath())));
                        activity.startActivity(Intent.createChooser(share,"Share image using"));

                    }
                    else{
                        //start chooser and pass uri of image
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file.getAbsolutePath())));
                        activity.startActivity(Intent.createChooser(share,"Share image using"));


                    }
                }
                catch (Exception ex){
                    // Failures starting the chooser are reported to the user as a long toast with
                    // the exception message.
                    Toast.makeText(activity, "Error: "+ex.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    //function to copy a file from one place to another
    public static void copyFile(File src, File dst) throws IOException {
        // dst must have a parent path for this lookup to succeed.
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
            // FileOutputStream truncates the target, so leftover bytes from an earlier, longer
            // file do not remain.
            outChannel = new FileOutputStream(dst).getChannel();
            // Copies inChannel.size() bytes into the target from position 0.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        }
        finally
        {
            // Channels that were opened are closed whether or not the transfer succeeded.
            if(inChannel != null)
                inChannel.close();
            if(outChannel != null)
                outChannel.close();
        }
    }

}
