/*
 * Adds a shop event through EventListScreen and EventDetailScreen, then removes it by swiping its
 * row left and tapping the menu that appears. SyncDataDao is checked after each step. touch feeds
 * single raw motion events into the list, so the swipe goes through the list's own touch handling.
 */
package com.norlanex.nestleapp;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.EventDetailScreen;
import com.norlanex.nestleapp.ui.EventListScreen;
import com.norlanex.nestleapp.ui.MainScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventTest extends AppTestCase {

    /**
     * Builds each event with a down time of 0, the current uptime, the given list-relative
     * coordinates and no meta state.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void eventIsAddedAtTheShopThenSwipedAway() {
        MainScreen main = loginMain();
        UserPreferences.getPreferences().setShopId(main, 1);
        ActivityController<EventListScreen> controller = Robolectric.buildActivity(EventListScreen.class, new Intent(main, EventListScreen.class)).setup();
        EventListScreen list = controller.get();
        clickText(list, "Add Event");
        EventDetailScreen detail = (EventDetailScreen) next(list);
        ((Spinner) detail.findViewById(R.id.eventSpinner)).setSelection(1);
        ((EditText) detail.findViewById(R.id.brand_edittext)).setText("Brand Z");
        clickText(detail, "Add");
        assertTrue(detail.isFinishing());
        assertEquals("Bundle Deal", SyncDataDao.getEventList(null, 1, 2).get(0).getTitle());

        // Pausing and resuming the list makes it show the new event as its single row.
        controller.pause().resume();
        ListView rows = list.findViewById(R.id.share_shelf_list);
        idleMainLooper();
        assertEquals(1, rows.getCount());
        ViewGroup row = (ViewGroup) rows.getChildAt(0);
        float y = row.getHeight() / 2f;
        // The swipe runs from 10 px inside the right edge to 10 px from the left, at the row's mid
        // height, with a move halfway so that it is handled as a drag.
        touch(rows, MotionEvent.ACTION_DOWN, rows.getWidth() - 10, y);
        touch(rows, MotionEvent.ACTION_MOVE, rows.getWidth() / 2f, y);
        touch(rows, MotionEvent.ACTION_MOVE, 10, y);
        touch(rows, MotionEvent.ACTION_UP, 10, y);
        // Idling for a second lets the menu finish appearing before its visibility is checked; the
        // row's first child is that menu, and its first button deletes the event.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup menu = (ViewGroup) row.getChildAt(0);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getChildAt(0).performClick();
        assertTrue(SyncDataDao.getEventList(null, 1, 2).isEmpty());
        assertEquals(0, rows.getCount());
        clickText(list, "Done");
        assertTrue(list.isFinishing());
    }
}
