package com.veldania.souyue.ent.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldania.fightvison.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The pictures picked for a comment, as thumbnails of their files. The item ADD_PICTURE is the
 * tile that adds a picture. Each row's tag is its ImageViewHolder, whose imagePath is the item.
 * The adapter works on the list it is given.
 */
public class ImageGridAdapter extends BaseAdapter {

	/** The item that shows the "add a picture" tile. */
	public static final String ADD_PICTURE = "add_pic";

	private final Context context;
	private final List<String> items;
	private final int thumbnailSize;
	private final LruCache<String, Bitmap> thumbnails = new LruCache<String, Bitmap>(18);

	public ImageGridAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
		thumbnailSize = context.getResources().getDimensionPixelSize(R.dimen.ent_image_grid_item_size);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addItem(String path) {
		items.add(path);
	}

	public boolean containsItem(String path) {
		return items.contains(path);
	}

	public void removeItem(String path) {
		items.remove(path);
	}

	/** The items themselves (not a copy). */
	public List<String> getItems() {
		return items;
	}

	public void clear() {
		items.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ent_image_grid_item, parent,
					false);
			holder = new ImageViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_grid_item_image);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		String path = items.get(position);
		holder.imagePath = path;
		if (ADD_PICTURE.equals(path)) {
			holder.imageView.setImageResource(R.drawable.ent_add_pic);
		} else {
			Bitmap thumbnail = loadThumbnail(path);
			if (thumbnail != null) {
				holder.imageView.setImageBitmap(thumbnail);
			} else {
				holder.imageView.setImageResource(R.drawable.ent_image_default);
			}
		}
		return convertView;
	}

	/** The picture file scaled down to about the tile's size; null if it cannot be read. */
	private Bitmap loadThumbnail(String path) {
		Bitmap thumbnail = thumbnails.get(path);
		if (thumbnail != null) {
			return thumbnail;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (options.outWidth / (sample * 2) >= thumbnailSize
				&& options.outHeight / (sample * 2) >= thumbnailSize) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		thumbnail = decode(path, options);
		if (thumbnail != null) {
			thumbnails.put(path, thumbnail);
		}
		return thumbnail;
	}

	private static Bitmap decode(String path, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing more to do with this file
				}
			}
		}
	}

	/** A row of the list: the item it shows and its picture view. */
	public static class ImageViewHolder {
		public String imagePath;
		ImageView imageView;
	}
}
