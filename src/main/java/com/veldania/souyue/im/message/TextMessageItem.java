/*
 * Shows a plain text chat bubble with clickable links, and opens the full text in a ChatDialog on
 * a double tap. bindListeners attaches a tap handler that counts taps in instance fields, plus a
 * long-press handler that opens the operation menu. In edit mode the tap toggles the checkbox and
 * the long press does nothing. bindView sets the text for type 0 messages and rewrites type 21
 * messages into type 0 before showing them.
 */
package com.veldania.souyue.im.message;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.im.dialog.ChatDialog;
import com.veldania.souyue.module.ChatMsgEntity;

/**
 * 文字消息
 */
public final class TextMessageItem extends BaseMessageItem {

    private TextView contentView;
    /**
     * These hold the tap counter and the two tap times. They belong to this item object and
     * bindView never resets them, so a pending first tap can carry over to the next bind.
     */
    private int clickCount;
    private int firstClickTime;
    private int secondClickTime;

    public TextMessageItem(Context context, MessageAdapter<ChatMsgEntity> adapter, int type) {

        super(context, adapter, type);
    }

    @Override
    public void bindListeners() {

        super.bindListeners();
        ViewHolder.get(view, R.id.tv_chatcontent).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!adapter.isEditMode()){
					// a double tap within one second shows the text in a dialog
					clickCount++;
					if(clickCount == 1){
						// The times are cut to int, but the subtraction below still gives the
						// right gap because int arithmetic wraps the same way, as long as the taps
						// are less than about 24 days apart.
						firstClickTime = (int) System.currentTimeMillis();
					}else if(clickCount == 2){
						secondClickTime = (int) System.currentTimeMillis();
						// For example, taps at 5000 and 5600 give a gap of 600, so the dialog
						// opens and all counters reset. Taps at 5000 and 6200 give 1200, so 6200
						// becomes the new first tap.
						if(secondClickTime - firstClickTime < 1000){
							ChatDialog.Builder chatbuilder = new ChatDialog.Builder(context);
							chatbuilder.setContent(message.getText());
							chatbuilder.create().show();
							clickCount = firstClickTime = secondClickTime = 0;
						}else{
							// too slow for a double tap: count this tap as a new first one
							clickCount = 1;
							firstClickTime = secondClickTime;
						}
					}
				}else{
					if (checkBox.isChecked()) {
						checkBox.setChecked(false);
						message.setEdit(false);
						checkBox.setBackgroundResource(R.drawable.im_chat_checkbox);
					}else{
						message.setEdit(true);
						checkBox.setChecked(true);
						checkBox.setBackgroundResource(R.drawable.im_chat_checkbox_selected);
					}
					
				}
			}
		});
        ViewHolder.get(view, R.id.tv_chatcontent).setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (!adapter.isEditMode()) {
					// A long press opens the operation menu with its first flag true, where the
					// share item passes false.
					showOperationMenu(true, false);
				}
				return true;
			}
		});
    }

    @Override
    public void bindView(int position) {

        super.bindView(position);
        contentView = (TextView) ViewHolder.get(view, R.id.tv_chatcontent);
        
        switch (message.getType()) {
		case 0:
			contentView.setText(MessageUtil.getContentText(context, message));
			// Links become clickable only outside edit mode. In edit mode the movement method is
			// cleared.
			if (!adapter.isEditMode()) {
				contentView.setMovementMethod(LinkMovementMethod.getInstance());// 设置聊天内容的TextView可点击
			} else {
				contentView.setMovementMethod(null);
			}
			break;
		case 21:
			String content = MessageUtil.getShowText(context, message);
			// Type 21 is turned into a type 0 message that holds its display text, so later binds
			// of the same message take the type 0 path. This bind does not set the link movement
			// method.
			message.setType(0);
			message.setText(content);
			contentView.setText(MessageUtil.getContentText(context, message));
			break;
		default:
			break;
		}
    }

    @Override
    protected int getLeftLayoutId() {
        return R.layout.msg_text_left_view;
    }

    @Override
    protected int getRightLayoutId() {
        return R.layout.msg_text_right_view;
    }

}
