/*
 * Shows the left-side bubble for a service message, filling a title, a digest, an optional
 * sub-digest, an optional wide image and an optional bottom strip, and opens the message's intent
 * data when tapped. The constructor fixes the image size once from the screen width, and bindView
 * fills the views from message.getServiceMessage() on each bind. bindListeners attaches one click
 * handler to the bubble. Outside the adapter's edit mode it routes the link; in edit mode it
 * toggles the selection checkbox. No right-side layout is provided.
 */
package com.veldania.souyue.im.message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.fightvison.R;
import com.veldania.souyue.ent.util.DensityUtils;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.utils.UrlRouter;

public final class ServiceSecondLeftItem extends BaseMessageItem {
	
	private TextView titleTv, contentTv, fromTv, bottomTv;
	
	private ImageView picView;
	private View lineView;
	private int screenWidth;
	
	protected int imageWidth, imageHeight;
	
    private DisplayImageOptions options;

    public ServiceSecondLeftItem(Context context, MessageAdapter<ChatMsgEntity> adapter, int type) {
        super(context, adapter, type);
        screenWidth = DensityUtils.getScreenWidth(context);
        // The image width is the screen width minus DensityUtils.dip2px(context, 40), and the
        // height is half of that. For example, if that call gives 120 on a 1080-pixel-wide screen,
        // the image is 960 by 480.
        imageWidth = screenWidth - DensityUtils.dip2px(context, 40.0F);
        imageHeight = imageWidth / 2;
        
        // Every image load in bindView uses these options, and they cache images both in memory
        // and on disk.
        options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true).build();
        
    }

    @Override
    public void bindListeners() {

        super.bindListeners();
        ViewHolder.get(view, R.id.second_ll).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!adapter.isEditMode()) {
					
					// Routing only happens when intent data is present and non-empty. Otherwise a
					// tap outside edit mode does nothing.
					if (message.getServiceMessage() != null && message.getServiceMessage().getIntent_data() != null && !"".equals(message.getServiceMessage().getIntent_data())) {
						UrlRouter.getInstance().route(context, message.getServiceMessage().getIntent_data(), "msglist", message.getServiceMessage().getBy2());
					}
				}else{
					// In edit mode the checkbox, the message's edit flag and the checkbox
					// background are flipped together, so the three stay in step.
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
    }

    @Override
    public void bindView(int position) {

    	super.bindView(position);
    	
    	// Without a service message nothing below runs, and the views keep whatever content they
    	// last held.
    	if (message == null || message.getServiceMessage() == null) {
    		return;
    	}
    	titleTv = (TextView) ViewHolder.get(view, R.id.total_tv);
    	contentTv = (TextView) ViewHolder.get(view, R.id.total_tv_content);
    	picView = (ImageView) ViewHolder.get(view, R.id.total_pic);
    	lineView = ViewHolder.get(view, R.id.view_line);
    	bottomTv = (TextView) ViewHolder.get(view, R.id.tv_bottom);
    	fromTv = (TextView) ViewHolder.get(view, R.id.tv_comefrom);
    	
    	if (message.getServiceMessage().getImage_url() != null && !"".equals(message.getServiceMessage().getImage_url())) {
    		picView.setVisibility(View.VISIBLE);
    		// The computed size replaces the image's layout params on every bind. The margins are
    		// given in pixels.
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
    		lp.setMargins(5, 0, 5, 20);
    		picView.setLayoutParams(lp);
    		ImageLoader.getInstance().displayImage(message.getServiceMessage().getImage_url(), picView, options);
		}else{
			picView.setVisibility(View.GONE);
		}
    	titleTv.setText(message.getServiceMessage().getTitle());
    	contentTv.setVisibility(View.VISIBLE);
    	contentTv.setText(message.getServiceMessage().getDigst());
    	if (message.getServiceMessage().getSubDigst() != null && !"".equals(message.getServiceMessage().getSubDigst())) {
    		fromTv.setVisibility(View.VISIBLE);
    		fromTv.setText(message.getServiceMessage().getSubDigst());
		}else{
			fromTv.setVisibility(View.GONE);
		}
    	
    	// Empty intent data hides the divider and the bottom text, and non-empty data shows them.
    	// When the intent data is null, neither view's visibility is changed.
    	if (message.getServiceMessage().getIntent_data() != null) {
    		if ("".equals(message.getServiceMessage().getIntent_data())) {
    			lineView.setVisibility(View.GONE);
    			bottomTv.setVisibility(View.GONE);
    		}else{
    			lineView.setVisibility(View.VISIBLE);
    			bottomTv.setVisibility(View.VISIBLE);
    		}
		}
    }

    @Override
    protected int getLeftLayoutId() {
        return R.layout.msg_sermsgsecond_left_view;
    }

    @Override
    protected int getRightLayoutId() {
        // Returns 0, so this item supplies no right-side layout.
        return 0;
    }
}
