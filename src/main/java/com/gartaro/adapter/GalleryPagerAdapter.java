/*
 * Feeds a ViewPager with images from a list of paths or URLs, one page per entry. instantiateItem
 * inflates each page on demand, labels it with its place in the list, and has Glide fill it while
 * a progress spinner shows. The page view itself is returned as the key object, which is why
 * isViewFromObject can compare by identity. destroyItem removes that same view when the pager
 * drops the page.
 */
package com.gartaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gartaro.R;

import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter {

    Context context;
    private List<String> _imagePaths;
    private LayoutInflater inflater;

    public GalleryPagerAdapter(Context c, List<String> _imagePaths) {
        this._imagePaths = _imagePaths;
        this.context = c;
    }

    @Override
    public int getCount() {
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // The inflater is fetched again each time a page is created and stored in the field.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View viewLayout = inflater.inflate(R.layout.item_gallery_pager_image, container,
                false);

        ImageView imgDisplay = viewLayout.findViewById(R.id.pager_image);
        final ProgressBar PBLoader = viewLayout.findViewById(R.id.loader_image);
        TextView TVNumber = viewLayout.findViewById(R.id.number);
        // Positions are zero-based, so the label adds one. For example, position 2 in a list of 10
        // paths shows "3 of 10".
        TVNumber.setText(String.valueOf(position+1)+" of "+String.valueOf(_imagePaths.size()));

        // On failure Glide shows the not_found drawable. Both callbacks hide the spinner and
        // return false, which leaves Glide to put the loaded or error image on the view itself.
        Glide.with(context).load(_imagePaths.get(position)).error(R.drawable.not_found).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                PBLoader.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                PBLoader.setVisibility(View.GONE);
                return false;
            }
        }).into(imgDisplay);

        // The pager expects the page to be added to the container here. The returned view is the
        // key later passed to isViewFromObject and destroyItem.
        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast relies on the root of item_gallery_pager_image being a RelativeLayout.
        container.removeView((RelativeLayout) object);

    }

}
