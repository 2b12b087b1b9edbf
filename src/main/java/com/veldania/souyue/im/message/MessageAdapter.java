/*
 * Holds a chat's messages in the caller's list and turns each one into a row, choosing one of
 * three row kinds and a side for each message. createItem builds each row from its view type; the
 * row's listeners are bound once and the row is kept in the view's tag, then each getView gives it
 * a message and rebinds it. Edit mode is a flag here plus each message's own isEdit mark. Deletes
 * go through IMService before the message leaves the list.
 */
package com.veldania.souyue.im.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldania.souyue.im.services.IMService;
import com.veldania.souyue.module.ChatMsgEntity;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The rows of a chat: text, shared content, or (in a service account's chat) service cards, each on
 * the left when received and on the right when sent. In edit mode the rows can be checked.
 */
public class MessageAdapter<T extends ChatMsgEntity> extends BaseAdapter {

	/**
	 * The message types that get the share row, unless the service-chat rule picks the service row
	 * first.
	 */
	private static final List<Integer> SHARE_TYPES = Arrays.asList(7, 8, 9, 13, 14, 20, 23);

	private final Context context;
	/**
	 * The caller's own list, changed in place by add and by both deletes.
	 */
	private final List<T> messages;
	private final boolean serviceChat;
	private boolean editMode;

	public MessageAdapter(Context context, List<T> messages, boolean serviceChat) {
		this.context = context;
		this.messages = messages;
		this.serviceChat = serviceChat;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/** Leaving edit mode unchecks every message. */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if (!editMode) {
			for (T message : messages) {
				message.setEdit(false);
			}
		}
		notifyDataSetChanged();
	}

	public void add(T message) {
		messages.add(message);
		notifyDataSetChanged();
	}

	public void delete(ChatMsgEntity message) {
		IMService.getInstance().deleteMessage(message);
		messages.remove(message);
		notifyDataSetChanged();
	}

	/** Deletes the checked messages and leaves edit mode. */
	public void deleteChecked() {
		// The iterator's remove lets the list shrink while it is being walked.
		for (Iterator<T> it = messages.iterator(); it.hasNext();) {
			T message = it.next();
			if (message.isEdit()) {
				IMService.getInstance().deleteMessage(message);
				it.remove();
			}
		}
		// setEditMode(false) also clears the marks that are left and refreshes the rows.
		setEditMode(false);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public T getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return messages.get(position).getId();
	}

	@Override
	public int getViewTypeCount() {
		// Three kinds times two sides, so getItemViewType returns 0 to 5.
		return 6;
	}

	/** Kind (0 text, 1 share, 2 service) times two, plus the side. */
	@Override
	public int getItemViewType(int position) {
		T message = messages.get(position);
		// In a service chat a received message is kind 2 whatever its type, which gives view type
		// 4. A sent message of type 9 is kind 1 and gives 1*2+1 = 3.
		int kind = serviceChat && !message.isSelf() ? 2 : SHARE_TYPES.contains(message.getType()) ? 1 : 0;
		return kind * 2 + (message.isSelf() ? BaseMessageItem.RIGHT : BaseMessageItem.LEFT);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseMessageItem item;
		if (convertView == null) {
			item = createItem(getItemViewType(position));
			item.bindListeners();
			// The item is kept as the view's tag, so a recycled convertView gives it back in the
			// branch below.
			item.view.setTag(item);
		} else {
			item = (BaseMessageItem) convertView.getTag();
		}
		item.setMessage(messages.get(position));
		item.bindView(position);
		return item.view;
	}

	@SuppressWarnings("unchecked")
	private BaseMessageItem createItem(int viewType) {
		// The cast lets each row item take the adapter in its ChatMsgEntity form.
		MessageAdapter<ChatMsgEntity> adapter = (MessageAdapter<ChatMsgEntity>) this;
		// Reverses getItemViewType: view type 3 gives side 1 (right) and kind 1, a share row. Any
		// other kind falls back to a text row.
		int side = viewType % 2;
		switch (viewType / 2) {
		case 1:
			return new ShareMessageItem(context, adapter, side);
		case 2:
			return new ServiceSecondLeftItem(context, adapter, side);
		default:
			return new TextMessageItem(context, adapter, side);
		}
	}
}
