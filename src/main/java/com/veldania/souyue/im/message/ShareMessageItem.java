/*
 * Shows a shared-content card in the chat list and opens the matching screen when the card is
 * tapped. Both bindView and the click handler switch on message.getType(). Types 7 and 13 read
 * getImshareinterest(), 8 and 14 read getImaskinterest(), 9 and 20 read getImsharenews(), and 23
 * reads getmPosts(); for any other type both switches do nothing. The tap and long-press handlers
 * sit on the same container, and each checks the adapter's edit mode first, so while editing a tap
 * toggles selection instead of navigating.
 */
package com.veldania.souyue.im.message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.fightvison.R;
import com.veldania.souyue.im.util.MessageShareUtil;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.StringUtils;

/**
 * 分享消息
 */
public final class ShareMessageItem extends BaseMessageItem {
	

    /**
     * These views are looked up again on every bind. Only types 8 and 14 ever change logoView.
     */
    private ImageView iconView;
    private TextView titleView, logoView;

    public ShareMessageItem(Context context, MessageAdapter<ChatMsgEntity> adapter, int type) {
        super(context, adapter, type);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        ViewHolder.get(view, R.id.ll_msg_share).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!adapter.isEditMode()) {
					switch (message.getType()) {
					case 7:   // 分享博客
						// A non-numeric interest id is logged and left at 0, and the blog detail
						// still opens with that 0.
						int sendBlogId = 0;
						try {
							sendBlogId = Integer.parseInt(message.getImshareinterest().getInterest_id());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						// The detail screen receives a SearchResultItem that carries only the blog
						// id and the interest id.
						SearchResultItem item = new SearchResultItem();
						item.setBlog_id(Long.valueOf(message.getImshareinterest().getBlog_id()));
						item.setInterest_id(sendBlogId);
						ActivityLauncher.openBlogDetail(context, item);
						break;
					case 8:
						// This follows the same parse-or-zero rule, but reads the id as a long
						// from the ask-interest payload, so a bad id opens interest 0.
						long interestSend = 0;
						try {
							interestSend = Long.parseLong(message.getImaskinterest().getInterest_id());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						ActivityLauncher.openInterestDetail(context, interestSend);
						break;
					case 9:
						// Types 9 and 20 hand the whole message to MessageShareUtil.share rather
						// than opening a screen here.
						MessageShareUtil.share(context, message);
						break;
					case 13:
						int blogId = 0;
						try {
							// Type 13 parses the share-interest id as an int and then widens it to
							// long. An id beyond int range, such as 3000000000, fails to parse and
							// falls back to 0.
							blogId = Integer.parseInt(message.getImshareinterest().getInterest_id());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						ActivityLauncher.openInterestDetail(context, (long) blogId);
						break;
					case 14:
						long maskInterestId = 0;
						try {
							maskInterestId = Long.parseLong(message.getImaskinterest().getInterest_id());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						ActivityLauncher.openInterestDetail(context, maskInterestId);
						break;
					case 20:
					    MessageShareUtil.share(context, message);
						break;
					case 23: // 分享贴子
					    // A post without a payload is ignored rather than opening a page.
					    if (message.getmPosts() != null) {
					        ActivityLauncher.openWebPage(context, message.getmPosts().getUrl(), "interactWeb");
					    }
						break;
					default:
						break;
					}
				}else{
					// The edit-mode toggle matches the other message items: checkbox state, edit
					// flag and background change together.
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
        ViewHolder.get(view, R.id.ll_msg_share).setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Outside edit mode a long press opens the operation menu with both flags false.
				// Returning true in either mode consumes the press, so the tap handler does not
				// also fire.
				if (!adapter.isEditMode()) {
					showOperationMenu(false, false);
				}
				return true;
			}
		});
    }

    @Override
    public void bindView(int position) {
        super.bindView(position);

        iconView = (ImageView) ViewHolder.get(view, R.id.im_share_news_icon);
        titleView = (TextView) ViewHolder.get(view, R.id.im_share_news_context);
        logoView = (TextView) ViewHolder.get(view, R.id.im_logo_icon);
        // The title stays empty unless a case sets it. Types 8 and 14 show an empty title when
        // the name is empty.
        String title = "";
        // Each case fills only its own payload's views. A null payload skips the case entirely,
        // leaving the icon, title and logo label as they were.
        switch (message.getType()) {
        case 7:
        	if (message.getImshareinterest() != null) {
        		// A missing logo falls back to the default share image instead of hiding the icon,
        		// unlike types 13 and 23.
        		if (!StringUtils.isEmpty(message.getImshareinterest().getBlog_logo())) {
        			ImageLoader.getInstance().displayImage(message.getImshareinterest().getBlog_logo(), iconView, MessageUtil.getImageOptions());
        		}else {
        			iconView.setImageResource(R.drawable.im_souyue_share_news_default);
				}
        		iconView.setVisibility(View.VISIBLE);
        		// The blog title is preferred. When it is empty, the blog content is shown
        		// instead, even if that is empty too.
        		if (!StringUtils.isEmpty(message.getImshareinterest().getBlog_title())) {
        			title =  message.getImshareinterest().getBlog_title();
				}else {
					title = message.getImshareinterest().getBlog_content();
				}
        		titleView.setText(title);
			}
            break;
        case 8:
            if(message.getImaskinterest() != null){
                if (!StringUtils.isEmpty(message.getImaskinterest().getInterest_logo())) {
                    ImageLoader.getInstance().displayImage(message.getImaskinterest().getInterest_logo(), iconView,
                    		MessageUtil.getImageOptions()); 
                }else{
                    iconView.setImageResource(R.drawable.im_souyue_share_news_default);
                }
                iconView.setVisibility(View.VISIBLE);
                if(!StringUtils.isEmpty(message.getImaskinterest().getInterest_name())){
                    title = message.getImaskinterest().getInterest_name();
                }
                titleView.setText(title);
                // Interest cards also put the interest icon and label into the logo view. No other
                // type sets this view.
                logoView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_chat_interest_icon, 0, 0, 0);
                logoView.setText(R.string.im_interest_text);
                
            }
            break;
        case 9:
            if (message.getImsharenews() != null) {
                if (!StringUtils.isEmpty(message.getImsharenews().getImgurl())) {
                    ImageLoader.getInstance().displayImage(message.getImsharenews().getImgurl(), iconView, MessageUtil.getImageOptions());
                }else {
                	iconView.setImageResource(R.drawable.im_souyue_share_news_default);
				}
                // Like type 20, type 9 sets the icon back to visible.
                iconView.setVisibility(View.VISIBLE);
                titleView.setText(message.getImsharenews().getTitle());
            }
            break;
        case 13:
        	if (message.getImshareinterest() != null) {
        		// Type 13 hides the icon when there is no logo instead of showing a default image.
        		if (!StringUtils.isEmpty(message.getImshareinterest().getBlog_logo())) {
        			iconView.setVisibility(View.VISIBLE);
        			ImageLoader.getInstance().displayImage(message.getImshareinterest().getBlog_logo(), iconView, MessageUtil.getImageOptions());
        		}else {
        			iconView.setVisibility(View.GONE);				
				}
        		if (!StringUtils.isEmpty(message.getImshareinterest().getBlog_title())) {
        			title =  message.getImshareinterest().getBlog_title();
				}else {
					title = message.getImshareinterest().getBlog_content();
				}
        		titleView.setText(title);
			}
        	break;
        case 14:
        	if (message.getImaskinterest() != null) {
        		// With a logo, the image is loaded without setting the icon visible, so a view
        		// hidden by an earlier bind stays hidden. Without a logo, the icon is hidden.
        		if (!StringUtils.isEmpty(message.getImaskinterest().getInterest_logo())) {
        			ImageLoader.getInstance().displayImage(message.getImaskinterest().getInterest_logo(), iconView,
        					MessageUtil.getImageOptions()); 
				}else {
					iconView.setVisibility(View.GONE);				
				}
        		if (!StringUtils.isEmpty(message.getImaskinterest().getInterest_name())) {
        			title =  message.getImaskinterest().getInterest_name();
				}
        		titleView.setText(title);
        		logoView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_chat_interest_icon, 0, 0, 0);
        		logoView.setText(R.string.im_interest_text);
        	}
        	break;
        case 20:
            if (message.getImsharenews() != null) {
                if (!StringUtils.isEmpty(message.getImsharenews().getImgurl())) {
                    ImageLoader.getInstance().displayImage(message.getImsharenews().getImgurl(), iconView, MessageUtil.getImageOptions());
                }else {
                	iconView.setImageResource(R.drawable.im_souyue_share_news_default);
				}
                iconView.setVisibility(View.VISIBLE);
                titleView.setText(message.getImsharenews().getTitle());
            }
            break;
        case 23: // 分享帖子
            if (message.getmPosts() != null) {
                // Posts follow the type 13 pattern: the icon shows only with an image URL, and the
                // title falls back to the post content.
                if (!StringUtils.isEmpty(message.getmPosts().getImage_url())) {
                    iconView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(message.getmPosts().getImage_url(), iconView, MessageUtil.getImageOptions());
                }else{
                    iconView.setVisibility(View.GONE);
                }
                if(!StringUtils.isEmpty(message.getmPosts().getTitle())){
                    title = message.getmPosts().getTitle();
                }else{
                    title = message.getmPosts().getContent();
                }
                titleView.setText(title);
            }
            break;
        default:
            break;
        }
        
	}

    @Override
    protected int getLeftLayoutId() {
        return R.layout.msg_share_left_view;
    }

    @Override
    protected int getRightLayoutId() {
        // Unlike the service item, this item provides a right-side layout. Both layouts must
        // contain the view ids that bindView and bindListeners look up.
        return R.layout.msg_share_right_view;
    }

}
