/*
 * Binds comments to rows of a layout chosen by the caller, filling each row through a ViewHolder.
 * One shared BitmapLoader loads the writer's picture and up to three comment pictures. setUsers
 * swaps the users map and setUseLargeLogo picks between two picture sizes; because getView reads
 * both on every call, they apply to rows bound after the change. The layout must hold each id
 * looked up in getView, and every child of its picture strip must be an ImageView.
 */
package com.veldania.souyue.ent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.bitmap.BitmapLoader;
import com.veldania.souyue.ent.model.Comment;
import com.veldania.souyue.ent.model.User;

import java.util.List;
import java.util.Map;

/**
 * Comments, one row each (layout given, e.g. ent_comment_list_item_1): the writer's picture and
 * name, the time, the score, the text, the mall commented on and up to three pictures. The
 * writer comes from the users map by sy_user_id when it holds them, else from the comment. The
 * comments may be mall comments (Comment) or shop comments (CommentShop).
 */
public class CommentListAdapter extends BaseAdapter {

	/**
	 * Caps the pictures per row; a row shows only the smaller of this number, the picture count
	 * and the strip's child count.
	 */
	private static final int MAX_PICTURES = 3;

	private final Context context;
	private final List<? extends Comment> comments;
	/**
	 * Not final because setUsers replaces it; null is allowed and means no lookup.
	 */
	private Map<Long, User> users;
	private final BitmapLoader imageLoader;
	private final int layoutResId;
	private boolean useLargeLogo;

	public CommentListAdapter(Context context, List<? extends Comment> comments,
			Map<Long, User> users, BitmapLoader imageLoader, int layoutResId) {
		this.context = context;
		this.comments = comments;
		this.users = users;
		this.imageLoader = imageLoader;
		this.layoutResId = layoutResId;
		// The loader comes from the caller, so this loading image also applies to the caller's
		// other uses of it.
		imageLoader.setLoadingImage(R.drawable.ent_image_default);
	}

	/** Whether the writer's picture shows large. */
	public void setUseLargeLogo(boolean useLargeLogo) {
		this.useLargeLogo = useLargeLogo;
	}

	/** The writers of the comments, by user id. */
	public void setUsers(Map<Long, User> users) {
		this.users = users;
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
			holder = new ViewHolder();
			holder.logoView = (ImageView) convertView.findViewById(R.id.comment_item_logo);
			holder.nameView = (TextView) convertView.findViewById(R.id.comment_item_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.comment_item_time);
			holder.scoreView = (RatingBar) convertView.findViewById(R.id.comment_item_score);
			holder.contentView = (TextView) convertView.findViewById(R.id.comment_item_content);
			holder.mallView = (TextView) convertView.findViewById(R.id.comment_item_mall);
			holder.picturesLayout = (LinearLayout) convertView.findViewById(R.id.comment_item_images);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Comment comment = comments.get(position);
		// A missing map or a missing entry falls back to the user embedded in the comment, which
		// may itself be null.
		User user = users == null ? null : users.get(comment.getSy_user_id());
		if (user == null) {
			user = comment.getUser();
		}

		// The name is taken from the user's name first, then the comment's user_name, then empty
		// text so a reused row never keeps an old name.
		String name = user != null && user.getName() != null ? user.getName() : comment.getUser_name();
		holder.nameView.setText(name == null ? "" : name);
		holder.timeView.setText(comment.getCreate_time());
		holder.scoreView.setRating(comment.getScore_level());
		holder.contentView.setText(comment.getContent());
		// A null or empty mall name hides the line instead of leaving a bare label.
		if (comment.getMall_name() != null && comment.getMall_name().length() > 0) {
			holder.mallView.setText(context.getString(R.string.ent_comment_mall, comment.getMall_name()));
			holder.mallView.setVisibility(View.VISIBLE);
		} else {
			holder.mallView.setVisibility(View.GONE);
		}

		// The logo size is applied to the view on every row because useLargeLogo may have changed
		// since a recycled row was last bound.
		int logoSize = context.getResources().getDimensionPixelSize(useLargeLogo
				? R.dimen.ent_comment_logo_large : R.dimen.ent_comment_logo);
		ViewGroup.LayoutParams params = holder.logoView.getLayoutParams();
		params.width = logoSize;
		params.height = logoSize;
		holder.logoView.setLayoutParams(params);
		// A null or empty user picture falls back to the comment's company logo.
		String logo = user != null && user.getImage() != null && user.getImage().length() > 0
				? user.getImage() : comment.getCompany_logo();
		// The same loader serves logos and pictures at different sizes, so its size is set again
		// right before each load.
		imageLoader.setImageSize(logoSize);
		imageLoader.loadImage(logo, holder.logoView);

		// s_imgs is used when it is non-empty, and imgs otherwise.
		List<String> pictures = comment.getS_imgs() != null && !comment.getS_imgs().isEmpty()
				? comment.getS_imgs() : comment.getImgs();
		// For example, five pictures in a strip of three image views show three, while no pictures
		// hide the whole strip.
		int pictureCount = pictures == null ? 0 : Math.min(pictures.size(), MAX_PICTURES);
		holder.picturesLayout.setVisibility(pictureCount > 0 ? View.VISIBLE : View.GONE);
		int pictureSize = context.getResources().getDimensionPixelSize(R.dimen.ent_comment_picture);
		// Every child is visited so that image views left visible by a row with more pictures are
		// hidden.
		for (int i = 0; i < holder.picturesLayout.getChildCount(); i++) {
			ImageView pictureView = (ImageView) holder.picturesLayout.getChildAt(i);
			if (i < pictureCount) {
				pictureView.setVisibility(View.VISIBLE);
				imageLoader.setImageSize(pictureSize);
				imageLoader.loadImage(pictures.get(i), pictureView);
			} else {
				pictureView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private static final class ViewHolder {
		ImageView logoView;
		TextView nameView;
		TextView timeView;
		RatingBar scoreView;
		TextView contentView;
		TextView mallView;
		LinearLayout picturesLayout;
	}
}
