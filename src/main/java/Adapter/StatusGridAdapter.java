/*
 * Shows a list of image file paths as grid cells, inflating a new cell for each position and
 * loading the path into its image view with Glide, centre-cropped. The request listener only logs
 * load failures and otherwise leaves Glide to put the result into the view.
 */
package Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class StatusGridAdapter extends ArrayAdapter<String> {

    private Context context;
    private ArrayList<String> statuses;

    /**
     * The base adapter is created empty, and getCount and getItem read statuses, so the grid
     * reflects this list, which is stored rather than copied.
     */
    public StatusGridAdapter(@NonNull Context context, int resource, ArrayList<String> statuses) {
        super(context, resource);
        this.context = context;
        this.statuses = statuses;
    }

    @Override
    public int getCount() {
        return statuses.size();
    }

    @Nullable
    @Override
    public String getItem(int position) {
        return statuses.get(position);
    }

    @SuppressLint("CheckResult")
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Each call inflates a new cell from the layout without attaching it to a parent.
        View itemView = LayoutInflater.from(context).inflate(com.meldeLio.statusSaver.videoimage.R.layout.grid_item_layout,null);
        ImageView imageView = itemView.findViewById(com.meldeLio.statusSaver.videoimage.R.id.placeholder_image_view);
        BitmapFactory.decodeFile(statuses.get(position));

        RequestOptions options = new RequestOptions();
        options.centerCrop();

        Glide.with(context).load(statuses.get(position)).listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                assert e != null;
                e.printStackTrace();
                // Returning false lets Glide carry on with its normal failure handling after the
                // stack trace is printed.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // The resource is cast to Drawable and handed to onDrawableReady, whose false
                // result tells Glide to set the image on the target itself.
                return onDrawableReady((Drawable) resource,model,target,dataSource,isFirstResource);
            }

            public boolean onDrawableReady(Drawable resource, Object model,
                                           Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {

                return false;

            }
        })
                .apply(options).
                into(imageView);


        return itemView;
    }
}
