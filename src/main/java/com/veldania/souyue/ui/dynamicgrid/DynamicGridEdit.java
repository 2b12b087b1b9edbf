/*
 * Wraps a grid so that, in edit mode, items can be dragged to new places. A move of more than 10
 * pixels intercepts the touch, clones the cell under the finger into a floating overlay and hides
 * that cell. onTouchEvent then moves the overlay, reorders the adapter's data as it crosses other
 * cells, and sets an auto-scroll direction that the self-reposting run() loop acts on; lifting the
 * pointer animates the overlay back and restores the item. initGrid must run before setAdapter,
 * the listener setters or any touch, and an EditModeListener must be set before startEdit or
 * stopEdit.
 */
package com.veldania.souyue.ui.dynamicgrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.veldania.fightvison.R;
import com.veldania.souyue.adapter.DynamicGridAdapter;
import com.veldania.souyue.module.AGridDynamic;
import com.veldania.souyue.view.ItemDynamicCircle;

import java.util.LinkedList;

public class DynamicGridEdit extends FrameLayout implements Runnable {

	public static interface EditModeListener {
		public void onEditModeChanged(boolean editMode);
	}

	GrapeGridview gridView;
	DynamicGridAdapter adapter;
	ItemDynamicCircle dragCircle;
	/**
	 * circles and dataList hold one entry per drag in start order: the overlay view and its data
	 * item. An animated finish removes the oldest entry, while an immediate drop removes the
	 * newest.
	 */
	LinkedList<ItemDynamicCircle> circles;
	int pointerId;
	int downX, downY, moveX, moveY;
	boolean dragging, editMode;
	/**
	 * dropPosition is the adapter position under the finger; scrollDirection is 1 to scroll up, -1
	 * to scroll down and 0 to stay.
	 */
	int dropPosition, scrollDirection;
	Rect startRect, dragRect;
	View dragView;
	EditModeListener editModeListener;
	/**
	 * pendingAnimations counts swap animations still running; dragPosition is the adapter position
	 * the dragged item currently occupies.
	 */
	int pendingAnimations, dragPosition;
	LinkedList<AGridDynamic> dataList;
	private int scrollStep = 3;

	public DynamicGridEdit(Context context) {
		super(context);
	}

	public DynamicGridEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicGridEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void initGrid() {
		gridView = (GrapeGridview) findViewById(R.id.dynamic_grid);
		// 8 dp rounded to pixels, e.g. 24 at density 3.0. onTouchEvent later overwrites it with
		// how far the overlay overhangs the grid edge.
		this.dragThreshold = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
		circles = new LinkedList<ItemDynamicCircle>();
		dataList = new LinkedList<AGridDynamic>();
		pendingAnimations = 0;
	}

	public void setAdapter(ListAdapter adapter) {
		gridView.setAdapter(adapter);
		// The cast means only a DynamicGridAdapter works; any other ListAdapter throws
		// ClassCastException after already being set on the grid.
		this.adapter = (DynamicGridAdapter) adapter;
	}

	public void setEditModeListener(EditModeListener editEnable) {
		this.editModeListener = editEnable;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void startEdit() {
		editMode = true;
		editModeListener.onEditModeChanged(editMode);
		gridView.editMode = editMode;
		// Setting scrolling and posting this starts the run() loop, which keeps reposting itself
		// until stopEdit clears the flag.
		scrolling = true;
		post(this);
	}

	public void stopEdit() {
		editMode = false;
		editModeListener.onEditModeChanged(editMode);
		gridView.editMode = editMode;
		scrolling = false;
	}

	@SuppressLint("NewApi")
	public void run() {
		// Reposting happens first, so the loop runs every frame from API 16 up, or every 10 ms
		// below that, even while scrollDirection is 0.
		if (scrolling) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				this.postOnAnimation(this);
			} else {
				this.postDelayed(this, 10);
			}
		}

		switch (scrollDirection) {
		// scroll the grid up
		case 1:
			updateDragPosition();
			// Each tick scrolls by a fifth of the overhang with zero duration, so deeper drags
			// scroll faster; e.g. an overlay 20 pixels above the top scrolls the grid up 4 pixels
			// per tick.
			gridView.smoothScrollBy(-dragThreshold / 5, 0);
			break;
		// scroll the grid down
		case -1:
			updateDragPosition();
			gridView.smoothScrollBy(dragThreshold / 5, 0);
			break;
		}
	}

	private AdapterView.OnItemLongClickListener userLongClickListener;
	private AdapterView.OnItemClickListener userClickListener;

	public void setOnGridItemLongClickListener(
			AdapterView.OnItemLongClickListener listener) {
		userLongClickListener = listener;
		// The grid gets the internal handler, which forwards to the caller's listener only outside
		// edit mode.
		gridView.setOnItemLongClickListener(longClickHandler);
	}

	public void setOnGridItemClickListener(
			AdapterView.OnItemClickListener listener) {
		userClickListener = listener;
		gridView.setOnItemClickListener(clickHandler);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			final int action = event.getActionMasked();
			switch (action) {

			// record down location on down action press
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getX();
				downY = (int) event.getY();
				// Only the first pointer is tracked; the down point is the origin for the slop
				// test and for all drag offsets.
				pointerId = event.getPointerId(0);
				break;

			// if we are editing, get the drag view and...
			case MotionEvent.ACTION_MOVE:
				if (!editMode) {
					break;
				}
				// Once a drag has started, every later move is claimed so that this view's
				// onTouchEvent receives it.
				if (dragging) {
					return true;
				}

				// claim this event only if a pointer is initialized and pointer
				// has moved by > 10 pixels
				if (pointerId != INVALID_POINTER_ID) {
					int pointerIndex = event.findPointerIndex(pointerId);
					moveX = (int) event.getX(pointerIndex);
					moveY = (int) event.getY(pointerIndex);
					int deltaX = moveX - downX;
					int deltaY = moveY - downY;
					if (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10) {

						// if we are editing, get the view and create an item
						// dynamic circle
						if (editMode && isEnabled()) {
							dragPosition = gridView.pointToPosition(downX, downY);
							int firstPosition = gridView
									.getFirstVisiblePosition();
							// Child views are indexed from the first visible item, e.g. position 7
							// with position 4 at the top is child 3.
							int dragPositionView = dragPosition - firstPosition;
							dragView = gridView.getChildAt(dragPositionView);
							if (dragView != null) {
								int actualDragPosition = dragPosition;
								AGridDynamic mSelectData = ((DynamicGridAdapter) adapter)
										.getDynamic(actualDragPosition);
								// mark the selected item as moving
								mSelectData.setmState(2);
								dataList.addLast(mSelectData);
								ItemDynamicCircle toDrag = null;
								if (dragView instanceof ItemDynamicCircle) {
									View v = dragView;
									int w = v.getWidth();
									int h = v.getHeight();
									int top = v.getTop();
									int left = v.getLeft();
									// 显示删除按钮
									if (v != null) {
										v.findViewById(R.id.item_del)
												.setVisibility(
														View.VISIBLE);
									}
									// startRect is the cell's bounds in this layout; dragRect
									// starts equal to it and is shifted by the finger delta in
									// onTouchEvent.
									startRect = new Rect(left, top, left + w,
											top + h);
									dragRect = new Rect(startRect);
									toDrag = ((ItemDynamicCircle) v)
											.cloneView();
									// The clone is added over the grid at the cell's exact spot,
									// so it covers the hidden original.
									FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
											w, h);
									lp.leftMargin = left;
									lp.topMargin = top;
									addView(toDrag, lp);

									// store the item dynamic circle
									circles.addLast(toDrag);
									toDrag.setVisibility(View.VISIBLE);
								}
								dragCircle = toDrag;
								dragView.setVisibility(View.INVISIBLE);

								// set current drop position so we can handle
								// rearranges
								dropPosition = dragPosition;
							}
						}
						// dragging is set whenever the slop is passed in edit mode, whether or not
						// a cell was found under the down point.
						dragging = true;
						return true;
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			// errors during touch handling are ignored
		}
		return super.onInterceptTouchEvent(event);
	}

	private static final int INVALID_POINTER_ID = -1;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {

			// get touch action
			final int action = event.getAction() & MotionEvent.ACTION_MASK;
			int pointerIndex;

			switch (action) {

			// setup initial pointer, pointer location and scroll direction
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getX();
				downY = (int) event.getY();
				pointerId = event.getPointerId(0);
				break;

			// get current pointer position
			case MotionEvent.ACTION_MOVE:
				if (pointerId == INVALID_POINTER_ID) {
					break;
				}
				pointerIndex = event.findPointerIndex(pointerId);
				moveX = (int) event.getX(pointerIndex);
				moveY = (int) event.getY(pointerIndex);
				final int deltaX = moveX - downX;
				final int deltaY = moveY - downY;

				if (dragCircle != null && dragging) {
					// update item dynamic circle rect
					dragRect.offsetTo(startRect.left + deltaX,
							startRect.top + deltaY);
					updateDragPosition();

					// calculate scroll parameters
					final int vDelta = gridView.computeVerticalScrollOffset();
					final int vHeight = gridView.getHeight();
					final int vRange = gridView.computeVerticalScrollExtent();
					final int vTotal = gridView.computeVerticalScrollRange();
					final int ddTop = dragRect.top;
					final int ddBottom = ddTop + dragRect.height();

					// check if we need to scroll up (1) or down (-1)
					if (ddTop <= 0 && vDelta > 0) {
						// Example: an overlay top at -20 gives a threshold of 20 and direction 1.
						// In the next branch, a grid 800 pixels tall with an overlay bottom at 830
						// gives a threshold of 30 and direction -1.
						dragThreshold = -ddTop;
						scrollDirection = 1;
					} else if (ddBottom >= vHeight && vDelta + vRange < vTotal) {
						dragThreshold = ddBottom - vHeight;
						scrollDirection = -1;
					} else {
						scrollDirection = 0;
					}
					// Returning false after handling a drag move skips the super call for that
					// event.
					return false;
				}
				break;

			// reset initial pointer and drag circle
			case MotionEvent.ACTION_CANCEL:
				if (event.getPointerId(event.getActionIndex()) == pointerId) {
					finishDrag();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (event.getPointerId(event.getActionIndex()) == pointerId) {
					finishDrag();
				}
				break;

			case MotionEvent.ACTION_POINTER_UP:
				// ACTION_POINTER_UP carries the lifting pointer's index in the action bits, so it
				// is masked and shifted out to compare its id with the tracked one.
				final int pointerIndex1 = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId1 = event.getPointerId(pointerIndex1);
				if (pointerId1 == pointerId) {
					finishDrag();
				}
				break;
			default:
				// Any other action also ends the drag when its pointer is the tracked one.
				if (event.getPointerId(event.getActionIndex()) == pointerId) {
					finishDrag();
				}
				break;
			}
		} catch (Exception ex) {
			// errors during touch handling are ignored
		}
		return super.onTouchEvent(event);
	}

	public void setOnGridScrollListener(AbsListView.OnScrollListener listener) {
		gridView.setOnScrollListener(listener);
	}

	// /////////////////////private method//////////////////////////
	// dragging up / down
	private boolean scrolling = false;
	private int dragThreshold = 0;

	private AdapterView.OnItemLongClickListener longClickHandler = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

			// Long clicks are consumed whenever the view is enabled and not editing, even without
			// a caller listener; in edit mode they are not consumed.
			boolean result = false;
			if (isEnabled() && !editMode) {
				// notify item long click listener if set
				if (userLongClickListener != null) {
					userLongClickListener.onItemLongClick(parent, view,
							position, id);
				}

				result = true;
			}
			return result;
		}

	};
	private AdapterView.OnItemClickListener clickHandler = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (!editMode && isEnabled()) {
				if (userClickListener != null) {
					userClickListener.onItemClick(parent, view, position, id);
				}
			}
		}
	};

	private void updateDragPosition() {
		// layout moves the overlay immediately, and the margins keep it in place through the next
		// layout pass of this FrameLayout.
		dragCircle.layout(dragRect.left, dragRect.top, dragRect.right,
				dragRect.bottom);
		FrameLayout.LayoutParams lp = (LayoutParams) dragCircle
				.getLayoutParams();
		lp.leftMargin = dragRect.left;
		lp.topMargin = dragRect.top;
		// pointToPosition returns -1 when the finger is not over a cell, which the >= 0 check
		// below filters out.
		dropPosition = gridView.pointToPosition(moveX, moveY);
		if (dropPosition != dragPosition) {
			int dropChild = positionToChild(dropPosition);
			View drop = gridView.getChildAt(dropChild);

			if (dropPosition >= 0) {
				if (dropPosition != dragPosition) {
					if (dragPosition != -1) {

						// hide the drop circle
						drop.setVisibility(View.INVISIBLE);

						// animate swap if dropping on a different circle
						if (dropPosition > dragPosition) {
							// Dragging forward, e.g. from 2 to 5, makes child pairs (2,3), (3,4)
							// and (4,5) swap, so each cell after the start takes the next cell's
							// content; off-screen positions are skipped.
							for (int ix = dragPosition; ix < dropPosition; ix++) {
								int childIx = positionToChild(ix);
								if (childIx >= 0) {
									animateSwap(childIx, childIx + 1);
								}
							}
						} else if (dropPosition < dragPosition) {
							// Dragging backward walks from dragPosition - 1 down to dropPosition,
							// so each of those cells takes the content of the one before it.
							for (int ix = dragPosition - 1; ix >= dropPosition; ix--) {
								int childIx = positionToChild(ix);
								if (childIx >= 0) {
									animateSwap(childIx + 1, childIx);
								}
							}
						}

						// rearrange the list
						AGridDynamic dropData = ((DynamicGridAdapter) adapter)
								.removeDynamic(dragPosition);
						((DynamicGridAdapter) adapter).insertDynamic(dropPosition,
								dropData);
						// The data item moves by a remove and then an insert, and dragPosition
						// follows it, so the next crossing is measured from the new place.
						dragPosition = dropPosition;
					}
				}
			}
		}
	}

	private void finishDrag() {
		scrollDirection = 0;
		dragging = false;
		// animate the drag circle back onto its grid cell
		if (dragCircle != null) {
			// A drag position past the end of the data, or a cell scrolled out of view, skips the
			// animation and drops the overlay at once.
			if (dragPosition < adapter.getCount()) {
				final View view = dragCircle;
				int child = positionToChild(dragPosition);
				if (child >= 0) {
					View drop = gridView.getChildAt(child);
					// The overlay slides from its current rect onto the target cell over 300 ms
					// and stays there until it is removed.
					TranslateAnimation t = new TranslateAnimation(0,
							drop.getLeft() - dragRect.left, 0, drop.getTop()
									- dragRect.top);
					t.setDuration(300);
					t.setFillAfter(true);
					view.startAnimation(t);
					t.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							view.clearAnimation();
							// Removes the oldest overlay and data item, matching the order in
							// which drags were queued; the adapter refresh then redraws the hidden
							// cell.
							removeView(circles.removeFirst());

							// remove from the list and restore state
							AGridDynamic mSelectData = dataList
									.removeFirst();
							if (mSelectData != null) {
								mSelectData
										.setmState(0);
							}
							((DynamicGridAdapter) adapter)
									.notifyDataSetChanged();
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});
				} else {
					dropOverlay();
				}
			} else {
				dropOverlay();
			}
		}
	}

	private void dropOverlay() {
		// no visible cell to return to, so remove the overlay at once and restore the item state
		removeView(dragCircle);
		// Unlike the animated path, this removes the newest queue entries, which belong to the
		// drag just finished.
		circles.remove(dragCircle);
		AGridDynamic mSelectData = dataList.removeLast();
		if (mSelectData != null) {
			mSelectData.setmState(0);
		}
		((DynamicGridAdapter) adapter).notifyDataSetChanged();
		dragCircle = null;
	}

	private int positionToChild(int position) {
		// Maps an adapter position to a visible child index, or -1 when it is off screen; e.g.
		// with first visible 4 and 12 children, 7 gives 3, while 2 or 16 give -1.
		int result = position - gridView.getFirstVisiblePosition();
		int total = gridView.getChildCount();

		if (result < 0) {
			result = -1;
		} else if (result >= total) {
			result = -1;
		}

		return result;
	}

	private void animateSwap(int positionOne, int positionTwo) {
		ItemDynamicCircle view1 = (ItemDynamicCircle) gridView.getChildAt(positionOne);
		ItemDynamicCircle view2 = (ItemDynamicCircle) gridView.getChildAt(positionTwo);
		if (view1 != null && view2 != null) {
			pendingAnimations++;

			// view1 starts offset by the distance to view2 and slides back to its own place while
			// copyFrom gives it view2's content, so view2's item appears to move there.
			TranslateAnimation t = new TranslateAnimation(view2.getLeft()
					- view1.getLeft(), 0, view2.getTop() - view1.getTop(), 0);
			t.setDuration(300);
			t.setFillAfter(false);
			view1.startAnimation(t);
			view1.copyFrom(view2);
			t.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					pendingAnimations--;
					// The adapter is refreshed only once, after the last of the overlapping swap
					// animations ends, rebinding every visible cell from the reordered data.
					if (pendingAnimations == 0)
						((DynamicGridAdapter) adapter)
								.notifyDataSetChanged();
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
			});
		}
	}
}
