/*
 * Walks the health diary in one test: it logs in, opens the diary from the health-management home
 * screen, checks the entry list and the filter popup, checks the calendar against the device
 * clock, then adds a diet entry with a camera photo. Each screen is reached through open, so the
 * diary, calendar and entry screens are all alive at once, and the test goes back to the diary
 * after the calendar has opened. Popups are found as the application's latest popup window, so
 * each lookup has to come right after the click that shows it.
 */
package com.welsaro.user.other;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.clinic.ClinicBase;
import com.welsaro.user.ui.healthmanage.CalendarDiaryActivity;
import com.welsaro.user.ui.healthmanage.CreateDiaryActivity;
import com.welsaro.user.ui.healthmanage.HealthDiaryActivity;
import com.welsaro.user.ui.healthmanage.HealthManageMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The health diary (HealthManageMainActivity, which nothing in the app starts), its calendar and a new entry. */
public class DiaryTest extends OtherBase {

    @Test
    public void diaryListsEntriesByDayShowsTheCalendarAndStartsANewEntry() throws Exception {
        // Registers the patient in the server store and goes through the login screen, so the
        // screens below run with a logged-in session.
        login();
        HealthManageMainActivity home = start(HealthManageMainActivity.class, null);
        HealthDiaryActivity diary = open(home, R.id.btn_health_diary);
        ListView entries = (ListView) diary.findViewById(R.id.lv);
        // rows builds every adapter row, laid out or not, and puts each visible non-empty text on
        // its own line, so an entry reads as its day then its time; startsWith pins 20160101 as
        // the first row.
        assertTrue(rows(entries).startsWith("20160101\n01:23\n"));
        assertTrue(rows(entries).contains("20160105\n21:03\n"));

        // The filter drops down from the bar and closes on a choice.
        diary.findViewById(R.id.btn_navigation_bar).performClick();
        // getLatestPopupWindow gives whichever popup was shown last, so it must be read right
        // after the click that opened this one.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filter.isShowing());
        filter.getContentView().findViewById(R.id.tv_filter_diet).performClick();
        assertFalse(filter.isShowing());

        // The calendar opens on this month with today marked; a day can be picked; months turn.
        CalendarDiaryActivity calendar = open(diary, R.id.iv_calendar_mark);
        Calendar now = Calendar.getInstance();
        TextView month = (TextView) calendar.findViewById(R.id.currentDisplayDate);
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", month.getText().toString());
        GridView days = (GridView) calendar.findViewById(R.id.gv_calendar);
        // 42 cells are six weeks of seven days, enough for any month wherever its first day falls.
        assertEquals(42, days.getAdapter().getCount());
        Calendar first = (Calendar) now.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the 1st sits at index DAY_OF_WEEK - 1 and
        // today comes DAY_OF_MONTH - 1 cells later; for a month starting on Wednesday (4), the
        // 10th is at 3 + 9 = 12.
        int today = first.get(Calendar.DAY_OF_WEEK) - 1 + now.get(Calendar.DAY_OF_MONTH) - 1;
        assertEquals("今天", ((TextView) days.getAdapter().getView(today, null, days)
                .findViewById(R.id.tv_day)).getText().toString().trim());
        // Uses the adapter's own view for today's cell so the click reaches the item listener,
        // which reports the chosen date in a toast.
        days.performItemClick(days.getAdapter().getView(today, null, days), today, today);
        assertEquals("click:" + now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月"
                + now.get(Calendar.DAY_OF_MONTH) + "日", ShadowToast.getTextOfLatestToast());
        calendar.findViewById(R.id.nextMonth).performClick();
        // Begins from the 1st so that only the month decides the expected heading, whatever
        // today's day is.
        Calendar next = (Calendar) first.clone();
        next.add(Calendar.MONTH, 1);
        assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月", month.getText().toString());

        // "+" then diet opens the new diet entry.
        diary.findViewById(R.id.btn_add).performClick();
        // The add menu is another popup, read right after its own click.
        PopupWindow add = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        add.getContentView().findViewById(R.id.btn_add_diet).performClick();
        assertFalse(add.isShowing());
        // The entry screen is started from the diary, so the diary is the screen it is followed
        // from.
        CreateDiaryActivity entry = (CreateDiaryActivity) follow(diary);
        assertEquals("饮食日记", ((TextView) entry.findViewById(R.id.tv_diary_title)).getText().toString());
        // A new entry's grid holds only the add cell.
        assertEquals(1, ((GridView) entry.findViewById(R.id.gv_add_pic)).getAdapter().getCount());

        // The camera's photo (its result carries no intent) joins the entry and stays when the system recreates the screen.
        Robolectric.setupContentProvider(ClinicBase.MediaProvider.class, "media");
        takePhoto(entry, R.id.gv_add_pic);
        assertEquals(2, ((GridView) entry.findViewById(R.id.gv_add_pic)).getAdapter().getCount());
        // The grid still has the photo and the add cell after the screen is rebuilt.
        assertEquals(2, ((GridView) recreated(entry).findViewById(R.id.gv_add_pic)).getAdapter().getCount());
    }
}
