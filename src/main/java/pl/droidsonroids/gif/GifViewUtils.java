/*
 * Reads the GifView attributes loopCount and freezesAnimation, and the android src and background
 * resource ids, of an ImageView. It tries to load raw, drawable or mipmap resources as
 * GifDrawables and sets them on the view. initImageView builds GifImageViewAttributes, whose
 * constructor calls getResourceId for src and then for background, and each call may already
 * replace a drawable on the view through setResource. Only after that does initImageView apply the
 * loop count, so the count reaches the GIFs that were just set. getDensityScale gives the scale
 * factor between the screen density and the resource density.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers that read view attributes and try to load GIF resources into an ImageView.
 */
final class GifViewUtils {
    /**
     *  Resource types that are tried as a {@link GifDrawable} source when given in the src or background attribute
     */
    static final List<String> SUPPORTED_RESOURCE_TYPE_NAMES = Arrays.asList(
            "raw",      //res/raw
            "drawable", //res/drawable, res/drawable-ldpi, res/drawable-mdpi, res/drawable-hdpi, res/drawable-xhdpi, res/drawable-xxhdpi
            "mipmap"    //res/mipmap-ldpi, res/mipmap-mdpi, res/mipmap-hdpi, res/mipmap-xhdpi, res/mipmap-xxhdpi
    );

    /**
     * Without attrs, or in edit mode, the defaults apply: no resource ids, loop count -1, no
     * freezing.
     */
    static GifImageViewAttributes initImageView(ImageView view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Edit mode is the layout editor preview, where no GIF is decoded.
        if (attrs == null || view.isInEditMode()) {
            return new GifImageViewAttributes();
        }
        final GifImageViewAttributes attributes = new GifImageViewAttributes(view, attrs, defStyleAttr, defStyleRes);
        // -1 is the default for a missing attribute, so only an explicit loop count is applied,
        // and to both src and background.
        if (attributes.loopCount >= 0) {
            applyLoopCount(attributes.loopCount, view.getDrawable());
            applyLoopCount(attributes.loopCount, view.getBackground());
        }
        return attributes;
    }

    static void applyLoopCount(int loopCount, Drawable drawable) {
        // instanceof is false for null, so a missing drawable is skipped along with any non-GIF
        // drawable.
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).setLoopCount(loopCount);
        }
    }

    /**
     * Returns false, leaving the view unchanged, when resources are null or the id cannot be
     * opened as a GifDrawable. Uses setBackground on API 16 and up and the deprecated setter below
     * that.
     */
    static boolean setResource(ImageView component, boolean isSrc, int resId) {
        final Resources resources = component.getResources();
        if (resources != null) {
            try {
                // The resource is decoded here. A resource that is not a GIF, or an id that does
                // not exist, throws, the exception is swallowed below, and the view is left
                // unchanged.
                final GifDrawable gifDrawable = new GifDrawable(resources, resId);
                if (isSrc)
                    component.setImageDrawable(gifDrawable);
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    component.setBackground(gifDrawable);
                else
                    //noinspection deprecation
                    component.setBackgroundDrawable(gifDrawable);
                return true;
            } catch (IOException | Resources.NotFoundException ignored) {
            }
        }
        return false;
    }

    /**
     * A null uri or an IOException gives false and leaves the view untouched.
     */
    static boolean setGifImageUri(ImageView view, Uri uri) {
        if (uri != null) {
            try {
                // The content is read through the ContentResolver of the view's context.
                view.setImageDrawable(new GifDrawable(view.getContext().getContentResolver(), uri));
                return true;
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    /**
     * Scale factor equal to display density divided by resource density. For example, a 160 dpi
     * resource on a 480 dpi screen gives 3.0. Density 0 counts as 160; DENSITY_NONE or any
     * non-positive density gives 1.
     */
    static float getDensityScale(@NonNull Resources resources, @DrawableRes @RawRes int resourceId) {
        final TypedValue value = new TypedValue();
        // Passing true resolves references down to the final value, and that value's density field
        // is read next.
        resources.getValue(resourceId, value, true);

        int resourceDensity = value.density;
        if (resourceDensity == TypedValue.DENSITY_DEFAULT) { //DENSITY_DEFAULT == 0
            resourceDensity = DisplayMetrics.DENSITY_DEFAULT; // thus fall back to DisplayMetrics.DENSITY_DEFAULT
        } else if (resourceDensity == TypedValue.DENSITY_NONE) {
            resourceDensity = 0;
        }
        final int displayDensity = resources.getDisplayMetrics().densityDpi;
        // For example, an xhdpi screen at 320 dpi with a resource of density 0, which counts as
        // 160, gives 320 / 160 = 2.0.
        return resourceDensity > 0 && displayDensity > 0 ? (float)displayDensity / resourceDensity : 1;
    }

    /**
     * freezesAnimation defaults to false and loopCount to -1.
     */
    static class GifViewAttributes {
        /**
         * Unlike loopCount, this field is not final, so it can be changed after construction.
         */
        boolean freezesAnimation;
        final int loopCount;

        GifViewAttributes(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            // defStyleAttr and defStyleRes supply any values that the XML does not set.
            TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.GifView, defStyleAttr, defStyleRes);
            freezesAnimation = typedArray.getBoolean(R.styleable.GifView_freezesAnimation, false);
            loopCount = typedArray.getInt(R.styleable.GifView_loopCount, -1);
            // Both values have already been copied into fields, so the TypedArray can be returned
            // to the pool here.
            typedArray.recycle();
        }

        GifViewAttributes() {
            freezesAnimation = false;
            loopCount = -1;
        }
    }

    static class GifImageViewAttributes extends GifViewAttributes {
        /**
         * sourceResId holds the src id and backgroundResId the background id. Each is 0 unless a
         * GIF load of that resource failed.
         */
        final int sourceResId;
        final int backgroundResId;

        GifImageViewAttributes(ImageView view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(view, attrs, defStyleAttr, defStyleRes);
            // src is resolved before background, and either call may set a GifDrawable on the
            // view.
            sourceResId = getResourceId(view, attrs, true);
            backgroundResId = getResourceId(view, attrs, false);
        }

        GifImageViewAttributes() {
            sourceResId = 0;
            backgroundResId = 0;
        }

        /**
         * Returns the id only for raw, drawable or mipmap resources that could not be applied as a
         * GIF. Returns 0 otherwise, including when the GIF was applied.
         */
        private static int getResourceId(ImageView view, AttributeSet attrs, boolean src) {
            // Reads the raw attribute in the android namespace, which gives 0 when the attribute
            // is absent or is not a resource reference.
            final int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", src ? "src" : "background", 0);
            if (resId <= 0) {
                return 0;
            }
            // Ids of other types, such as color, are never loaded as GIFs and give 0.
            final String resTypeName = view.getResources().getResourceTypeName(resId);
            // When setResource succeeds it has already set the drawable on the view.
            if (SUPPORTED_RESOURCE_TYPE_NAMES.contains(resTypeName) && !setResource(view, src, resId)) {
                return resId;
            }
            return 0;
        }
    }
}
