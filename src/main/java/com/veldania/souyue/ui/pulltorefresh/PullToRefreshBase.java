package com.veldania.souyue.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.fightvison.R;

/**
 * Vertical layout holding a header above a refreshable view T. Pulling T down while it sits at its
 * top drags the header into sight; letting go past the header's height starts a refresh, which
 * runs the OnRefreshListener until onRefreshComplete hides the header again. The header is kept
 * out of sight by a negative top padding, so scrollTo stays free for setListTopOffset.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		DISABLED, PULL_DOWN_TO_REFRESH
	}

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Asked to update the "last updated" label when a pull starts and when setRefreshTime is called.
	 */
	public static interface OnRefreshTimeListener {
		void onUpdateRefreshTime();
	}

	/**
	 * Run by every onRefreshComplete.
	 */
	public static interface OnRefreshFinishListener {
		void onComplete();
	}

	public static interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	/** A pull moves the header by half the finger's travel. */
	private static final float FRICTION = 2.0f;

	private T refreshableView;
	private TextView headerView;
	private String lastUpdatedLabel;
	private int headerHeight;
	private int touchSlop;
	private float initialY;
	private boolean beingDragged;
	private int state = STATE_RESET;
	private Mode mode = Mode.PULL_DOWN_TO_REFRESH;

	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshTimeListener onRefreshTimeListener;
	private OnRefreshFinishListener onRefreshFinishListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);

		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setBackgroundColor(getResources().getColor(R.color.ui_background));
		headerView.setTextColor(getResources().getColor(R.color.ui_text));
		addView(headerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

		setHeaderPadding(-headerHeight);
		updateHeaderText();
	}

	protected abstract T createRefreshableView(Context context);

	/**
	 * True when T shows its first row at its top, so a pull down can start.
	 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.onRefreshListener = listener;
	}

	public final void setOnRefreshTimeListener(OnRefreshTimeListener listener) {
		this.onRefreshTimeListener = listener;
	}

	public final void setOnRefreshFinishListener(OnRefreshFinishListener listener) {
		this.onRefreshFinishListener = listener;
	}

	/**
	 * Text shown under the state line of the header; null shows none.
	 */
	public final void setLastUpdatedLabel(String label) {
		this.lastUpdatedLabel = label;
		updateHeaderText();
	}

	/**
	 * The shown data now dates from time; the OnRefreshTimeListener is asked to update the label.
	 */
	public final void setRefreshTime(String time) {
		if (onRefreshTimeListener != null) {
			onRefreshTimeListener.onUpdateRefreshTime();
		}
	}

	/**
	 * Moves the content by offset pixels (negative is up); scrollTo(0, 0) puts it back.
	 */
	public final void setListTopOffset(int offset) {
		scrollTo(0, -offset);
	}

	/**
	 * Shows the header in its refreshing state and runs the OnRefreshListener.
	 */
	public final void setRefreshing() {
		if (state != STATE_REFRESHING) {
			startRefreshing();
		}
	}

	/**
	 * Hides the header and runs the OnRefreshFinishListener.
	 */
	public final void onRefreshComplete() {
		state = STATE_RESET;
		beingDragged = false;
		setHeaderPadding(-headerHeight);
		updateHeaderText();
		if (onRefreshFinishListener != null) {
			onRefreshFinishListener.onComplete();
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || state == STATE_REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged && event.getY() - initialY > touchSlop && isReadyForPull()) {
				beingDragged = true;
				initialY = event.getY();
				if (onRefreshTimeListener != null) {
					onRefreshTimeListener.onUpdateRefreshTime();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		}
		return beingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!beingDragged) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int pull = (int) (Math.max(0, event.getY() - initialY) / FRICTION);
			setHeaderPadding(pull - headerHeight);
			int newState = pull >= headerHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH;
			if (newState != state) {
				state = newState;
				updateHeaderText();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			if (state == STATE_RELEASE_TO_REFRESH) {
				startRefreshing();
			} else {
				state = STATE_RESET;
				setHeaderPadding(-headerHeight);
				updateHeaderText();
			}
			return true;
		}
		return true;
	}

	private void startRefreshing() {
		state = STATE_REFRESHING;
		setHeaderPadding(0);
		updateHeaderText();
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	private void setHeaderPadding(int top) {
		setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
	}

	private void updateHeaderText() {
		int textId;
		if (state == STATE_REFRESHING) {
			textId = R.string.pull_to_refresh_refreshing;
		} else if (state == STATE_RELEASE_TO_REFRESH) {
			textId = R.string.pull_to_refresh_release;
		} else {
			textId = R.string.pull_to_refresh_pull;
		}
		String text = getResources().getString(textId);
		if (lastUpdatedLabel != null) {
			text = text + "\n" + lastUpdatedLabel;
		}
		headerView.setText(text);
	}
}
