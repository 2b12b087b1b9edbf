/*
 * Lets a logged-in user post a star rating, a text of 5 to 150 characters and up to nine pictures,
 * then hands the rating band back to the caller. Pictures come from the camera or the gallery
 * through onActivityResult. handlePickedImage copies each one into the cache directory and lists
 * it in the horizontal gallery, whose last tile is the "add_pic" placeholder while fewer than nine
 * items show. Pressing send validates the input, drops the placeholder and starts one
 * ImageUploadTask per readable file. uploadSuccess gathers the returned URLs and posts once their
 * count reaches the expected number, to comment.post or, when the intent's type is 1, to
 * comment.postComment. Both post paths close the progress dialog through hideInputAndStopLoading
 * and the handler.
 */
package com.veldania.souyue.ent.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldania.fightvison.R;
import com.veldania.souyue.ent.adapter.ImageGridAdapter;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.api.callback.ResponseCallback;
import com.veldania.souyue.ent.task.upload.ImageUploadTask;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.ent.ui.HorizontalListView;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.platform.AppInfoHelper;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.uikit.ListDialog;
import com.veldania.souyue.utils.ColorUtils;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发表点评界面
 *
 */
public class CommentActivity extends BaseFragmentActivity implements View.OnClickListener,
		RatingBar.OnRatingBarChangeListener {

	private TextView titleView;
	private Button backButton;
	private Button commentButton;
	private RatingBar ratingBar;
	private EditText contentEdit;
	/**
	 * Last value from the rating bar; it is 0 until the user rates, which validate rejects. Its
	 * band also picks the result type: below 3 gives 2, above 3 gives 1, exactly 3 gives 3.
	 */
	private float rating;
	private String content;
	private HorizontalListView imageGallery;
	/**
	 * Backing list given to ImageGridAdapter; it holds the picked file paths plus the "add_pic"
	 * placeholder tile.
	 */
	private List<String> imagePaths;
	CommentActivity activity;
	ImageGridAdapter imageAdapter;
	TextView childCountView;// 图片张数
	/**
	 * Number of uploads the current send waits for: the selected items minus the unreadable files.
	 */
	private int imageCount;
	/**
	 * Uploads reported for the current send, reset to 0 before each send; being static, it is
	 * shared by every instance of this activity.
	 */
	private static int uploadedCount;
	/**
	 * URLs returned by the uploads, in arrival order; they are sent as imgs and, with a "!size200"
	 * suffix, as s_imgs.
	 */
	private List<String> uploadedUrls;
    /**
     * From the "type" extra, default 0; 1 selects submitCommentWithCity, any other value
     * submitComment.
     */
    private int type;
    /**
     * From the "sid" extra; it is sent as mall_id only on the city path.
     */
    private long sourceId;
    private String city;

	private ProgressDialog progressDialog2;
	/**
	 * Dismisses the progress dialog on message 0, which hideInputAndStopLoading posts, so the
	 * dismissal runs on the thread whose looper this handler was created on.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				if (progressDialog2 != null && progressDialog2.isShowing()) {
					progressDialog2.dismiss();
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ent_comment_fragment);
		activity = this;
		// 获取intent参数
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		sourceId = intent.getLongExtra("sid", 0);
		city = intent.getStringExtra("city");
		uploadedUrls = new ArrayList<String>();
		titleView = (TextView) findViewById(R.id.main_head_title);
		titleView.setText(getString(R.string.main_navigation_news));
		
		backButton = (Button) findViewById(R.id.btn_goback);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ratingBar = (RatingBar) findViewById(R.id.rb_comment);
		ratingBar.setOnRatingBarChangeListener(this);
		childCountView = (TextView) findViewById(R.id.tv_childcount);
		commentButton = (Button) findViewById(R.id.btn_comment);
		commentButton.setOnClickListener(this);
		commentButton.setVisibility(View.VISIBLE);
		contentEdit = (EditText) findViewById(R.id.et_comment_content);
		// 水平滑动列表
		imageGallery = (HorizontalListView) findViewById(R.id.bolg_gallery);
		imagePaths = new ArrayList<String>();
		// 添加图片item
		imageAdapter = new ImageGridAdapter(activity, imagePaths);
		imageGallery.setAdapter(imageAdapter);
		// The count text subtracts one for the placeholder tile, so one picture plus the
		// placeholder reads 1/9.
		if (imageAdapter.getCount() < 9) {
			imageAdapter.addItem("add_pic");
			childCountView.setText(imageAdapter.getCount() - 1 + "/9");
		} else {
			childCountView.setText("9/9");
		}
		imageGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageGridAdapter.ImageViewHolder holder = (ImageGridAdapter.ImageViewHolder) view.getTag();
				final String imagePath = holder.imagePath;
				// The placeholder tile opens the source picker; any real tile asks for
				// confirmation before it is removed.
				if (imagePath.equals("add_pic")) {
					showPickImageDialog();
				} else {
					new AlertDialog.Builder(activity)
							.setTitle(getString(R.string.dialog_del_sure))
							.setMessage(
									getString(R.string.dialog_del_sure_des))
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setPositiveButton(getString(R.string.dialog_del),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialogInterface,
												int i) {
											// The placeholder is added back before the removal so
											// a full gallery regains its add tile: removing one of
											// 9 pictures leaves 8 plus the placeholder, shown as
											// 8/9.
											if (!imageAdapter
													.containsItem("add_pic")) {
												imageAdapter.addItem("add_pic");
											}
											imageAdapter.removeItem(imagePath);
											imageAdapter.notifyDataSetChanged();
											// A count of 1 means only the placeholder is left.
											if (imageAdapter.getCount() != 1)
												childCountView.setText(imageAdapter
														.getCount()
														- 1
														+ "/9");
											else
												childCountView.setText("0/9");
										}
									})
							.setNegativeButton(getString(R.string.dialog_cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create().show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comment:
			content = contentEdit.getText().toString();
			// When not logged in, the login flow opens and nothing is sent.
			if (EnterpriseApi.isLoggedIn()) {
				if (validate(content)) {
					// The progress dialog is built once and reused by later sends.
					if (progressDialog2 == null) {
						progressDialog2 = new ProgressDialog(activity);

						progressDialog2.setIndeterminate(true);
						progressDialog2
								.setMessage("正在发送...");
						progressDialog2.setCancelable(true);
						progressDialog2.setCanceledOnTouchOutside(false);
					}
					progressDialog2.show();
					// Both counters reset on each send, so a retry after a failure starts again
					// from zero uploads.
					uploadedCount = 0;
					uploadedUrls.clear();
					// The placeholder is removed so getItems returns only real image paths;
					// restoreAddPicture puts it back if the post fails.
					if (imageAdapter.containsItem("add_pic")) {
						imageAdapter.removeItem("add_pic");
						imageAdapter.notifyDataSetChanged();
					}
					List<String> selectedUrls = imageAdapter
							.getItems();
					imageCount = selectedUrls.size();

					// An unreadable image is not uploaded or counted. With no images left, the
					// comment is posted at once. Otherwise uploadSuccess posts it after the last
					// upload reports back.
					long userId = EnterpriseApi.getUser().userId();
					for (String url : selectedUrls) {
						File file = new File(url);
						if (file.canRead()) {
							ImageUploadTask task = new ImageUploadTask(this,userId, file);
							task.execute();
						} else {
							imageCount--;
						}
					}
					// With no readable images the post happens right here; otherwise it waits for
					// uploadSuccess. Example: three selected, one unreadable gives imageCount 2,
					// and the second uploadSuccess call posts.
					if (imageCount == 0) {
						if (type == 1) {
							submitCommentWithCity();
						} else {
                            submitComment();
                        }
					}
				}
			} else {
				EnterpriseApi.login(activity,true);
			}
			break;
		}
	}

	/**
	 * Puts the add-image tile back after a failed send removed it, while fewer than 9 items show.
	 */
	private void restoreAddPicture() {
		if (!imageAdapter.containsItem("add_pic") && imageAdapter.getCount() < 9) {
			imageAdapter.addItem("add_pic");
			imageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Receives an uploaded image URL, records it and, once uploadedCount reaches imageCount, posts
	 * the comment, choosing the endpoint by type just as onClick does.
	 */
	public void uploadSuccess(String url) {
		uploadedCount++;
		uploadedUrls.add(url);
		if (uploadedCount >= imageCount) {
            if (type == 1) {
                submitCommentWithCity();
            } else {
                submitComment();
            }
		}
	}

	/**
	 * 提交评论
	 */
	private void submitComment() {
		// imgs is the JSON array of full URLs; s_imgs repeats each with "!size200" appended, so
		// ["a.jpg"] becomes ["a.jpg!size200"].
		String imgs = JSON.toJSONString(uploadedUrls);
		List<String> s_imgs = new ArrayList<String>();
		if (uploadedUrls != null) {
			for (String img : uploadedUrls) {
				s_imgs.add(img + "!size200");
			}
		}
		String sImgs = JSON.toJSONString(s_imgs);
		// 发送请求
		ResponseCallback res = new ResponseCallback() {
			@Override
			public void onSuccess(JSONObject response) {
				// 清空内容
				contentEdit.setText("");
				imageAdapter.clear();
				imageAdapter.addItem("add_pic");
				imageAdapter.notifyDataSetChanged();
				childCountView.setText("0/9");
				hideInputAndStopLoading();
				if (activity != null) {
					Toast.makeText(activity, R.string.comment_detail_success, Toast.LENGTH_SHORT).show();
				}
				Intent intent = new Intent();
				// Maps the rating to the type the caller reads: 4.5 gives 1, 3.0 gives 3, 2.5
				// gives 2. Result code 1 with this extra is what CommentFragment checks to raise
				// the matching tab count.
				if (rating < 3) {
					intent.putExtra("type", 2);
				} else if (rating > 3) {
					intent.putExtra("type", 1);
				} else {
					intent.putExtra("type", 3);
				}
				setResult(1, intent);
				finish();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// The dialog closes and the add tile returns so the user can edit and resend.
				hideInputAndStopLoading();
				restoreAddPicture();
				// Status "902" gets the already-posted message; any other failure asks the user to
				// send again.
				if(("902").equals(strMsg)){
					EntUiHelper.showMessage((Context) activity, "您已经发表过点评！");
				}else{
					EntUiHelper.showMessage((Context) activity, "发送失败，请重新发送！");
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// mall_id comes from EntUiHelper here, while the city path sends the "sid" extra instead.
		params.put("mall_id", EntUiHelper.getMallId());
		params.put("sy_user_id", EnterpriseApi.getUser().userId());
		params.put("sy_user_name", EnterpriseApi.getUser().name());
		params.put("username", EnterpriseApi.getUser().userName());
		// The float rating is sent as it stands, half stars included.
		params.put("score_level", rating);
		params.put("content", content);
		params.put("imgs", imgs);
		params.put("s_imgs", sImgs);
		params.put("source", AppInfoHelper.source);
		EntApi.sendRequestWithParams("comment.post", params, res);
	}

    /**
     * 提交评论（带城市）
     */
    private void submitCommentWithCity() {
        // 处理图片
        String imgs = JSON.toJSONString(uploadedUrls);
        List<String> s_imgs = new ArrayList<String>();
        if (uploadedUrls != null) {
            for (String img : uploadedUrls) {
                s_imgs.add(img + "!size200");
            }
        }
        String sImgs = JSON.toJSONString(s_imgs);
        //处理商城ID
        String city_name = city;
        long mall_id = sourceId;
        float score_level = rating;
        String mycontent = content;
        // 发送请求
        ResponseCallback res = new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // 清空内容
                contentEdit.setText("");
                imageAdapter.clear();
                imageAdapter.addItem("add_pic");
                imageAdapter.notifyDataSetChanged();
                childCountView.setText("0/9");
                hideInputAndStopLoading();
                if (activity != null) {
                    Toast.makeText(activity, R.string.comment_detail_success, Toast.LENGTH_SHORT).show();
                }
                Intent intent = new Intent();
                // Same rating-to-type mapping and result code as submitComment.
                if (rating < 3) {
                    intent.putExtra("type", 2);
                } else if (rating > 3) {
                    intent.putExtra("type", 1);
                } else {
                    intent.putExtra("type", 3);
                }
                setResult(1, intent);
                finish();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                hideInputAndStopLoading();
                // Same failure handling as submitComment, including the "902" case.
                restoreAddPicture();
                if (("902").equals(strMsg)) {
                    EntUiHelper.showMessage((Context) activity, "您已经发表过点评！");
                } else {
                    EntUiHelper.showMessage((Context) activity, "发送失败，请重新发送！");
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        // The city comes from the "city" extra, which is null when the intent lacks it.
        params.put("city", city_name);
        params.put("mall_id", mall_id);
        params.put("sy_user_id", EnterpriseApi.getUser().userId());
        params.put("sy_user_name", EnterpriseApi.getUser().name());
        params.put("username", EnterpriseApi.getUser().userName());
        params.put("score_level", score_level);
        params.put("content", mycontent);
        params.put("imgs", imgs);
        params.put("s_imgs", sImgs);
        params.put("source", AppInfoHelper.source);
        EntApi.sendRequestWithParams("comment.postComment", params, res);
    }

	// 选择图片来源弹窗
	public final void showPickImageDialog() {
		// Item 0 starts the camera with request code 2, item 1 the gallery with request code 1;
		// onActivityResult dispatches on these codes.
		String shareDialogTitle = getString(R.string.pick_dialog_title);
		ListDialog.show(activity, shareDialogTitle,
				getResources().getStringArray(R.array.picks_item), null,
				new ListDialog.ListDialogListener() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0: {
							// 来源于相机
							try {
								// An empty MediaStore row is inserted first so the camera writes
								// its picture to a known URI, kept in imageUri until the result
								// arrives.
								imageUri = getContentResolver().insert(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										new ContentValues());
								if (imageUri != null) {
									Intent i = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									i.putExtra(MediaStore.EXTRA_OUTPUT,
											imageUri);
									// When no app handles the capture intent, a toast is shown and
									// nothing is started.
									if (!SystemUtils.canResolveIntent(activity, i)) {
										ToastHelper
												.makeText(activity,
														getString(R.string.dont_have_camera_app),
														Toast.LENGTH_SHORT);
										ToastHelper.show();
										return;
									}
									startActivityForResult(i,
											2);
								} else {
									ToastHelper.makeText(activity,
											getString(R.string.cant_insert_album),
											Toast.LENGTH_SHORT);
									ToastHelper.show();
								}
							} catch (Exception e) {
								ToastHelper.makeText(activity,
										getString(R.string.cant_insert_album),
										Toast.LENGTH_SHORT);
								ToastHelper.show();
							}
							break;
						}
						case 1:
							// 来源于相册
							Intent i = new Intent(Intent.ACTION_PICK);
							i.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(i, 1);
							break;
						}
					}
				});
	}

	/**
	 * Target URI of the pending camera capture; a gallery pick clears it.
	 */
	private Uri imageUri;// 相机拍照回调界面

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The send button is shown again whatever the result.
		commentButton.setVisibility(View.VISIBLE);
		// Cancelled or failed picks are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Gallery pick: the returned content URI is resolved to a file path before it is
				// handled.
				if (data != null) {
					Uri imgUri = data.getData();
					String path = SystemUtils.getPathFromUri(imgUri, activity);
					imageUri = null;
					handlePickedImage(path);
				}
				break;
			case 2:
				if (imageUri != null) {
					String path = SystemUtils.getPathFromUri(imageUri,
							activity);
					// The rotation degree is read only when a path was resolved; an angle of 0
					// leaves the matrix as identity.
					int angle = 0;
					if (!StringUtils.isEmpty(path)) {
						angle = ColorUtils.readPictureDegree(path);
					}
					Matrix m = new Matrix();
					if (angle != 0) {
						m.preRotate(angle);
					}
					handlePickedImage(path);
				} else {
					showToast(R.string.self_get_image_error);
				}
				break;
			}
		}
	}

	// 新建图片
	private void handlePickedImage(String sdcardPath) {
		// An empty path, as from a failed URI lookup, shows the error toast.
		if (!TextUtils.isEmpty(sdcardPath)) {
			// Destination in the cache directory, named by the current time in milliseconds
			// followed by "bolg_image".
			String bolg_image_path = new File(ColorUtils.getCacheDir(),
					System.currentTimeMillis() + "bolg_image")
					.getAbsolutePath();
			BitmapFactory.Options ops = new BitmapFactory.Options();
			// The file is decoded at 1/16 size only to check that it is a readable image; the
			// original file is what gets copied.
			ops.inSampleSize = 16;
			Bitmap newImage = BitmapFactory.decodeFile(sdcardPath, ops);
			if (newImage != null) {
				ColorUtils.copyFile(
						ColorUtils.resolvePath(sdcardPath),
						bolg_image_path);
				// The placeholder comes off before appending so it stays last, and returns only
				// while fewer than 9 items show. Example: the 8th picture gives 8 items, then 9
				// with the placeholder, shown as 8/9; the 9th gives 9 items and 9/9.
				imageAdapter.removeItem("add_pic");
				imagePaths.remove("add_pic");
				imageAdapter.addItem(bolg_image_path);
				if (imageAdapter.getCount() < 9) {
					imageAdapter.addItem("add_pic");
					childCountView.setText(imageAdapter.getCount()-1 + "/9");
				} else {
					childCountView.setText("9/9");
				}
				imageAdapter.notifyDataSetChanged();
			} else {
				showToast(R.string.self_get_image_error);
			}
		} else {
			showToast(R.string.self_get_image_error);
		}
	}

	private void showToast(int id) {
		ToastHelper.makeText(activity, getResources().getString(id),
				Toast.LENGTH_SHORT);
		ToastHelper.show();
	}

	@Override
	public void onRatingChanged(RatingBar rb, float rating, boolean fromTouch) {
		// Stores every change, whether it comes from a touch or from code.
		this.rating = rating;
	}

	/**
	 * 校验输入
	 */
	private boolean validate(String body) {
		// Checks in order a nonzero rating, non-empty text and a length of 5 to 150 characters,
		// each failure with its own toast. Example: 4 characters fail, 5 pass, 151 fail.
		if (rating==0) {
			showToast(R.string.ent_rating_bar_not_empty);
			return false;
		}
		if (StringUtils.isEmpty(body)) {
			showToast(R.string.self_msg_empty);
			return false;

		} else if (body.length() < 5 || body.length() > 150) {
			showToast(R.string.ent_content_count_range);
			return false;
		}
		return true;
	}

	private void hideInputAndStopLoading() {
		// Hides the keyboard from whichever view has focus, with flag 2 being HIDE_NOT_ALWAYS,
		// then asks the handler to dismiss the progress dialog.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View localView = getCurrentFocus();
		if (localView != null)
			inputMethodManager.hideSoftInputFromWindow(
					localView.getWindowToken(), 2);

		handler.sendEmptyMessage(0);
	}
}
