/*
 * Feeds a share-target grid. setTitles turns a list of share-type ids into items holding a label,
 * an icon and that same id, and getView shows them in recycled cells. Item order follows the id
 * list, and ids without a matching case are dropped. getItem and getPosition return the stored
 * share-type id rather than the item object. The second constructor chooses an id list from
 * ShareTypeLists by a type string, then calls setTitles.
 */
package com.veldania.souyue.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.share.ShareType;
import com.veldania.souyue.share.ShareTypeLists;

import java.util.ArrayList;
import java.util.List;

public final class ShareMenuAdapter extends BaseAdapter {

	/**
	 * Filled only by setTitles, which appends; a second call adds to the items already present.
	 */
	private List<ShareMenuItem> items = new ArrayList<ShareMenuItem>();
	/**
	 * Kept as given; the grid reads items, not this list.
	 */
	private List<Integer> titles = new ArrayList<Integer>();
	private final LayoutInflater inflater;

	@Override
	public final Object getItem(int position) {
		// Returns the share-type id as an Integer, e.g. 12 for the cell built from id 12, not a
		// ShareMenuItem.
		return getPosition(position);
	}

	public ShareMenuAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The grid of a share menu variant: "8" the outside targets only (QQ, Qzone, WeChat, Sina
	 * Weibo), "9" every target, "10" every target but the app's web-friend and recommend areas,
	 * "11" (no keyword page) without the interest circle too; any other shareType gives the default
	 * list.
	 */
	public ShareMenuAdapter(Context context, String shareType) {
		this(context);
		List<ShareType> types;
		// Comparing from the literal side makes a null shareType fall through to the default list
		// instead of throwing.
		if ("8".equals(shareType)) {
			types = ShareTypeLists.getPortalTypes();
		} else if ("9".equals(shareType)) {
			types = ShareTypeLists.getAllShareTypes();
		} else if ("11".equals(shareType)) {
			types = ShareTypeLists.getInterestTypes();
		} else {
			types = ShareTypeLists.getDefaultShareTypes();
		}
		List<Integer> ids = new ArrayList<Integer>();
		// The ids from toTypeIds are boxed into a List<Integer> for setTitles.
		for (int id : ShareTypeLists.toTypeIds(types)) {
			ids.add(id);
		}
		setTitles(ids);
	}

	public final void setTitles(List<Integer> titles) {
		this.titles = titles;
		// Example: ids [2, 3, 5] give two items, for 2 and 3; 5 has no case and is skipped, so
		// getCount is 2 while titles has 3 entries.
		for (int i = 0; i < this.titles.size(); i++) {
			ShareMenuItem item = new ShareMenuItem();
			// Each case stores its id as the item's position, so a selection maps back to the
			// share type and not to the grid index.
			switch (titles.get(i)) {
			case 1: {
				item.setTitle("新浪微博");
				item.setPosition(1);
				item.setIconRes(R.drawable.ic_sina_icon);
				this.items.add(item);
				break;
			}

			case 12: {
				item.setTitle("QQ空间");
				item.setPosition(12);
				item.setIconRes(R.drawable.ic_tencent_qq_zone_icon);
				this.items.add(item);
				break;
			}
			case 6: {
				item.setTitle("人人");
				item.setPosition(6);
				item.setIconRes(R.drawable.ic_renren_icon);
				this.items.add(item);
				break;
			}
			case 2: {
				item.setTitle("微信好友");
				item.setPosition(2);
				item.setIconRes(R.drawable.ic_weix_icon);
				this.items.add(item);
				break;
			}
			case 3: {
				item.setTitle("微信朋友圈");
				item.setPosition(3);
				item.setIconRes(R.drawable.ic_friends_quan_icon);
				this.items.add(item);
				break;
			}
			case 11: {
				item.setTitle("QQ");
				item.setPosition(11);
				item.setIconRes(R.drawable.ic_tencent_qq_friend_icon);
				this.items.add(item);
				break;
			}

			case 0: {
				item.setTitle("网友推荐区");
				item.setPosition(0);
				item.setIconRes(R.drawable.ic_sy_digest_icon);
				this.items.add(item);
				break;
			}

			case 9: {
				item.setTitle("搜悦好友");
				item.setPosition(9);
				item.setIconRes(R.drawable.ic_souyuefriends_icon);
				this.items.add(item);
				break;
			}
			case 8: {
				item.setTitle("搜悦网友");
				item.setPosition(8);
				item.setIconRes(R.drawable.ic_sy_friend_icon);
				this.items.add(item);
				break;
			}
			case 10: {
				item.setTitle("兴趣圈");
				item.setPosition(10);
				item.setIconRes(R.drawable.circle_primeicon);
				this.items.add(item);
				break;
			}

			}
		}

		this.items = this.items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	/**
	 * Maps a grid index to its share-type id; an index at or past getCount throws from the list.
	 */
	public final Integer getPosition(int position) {
		return items.get(position).getPosition();
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	private static final class ViewHolder {
		TextView label;
		ImageView icon;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A recycled view carries its ViewHolder in its tag, so the view lookups run once per
		// inflated cell.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sharemenu_item, parent,
					false);
			holder.label = (TextView) convertView.findViewById(R.id.share_way);
			holder.icon = (ImageView) convertView.findViewById(R.id.share_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.label.setText(items.get(position).getTitle());
		holder.icon.setImageResource(items.get(position).getIconRes());

		return convertView;
	}

}
