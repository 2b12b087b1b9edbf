/*
 * Lets the user reorder list rows by dragging them, only in edit mode and with a RefreshListener
 * set. A down touch to the right of a row's drag handle is intercepted: the row is drawn into a
 * bitmap shown in a floating overlay window, and onTouchEvent then moves that overlay with the
 * finger and tells the row's adapter to move the item each time the finger enters another row,
 * scrolling near the edges. The listType in the row's GroupViewHolder tag picks which of three
 * adapters is driven, and the same choice repeats in onTouchEvent and cancelDrag. cancelDrag
 * removes the overlay and clears the adapter's drag flag, and runs before each new drag and when a
 * drag ends.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.veldania.souyue.adapter.DragSortAdapter;
import com.veldania.souyue.activity.SettingGroupActivity;
import com.veldania.souyue.activity.SettingSubListActivity;
import com.veldania.souyue.module.GroupViewHolder;
import com.veldania.souyue.utils.Logger;

public class TouchInterceptorListView extends ListView {

    /**
     * Non-null exactly while a drag is active: set when the overlay is added, cleared in
     * cancelDrag.
     */
    private ImageView dragView;

    private WindowManager windowManager;

    /**
     * Rebuilt on each drag start; only y is rewritten on every move to make the overlay follow the
     * finger.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Fixed for the whole drag; its view type is compared with the target row's so items move only
     * between rows of the same type.
     */
    private int dragPosition; // 源点

    /**
     * Row currently under the finger; cancelDrag sets it to -1, which equals INVALID_POSITION, so
     * later events are rejected until the next down.
     */
    private int dropPosition;

    /**
     * Distance from the pressed row's top to the touch, e.g. touch at 130 in a row whose top is
     * 100 gives 30, so the overlay's top stays that far above the finger.
     */
    private int touchOffsetY;
    /**
     * Screen y minus list y, converting list coordinates to the overlay's screen coordinates; with
     * raw 530 and y 130 it is 400, so the overlay starts at 130 - 30 + 400 = 500.
     */
    private int rawOffsetY;

    /**
     * Set at drag start to one third and two thirds of the pressed row's height below its top,
     * e.g. top 100 and height 90 give 130 and 160; they are not updated while dragging.
     */
    private int upperBound; // 快速上滑的区间
    private int lowerBound; // 快速下滑的区间

    /**
     * Position the dragged item occupies in the adapter right now; each moveItem goes from here to
     * dropPosition and then advances it.
     */
    private int lastDropPosition; // 新的拖动点也是目标点

    /**
     * Pixels added to a row's top in setSelectionFromTop: positive near the top bound, negative
     * near the bottom, zero in between.
     */
    private int scrollSpeed;

    /**
     * The interface has no methods; only whether this is null enables dragging.
     */
    private RefreshListener refreshListener;

    /**
     * Holder of the pressed row: its listType picks the adapter and its dragHandle marks where a
     * drag may start.
     */
    private GroupViewHolder dragItemTag;

    private boolean editMode = false; // 该列表是否出于编辑模式

    public TouchInterceptorListView(Context context) {
        super(context);
    }

    public TouchInterceptorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean isEditMode() {
        return editMode;
    }

    /**
     * Only gates the drag handling in the two touch methods.
     */
    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        Logger.log("TAG", "setEdit=" + this.editMode);
    }

    /**
     * On a down touch, clears any leftover drag, records the touched position as origin, target
     * and last target, and returns false for a point on no row or on an untagged row so the list
     * handles it normally. A touch right of the handle's left edge builds the overlay and returns
     * true, which sends the rest of the gesture to onTouchEvent; any other touch falls through to
     * the ListView.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // 如果有注册响应拖动的listener，则处理down事件
        if (refreshListener != null && editMode
                && ev.getAction() == MotionEvent.ACTION_DOWN) {
            cancelDrag();
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            dragPosition = dropPosition = lastDropPosition = pointToPosition(
                    x, y);
            if (dropPosition == INVALID_POSITION) {
                return false;
            }
            // Child index is the adapter position minus the first visible position, e.g. position
            // 12 with 10 first visible is child 2.
            ViewGroup item = (ViewGroup) getChildAt(dropPosition
                    - getFirstVisiblePosition());
            dragItemTag = (GroupViewHolder) item.getTag();
            if (dragItemTag == null) {
                return false;
            }
            View dragHandle = dragItemTag.dragHandle;
            touchOffsetY = y - item.getTop();
            rawOffsetY = (int) (ev.getRawY() - y);
            if (dragHandle != null && x > dragHandle.getLeft()) {
                upperBound = item.getTop() + (item.getHeight() / 3);
                lowerBound = item.getTop() + ((item.getHeight() * 2) / 3);

                // 拖动时拖动项的背景
                Bitmap bitmap = Bitmap.createBitmap(item.getWidth(),
                        item.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                item.draw(canvas);

                // Top-left gravity makes x and y absolute; not focusable and not touchable keep
                // touch events going to the list while the overlay is shown.
                layoutParams = new WindowManager.LayoutParams();
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                layoutParams.x = 0;
                layoutParams.y = y - touchOffsetY + rawOffsetY;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                // No window animation, so each position update shows immediately.
                layoutParams.windowAnimations = 0;

                ImageView v = new ImageView(getContext());
                v.setPadding(0, 0, 0, 0);
                v.setImageBitmap(bitmap);

                // 拖动时拖动项的背景颜色
                v.setBackgroundColor(Color.parseColor("#fff8f8f8"));

                windowManager = (WindowManager) getContext().getSystemService(
                        Context.WINDOW_SERVICE);
                // The overlay lives in its own window until cancelDrag removes it through the same
                // WindowManager.
                windowManager.addView(v, layoutParams);
                dragView = v;
                return true;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * While dragging is enabled: with no drop target it cancels and returns false; with no overlay
     * but a valid target it leaves the event to the ListView; with an overlay every action is
     * consumed. Up and cancel end the drag; move repositions the overlay and moves items.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (refreshListener != null && editMode) {
            if (dragView == null || dropPosition == INVALID_POSITION) {
                if (dropPosition == INVALID_POSITION) {
                    cancelDrag();
                    return false;
                }
            } else {
                boolean isActionArea = false; // 是否处于拖动行为的处理区域
                switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cancelDrag();
                    return true;
                // Clears the adapter's drag flag and refreshes it, then cancelDrag removes the
                // overlay and resets the flag again.
                case MotionEvent.ACTION_UP:
                    int y = (int) ev.getY();

                    if (dropPosition < getAdapter().getCount()) {
                        if (dragItemTag.listType == 0) {// 排序管理的自定义适配器
                            ListAdapter listAdapter = getAdapter();
                            DragSortAdapter adapter;
                            // A list with header or footer views wraps its adapter in
                            // HeaderViewListAdapter, so the wrapped DragSortAdapter is taken from
                            // it.
                            if (listAdapter instanceof DragSortAdapter) {
                                adapter = (DragSortAdapter) getAdapter();
                            } else if (listAdapter instanceof HeaderViewListAdapter) {
                                adapter = (DragSortAdapter) ((HeaderViewListAdapter) listAdapter)
                                        .getWrappedAdapter();
                            } else {
                                adapter = null;
                            }
                            adapter.dragging = false;
                            adapter.notifyDataSetChanged();
                        } else if (dragItemTag.listType == 1) {// 添加到分组管理的自定义适配器
                            SettingSubListActivity.SubscribeGroupAdapter adapter = (SettingSubListActivity.SubscribeGroupAdapter) getAdapter();
                            adapter.sortable = false;
                            adapter.notifyDataSetChanged();

                        } else {// 在转移到分组管理的自定义适配器
                            SettingGroupActivity.GroupMoveAdapter adapter = (SettingGroupActivity.GroupMoveAdapter) getAdapter();
                            adapter.dragEnabled = false;
                            adapter.notifyDataSetChanged();
                        }
                    }

                    cancelDrag();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    y = (int) ev.getY();
                    // x is 0 so only the finger's vertical position picks the row.
                    int position = pointToPosition(0, y);
                    View child = null;
                    int startY = -1;
                    if (position != INVALID_POSITION) {
                        child = getChildAt(position - getFirstVisiblePosition());
                        // A row without a holder tag ends the drag here; isActionArea stays false,
                        // so the move returns false further down.
                        if (child.getTag() == null) {
                            if (dragItemTag.listType == 0) {
                                ListAdapter listAdapter = getAdapter();
                                DragSortAdapter adapter;
                                if (listAdapter instanceof DragSortAdapter) {
                                    adapter = (DragSortAdapter) getAdapter();
                                } else if (listAdapter instanceof HeaderViewListAdapter) {
                                    adapter = (DragSortAdapter) ((HeaderViewListAdapter) listAdapter)
                                            .getWrappedAdapter();
                                } else {
                                    adapter = null;
                                }
                                adapter.dragging = false;
                                adapter.notifyDataSetChanged();
                            } else if (dragItemTag.listType == 0) {
                                SettingSubListActivity.SubscribeGroupAdapter adapter = (SettingSubListActivity.SubscribeGroupAdapter) getAdapter();
                                adapter.sortable = false;
                                adapter.notifyDataSetChanged();
                            }
                            cancelDrag();
                        } else {
                            isActionArea = true;
                        }
                        dropPosition = position;
                    } else {
                        isActionArea = true;
                    }
                    if (isActionArea) {
                        // Overlay top in list coordinates; when it is negative (e.g. y 20 with
                        // offset 30 gives -10) the overlay is not moved on this event.
                        startY = y - touchOffsetY;
                    } else {
                        cancelDrag();
                        return false;
                    }

                    int dragTag = getAdapter().getItemViewType(dragPosition);
                    int dropTag = getAdapter().getItemViewType(dropPosition);

                    if (dragView != null && startY >= 0
                            && dragTag == dropTag) {

                        // Same mapping as at drag start, so the overlay keeps its offset from the
                        // finger.
                        layoutParams.y = y - touchOffsetY + rawOffsetY;
                        windowManager.updateViewLayout(dragView, layoutParams);

                        position = pointToPosition(0, y);
                        if (position != INVALID_POSITION) {
                            dropPosition = position;
                        }

                        // Types are read again because dropPosition may have changed just above.
                        dragTag = getAdapter().getItemViewType(dragPosition);
                        dropTag = getAdapter().getItemViewType(dropPosition);

                        if (dropPosition < getAdapter().getCount()) {
                            if (dragItemTag.listType == 0) {// 排序管理的自定义适配器
                                ListAdapter listAdapter = getAdapter();
                                DragSortAdapter adapter;
                                if (listAdapter instanceof DragSortAdapter) {
                                    adapter = (DragSortAdapter) getAdapter();
                                } else if (listAdapter instanceof HeaderViewListAdapter) {
                                    adapter = (DragSortAdapter) ((HeaderViewListAdapter) listAdapter)
                                            .getWrappedAdapter();
                                } else {
                                    adapter = null;
                                }
                                // List positions minus the header count give wrapped-adapter
                                // positions, e.g. with one header a move from 3 to 4 calls
                                // moveItem(2, 3).
                                if (dragTag == dropTag) {
                                    if (dropPosition != lastDropPosition) {
                                        adapter.dragging = true;
                                        adapter.moveItem(lastDropPosition - getHeaderViewsCount(),
                                                dropPosition - getHeaderViewsCount());
                                        lastDropPosition = dropPosition;
                                    }
                                } else {
                                    // A target of another view type turns dragging off and
                                    // refreshes, so the item is not moved there.
                                    adapter.dragging = false;
                                    adapter.notifyDataSetChanged(); // 刷新 阻止拖动
                                }

                            } else if (dragItemTag.listType == 1) {// 添加到分组管理的自定义适配器
                                // This adapter and the next get raw list positions with no header
                                // offset and no second type check.
                                SettingSubListActivity.SubscribeGroupAdapter adapter = (SettingSubListActivity.SubscribeGroupAdapter) getAdapter();
                                if (dropPosition != lastDropPosition) {
                                    adapter.sortable = true;
                                    adapter.moveItem(lastDropPosition,
                                            dropPosition);
                                    lastDropPosition = dropPosition;
                                }
                            } else {// 在转移到分组管理的自定义适配器
                                SettingGroupActivity.GroupMoveAdapter adapter = (SettingGroupActivity.GroupMoveAdapter) getAdapter();
                                if (dropPosition != lastDropPosition) {
                                    adapter.dragEnabled = true;
                                    adapter.moveItem(lastDropPosition,
                                            dropPosition);
                                    lastDropPosition = dropPosition;
                                }
                            }
                        }

                        int upPosition = pointToPosition(0, y);
                        if (upPosition != INVALID_POSITION) {
                            dropPosition = upPosition;
                        }

                        // A finger above the first child targets position 0; below the last child
                        // it targets the adapter's last position.
                        if (y < getChildAt(0).getTop()) {
                            dropPosition = 0;
                        } else if (y > getChildAt(getChildCount() - 1)
                                .getBottom()) {
                            dropPosition = getAdapter().getCount() - 1;
                        }

                        // 拖动点的上滚
                        if (y < upperBound) {
                            scrollSpeed = (upperBound - y) / 10 + 1;
                        } else if (y > lowerBound) {
                            scrollSpeed = -((y - lowerBound) + 1) / 10;
                        } else {
                            scrollSpeed = 0;
                        }

                        // Only when the target row is visible: placing it at its current top plus
                        // the speed shifts the content, toward earlier rows for positive speeds
                        // and later rows for negative ones.
                        View v = getChildAt(dropPosition
                                - getFirstVisiblePosition());
                        if (v != null) {
                            if (scrollSpeed != 0) {
                                setSelectionFromTop(dropPosition, v.getTop()
                                        + scrollSpeed);
                            }
                        }
                    }

                    // Every move with an active overlay is consumed, even when the overlay was not
                    // moved.
                    return true;
                }
                return true;
            }

        }

        return super.onTouchEvent(ev);
    }

    // 移除拖动视图并恢复适配器的拖动状态
    private void cancelDrag() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
            if (dragItemTag.listType == 0) {// 排序管理的自定义适配器
                DragSortAdapter adapter = null;
                ListAdapter obj = getAdapter();
                if (obj instanceof DragSortAdapter) {
                    adapter = (DragSortAdapter) getAdapter();
                } else if (obj instanceof HeaderViewListAdapter) {
                    adapter = (DragSortAdapter) ((HeaderViewListAdapter) obj)
                            .getWrappedAdapter();
                }
                adapter.dragging = false;
                adapter.notifyDataSetChanged();
            } else if (dragItemTag.listType == 1) {// 添加到分组管理的自定义适配器
                SettingSubListActivity.SubscribeGroupAdapter adapter = (SettingSubListActivity.SubscribeGroupAdapter) getAdapter();
                adapter.sortable = false;
                adapter.notifyDataSetChanged();
            } else {// 在转移到分组管理的自定义适配器
                SettingGroupActivity.GroupMoveAdapter adapter = (SettingGroupActivity.GroupMoveAdapter) getAdapter();
                adapter.dragEnabled = false;
                adapter.notifyDataSetChanged();
            }
        }
        dropPosition = -1;
    }

    /**
     * A non-null listener enables dragging in edit mode; null turns it off.
     */
    public final void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Declares no methods; an instance only acts as the switch that enables dragging.
     */
    public interface RefreshListener {

    }
}
