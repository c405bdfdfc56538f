/*
 * Shows a slideshow of images from a list of strings that Picasso loads. Each page inflates one
 * ImageView layout and loads the string at its position. Tapping any page except the first opens
 * MoreClickInBookStore. Each page's view is also the object the pager tracks it by.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.valvora.Books.MoreClickInBookStore;
import com.valvora.Books.R;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    private ArrayList<String> slideshowimages = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;


    /**
     * Only the reference to the caller's list is stored, so getCount reflects later changes made
     * through it.
     */
    public ViewPagerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        slideshowimages = images;
    }

    @Override
    public int getCount() {
        return slideshowimages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.custom_viewpager, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.custom_imgview);
        // A load exception is only logged, so the page stays blank instead of breaking the pager.
        try {
            Picasso.with(context).load(slideshowimages.get(position)).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 0 ignores taps; any other page starts the activity with a "viewpager"
                // extra.
                if (position != 0) {
                    Intent i = new Intent(context, MoreClickInBookStore.class);
                    i.putExtra("viewpager", "viewpager");
                    context.startActivity(i);
                }
            }
        });

        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == object;
    }
}
