// Stand-in for the swipe menu list library's SwipeMenuListView: a ListView whose rows slide aside on a swipe to show menu buttons.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
    /**
     * The library also defines DIRECTION_RIGHT as -1, which this stub leaves out; passing -1 to
     * setSwipeDirection still works here, because setOffset, slideTo and trackSwipe multiply by
     * direction and the constructor of Row puts the menu at the start edge.
     */
    public static final int DIRECTION_LEFT = 1;
    private final int touchSlop;
    private int direction = DIRECTION_LEFT;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private Row touchedRow, openRow;
    private float downX, downY, startOffset;
    private boolean swiping;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void smoothCloseMenu() {
        if (openRow != null) {
            openRow.slideTo(false);
            openRow = null;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return trackSwipe(ev) || super.onTouchEvent(ev);
    }

    /**
     * True while a horizontal drag moves a row; the list's own handling is cancelled when it starts.
     */
    private boolean trackSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                touchedRow = child instanceof Row ? (Row) child : null;
                if (openRow != null && openRow != touchedRow) {
                    smoothCloseMenu();
                }
                startOffset = touchedRow == null ? 0 : touchedRow.offset();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!swiping && touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    touchedRow.setOffset(startOffset - dx * direction);
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    return false;
                }
                swiping = false;
                boolean open = touchedRow.offset() > touchedRow.menuView.getWidth() / 2f;
                touchedRow.slideTo(open);
                openRow = open ? touchedRow : null;
                return true;
        }
        return false;
    }

    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView == null ? new Row(getContext()) : (Row) convertView;
            row.bind(position, adapter.getView(position, row.content, parent));
            return row;
        }
    }

    /**
     * The adapter's row over its menu buttons; sliding the row aside uncovers the buttons.
     */
    private class Row extends FrameLayout {
        final SwipeMenu menu = new SwipeMenu();
        final LinearLayout menuView;
        View content;
        int position;

        Row(Context context) {
            super(context);
            if (menuCreator != null) {
                // The menu is built once for each new Row, with no item view type given. In the
                // library, SwipeMenu also carries the row's view type, so a creator can build
                // different menus for different kinds of rows.
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(context);
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                ImageView button = new ImageView(context);
                button.setBackground(item.background);
                button.setImageResource(item.icon);
                button.setScaleType(ImageView.ScaleType.CENTER);
                final int index = i;
                button.setOnClickListener(v -> {
                    if (menuItemClickListener != null && !menuItemClickListener.onMenuItemClick(position, menu, index)) {
                        smoothCloseMenu();
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            menuView.setVisibility(INVISIBLE);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    direction == DIRECTION_LEFT ? Gravity.END : Gravity.START));
        }

        void bind(int position, View view) {
            this.position = position;
            if (view != content) {
                removeView(content);
                content = view;
                addView(view);
            }
            setOffset(0);
        }

        float offset() {
            return Math.abs(content.getTranslationX());
        }

        void setOffset(float offset) {
            offset = Math.max(0, Math.min(offset, menuView.getWidth()));
            content.setTranslationX(-offset * direction);
            menuView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }

        void slideTo(boolean open) {
            menuView.setVisibility(VISIBLE);
            content.animate().translationX(open ? -menuView.getWidth() * direction : 0).withEndAction(() -> {
                if (!open) {
                    menuView.setVisibility(INVISIBLE);
                }
            });
        }
    }
}
