/*
 * Supplies the pages of a ViewPager, where each page shows a title string resource and a drawable
 * taken from two parallel lists at the same index. The page count comes from the titles list
 * alone, so the images list needs at least as many entries. instantiateItem inflates a fresh page,
 * adds it to the container and returns the view itself as the page key, which isViewFromObject
 * matches by identity and destroyItem removes.
 */
package app.rota.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telbeno.wac.R;

import java.util.List;

public class InfoPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Integer> titles;
    private List<Integer> imageIds;

    public InfoPagerAdapter(Context context, List<Integer> images, List<Integer> titles) {
        this.context = context;
        this.titles = titles;
        this.imageIds = images;
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // inflating the item layout
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the root layout_* attributes are not applied, and the ViewPager
        // sizes the page itself.
        View itemView = inflater.inflate(R.layout.custom_viewpager_popup_item, null);

        // referencing the title and image views from the item layout
        TextView textView = (TextView) itemView.findViewById(R.id.txtTitle);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

        // setting the title
        textView.setText(titles.get(position));

        // setting the image
        imageView.setImageDrawable(context.getDrawable(imageIds.get(position)));

        // Adding the View
        ((ViewPager) container).addView(itemView, 0);

        // The view doubles as the key object that the pager later passes to isViewFromObject and
        // destroyItem.
        return itemView;
    }
}
