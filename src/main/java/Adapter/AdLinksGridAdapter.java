/*
 * Shows a fixed array of ad entries in a grid: each cell is inflated from a layout, gets the
 * entry's image loaded by Glide with centre-crop, and shows the entry's name as text. The count
 * and the items come straight from the array, not from the base ArrayAdapter's list.
 */
package Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meldeLio.statusSaver.videoimage.R;
import com.meldeLio.statusSaver.videoimage.data.AdGridItem;

public class AdLinksGridAdapter extends ArrayAdapter<AdGridItem>{

    private Context context;
    private AdGridItem[] adItems;

    /**
     * The base adapter is built with no items of its own, and getCount and getItem are overridden
     * to read adItems, so ArrayAdapter's add or remove calls would not change what the grid shows.
     */
    public AdLinksGridAdapter(@NonNull Context context, int resource, AdGridItem[] adItems) {
        super(context, resource);
        this.context = context;
        this.adItems = adItems;
    }


    @Override
    public int getCount() {
        return adItems.length;
    }

    @Nullable
    @Override
    public AdGridItem getItem(int position) {
        return adItems[position];
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ad_grid_item_layout,null);
        ImageView imageView = itemView.findViewById(R.id.item_imageview);
        TextView textView = itemView.findViewById(R.id.item_name_textview);


        Glide.with(context).load(adItems[position].getImageResId()).apply(new RequestOptions().centerCrop()).into(imageView);
        textView.setText(adItems[position].getAdName());

        return itemView;
    }
}
