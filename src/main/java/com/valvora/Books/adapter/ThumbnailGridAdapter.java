/*
 * Shows a book's page thumbnails two per grid row, reading images named by index from
 * Common.thubnailFolderPath. The constructor counts the folder's files once to find the highest
 * index, and getView maps each row to a pair of indices. The order is ascending when the
 * "bookLang" preference is "en", its default, and descending from the last image otherwise. The
 * row count comes from the size of Common.arrFixedLayoutTOC, not from the folder.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvora.Books.R;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.io.File;

public class ThumbnailGridAdapter extends BaseAdapter{
	
	private Context context;
	private ThumbnailViewHolder viewHolder;
	private int thumbnailHeight;
	private int thumbnailWidth;
	/**
	 * File count minus one, used as the highest thumbnail index; five files give 4.
	 */
	private int thumbnailCounts;
	
	public ThumbnailGridAdapter(Context context){
		this.context = context;
		
		File folder = new File(Common.thubnailFolderPath);
		thumbnailCounts = folder.listFiles().length -1;
	}

	@Override
	public int getCount() {
		int gridCount = 0;
		// Half the TOC size, truncated, plus one: 4 entries give 3 rows, and 5 entries also give 3
		// rows.
		int tocSize = Common.arrFixedLayoutTOC.size();
		float data = (tocSize) / 2f;
		gridCount = (int) (data);
		gridCount++;
		return gridCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ImageView thumbnailOne;
		ImageView thumbnailTwo;
		
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.view_fixedlalyout_thumbnail_grid_item,null);
			thumbnailOne = (ImageView) convertView.findViewById(R.id.ivThumbnailOne);
			thumbnailTwo = (ImageView) convertView.findViewById(R.id.ivThumbnailTwo);
			viewHolder = new ThumbnailViewHolder(thumbnailOne, thumbnailTwo);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ThumbnailViewHolder) convertView.getTag();
			thumbnailOne = viewHolder.getThumbnailOne();
			thumbnailTwo = viewHolder.getThumbnailTwo();
		}
		
		// Forces both thumbnails to 213 pixels high by sharing the first view's layout params.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thumbnailOne.getLayoutParams();
		params.height = 213;
		thumbnailOne.setLayoutParams(params);
		thumbnailTwo.setLayoutParams(params);

		// Non-English books run right to left: with thumbnailCounts 4, row 0 shows 4 and 3, row 1
		// shows 2 and 1, and row 2 shows 0 with the second slot hidden because its index would be
		// -1.
		if(!AELUtil.getPreference(context, "bookLang", "en").equalsIgnoreCase("en")){
			if(position * 2 == 0){
				int firstItem = thumbnailCounts;
				Bitmap thumbBitmapOne = getThumbnail(firstItem);
				int secondItem = thumbnailCounts - 1;
				Bitmap thumbBitmapTwo = getThumbnail(secondItem);
				
				thumbnailOne.setImageBitmap(thumbBitmapOne);
				thumbnailTwo.setImageBitmap(thumbBitmapTwo);
			}else{
				Bitmap thumbBitmapOne = getThumbnail(thumbnailCounts - (position * 2));
				thumbnailOne.setImageBitmap(thumbBitmapOne); 
				int four = thumbnailCounts - (position * 2) - 1;
				if(four == -1){
					Bitmap thumbBitmap = getThumbnail(thumbnailCounts - (position * 2));
					thumbnailTwo.setImageBitmap(thumbBitmap);
					thumbnailTwo.setVisibility(ImageView.INVISIBLE);
				}else{
					thumbnailTwo.setImageBitmap(getThumbnail(four));
					thumbnailTwo.setVisibility(ImageView.VISIBLE);
				}
			}
		}else{
			// English order: row p shows 2p and 2p+1; with thumbnailCounts 4, row 2 shows 4 and
			// clears the second slot, since 5 exceeds the highest index.
			thumbnailOne.setImageBitmap(getThumbnail(position * 2));
			int secondItem = (position * 2) + 1;
			if(secondItem > thumbnailCounts){
				thumbnailTwo.setImageBitmap(null);
				thumbnailTwo.setVisibility(ImageView.INVISIBLE);
			}else{
				thumbnailTwo.setImageBitmap(getThumbnail(secondItem));
				thumbnailTwo.setVisibility(ImageView.VISIBLE);
			}
		}
		return convertView;
	}

	private class ThumbnailViewHolder{
		
		private ImageView thumbnailOne;
		private ImageView thumbnailTwo;
		
		public ThumbnailViewHolder(ImageView thumbnailOne, ImageView thumbnailTwo){
			this.thumbnailOne = thumbnailOne;
			this.thumbnailTwo = thumbnailTwo;
		}
		
		public ImageView getThumbnailOne(){
			return thumbnailOne;
		}
		
		public ImageView getThumbnailTwo(){
			return thumbnailTwo;
		}
		
		public void setThumbnailOne(ImageView thumbnailOne){
			this.thumbnailOne = thumbnailOne;
		}
		
		public void setThumbnailTwo(ImageView thumbnailTwo){
			this.thumbnailTwo = thumbnailTwo;
		}
	}
	
	/**
	 * Decodes "<folder path><index>.png" as RGB_565 with dithering and returns null if decoding
	 * fails or throws; the folder path is a plain prefix, so it must end with a separator.
	 */
	private Bitmap getThumbnail(int position){
		
		Bitmap thumbnailBitmap = null;
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inDither = true;
			thumbnailBitmap = BitmapFactory.decodeFile(Common.thubnailFolderPath + position + ".png", options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return thumbnailBitmap;
	}
}
