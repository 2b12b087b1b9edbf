package com.veldania.souyue.im.message;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.veldania.fightvison.R;
import com.veldania.souyue.module.ChatMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the chat list: the message's view (the left layout for a received message, the right
 * one for a sent message) with the edit-mode check box. MessageAdapter binds the listeners once and
 * the view for each message shown.
 */
public abstract class BaseMessageItem {

	/** The side of the row: a received message on the left, a sent one on the right. */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	protected Context context;
	protected MessageAdapter<ChatMsgEntity> adapter;
	protected ChatMsgEntity message;
	protected View view;
	protected CheckBox checkBox;

	public BaseMessageItem(Context context, MessageAdapter<ChatMsgEntity> adapter, int type) {
		this.context = context;
		this.adapter = adapter;
		view = LayoutInflater.from(context).inflate(type == RIGHT ? getRightLayoutId() : getLeftLayoutId(), null);
		checkBox = (CheckBox) ViewHolder.get(view, R.id.cb_msg_edit);
	}

	public void setMessage(ChatMsgEntity message) {
		this.message = message;
	}

	public void bindListeners() {
	}

	/** In edit mode the check box shows whether the message is checked. */
	public void bindView(int position) {
		checkBox.setVisibility(adapter.isEditMode() ? View.VISIBLE : View.GONE);
		checkBox.setChecked(message.isEdit());
		checkBox.setBackgroundResource(message.isEdit() ? R.drawable.im_chat_checkbox_selected : R.drawable.im_chat_checkbox);
	}

	/**
	 * The long-press menu: copy the text (where copyable), delete the message, or "more", which
	 * starts edit mode to check several messages. savable is for picture messages (saving the
	 * picture); the text, share and service rows pass false.
	 */
	protected void showOperationMenu(boolean copyable, boolean savable) {
		final List<String> items = new ArrayList<String>();
		if (copyable) {
			items.add(context.getString(R.string.im_msg_copy));
		}
		items.add(context.getString(R.string.im_msg_delete));
		items.add(context.getString(R.string.im_msg_more));
		new AlertDialog.Builder(context).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String item = items.get(which);
				if (item.equals(context.getString(R.string.im_msg_copy))) {
					ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getText()));
				} else if (item.equals(context.getString(R.string.im_msg_delete))) {
					adapter.delete(message);
				} else {
					message.setEdit(true);
					adapter.setEditMode(true);
				}
			}
		}).show();
	}

	protected abstract int getLeftLayoutId();

	protected abstract int getRightLayoutId();
}
