/*
 * Binds three parallel string lists to rows, showing a title and an icon loaded through
 * ImageLoader for each position. The list of market links decides the row count. A tap on a row
 * reports its adapter position to the listener passed in, and the caller uses that position to
 * find the matching link. The lists are kept by reference, so changes the caller makes show up on
 * the next bind.
 */
package com.norriro;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdario.R;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class PromoWallRecyclerAdapter extends RecyclerView.Adapter<PromoWallRecyclerAdapter.ViewHolder> {

	Context mContext;
	ArrayList<String> appCategories;
	ArrayList<String> appTitles;
	ArrayList<String> appMarketLinks;
	ArrayList<String> appIconLinks;
	 int numberOfElements;
	 DisplayImageOptions options;
	


    public interface ListViewClickListener {
        public void listViewClickListener(View v, int position);
    }	
    /**
     * Static, so all adapter instances share it and the most recently constructed adapter's
     * listener receives every click.
     */
    private static ListViewClickListener itemClickListener;
    
	public PromoWallRecyclerAdapter(Context context, ListViewClickListener clickListener , ArrayList<String> titles,ArrayList<String> icons,ArrayList<String> links,ArrayList<String> categories) {
		
		 mContext = context;
		 itemClickListener = clickListener;
		 // Re-configures the global ImageLoader each time an adapter is constructed, using the
		 // same settings as the featured-app setup in PromoWall.
		 ImageLoaderConfiguration usconf = new ImageLoaderConfiguration.Builder(mContext).memoryCache(new LruMemoryCache(1024 * 1024)).discCacheFileNameGenerator(new HashCodeFileNameGenerator())
		           .build();
		        ImageLoader.getInstance().init(usconf);
		 options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading).showImageForEmptyUri(R.drawable.loading)
		           .showImageOnFail(R.drawable.loading).cacheInMemory(true).build();
		 appTitles = titles;
		 appIconLinks = icons;
		 appMarketLinks= links;
		 appCategories = categories;
		 // Snapshot taken at construction; getItemCount reads the live size of the links list
		 // instead.
		 numberOfElements = links.size();
			    
		    }

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

TextView txtlatestAppTitle;
ImageView latestAppIcon;


public ViewHolder(View itemLayoutView) {

    super(itemLayoutView);
    itemLayoutView.setOnClickListener(this);
    txtlatestAppTitle = itemLayoutView.findViewById(R.id.latestAppTitle);
    latestAppIcon = itemLayoutView.findViewById(R.id.latestAppIcon);
}
@Override
public void onClick(View v) 
{
	// getPosition gives this row's adapter position, which the listener uses as an index into the
	// market links.
	itemClickListener.listViewClickListener(v, getPosition());
	
}
}

	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_wall_item, parent, false);

		ViewHolder holder = new ViewHolder(view);
		return holder;
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Titles and icons are read at the same index, so each must be at least as long as
		// appMarketLinks or binding throws.
		holder.txtlatestAppTitle.setText(appTitles.get(position));
	      ImageLoader.getInstance().displayImage(appIconLinks.get(position), holder.latestAppIcon, options);
	    
	}
	
	@Override
	public int getItemCount() {
		return appMarketLinks.size();
	}

}
