package com.norlanex.nestleapp;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norlanex.nestleapp.ui.PerformanceViewActivity;
import com.norlanex.nestleapp.ui.SummaryListScreen;
import com.norlanex.nestleapp.utils.AppController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SummaryTest extends AppTestCase {

    @Test
    public void summaryAndPerformanceViewShowTheServersRows() {
        loginMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummaryListScreen.class).putExtra("activityName", "Summary");
        SummaryListScreen summary = start(SummaryListScreen.class, intent);
        List<String> rows = summaryRows(summary.findViewById(R.id.summary_list));
        assertTrue(rows.contains("Summary=All dates"));
        assertTrue(rows.contains("Target=20"));
        assertEquals("Ali Raza", textOf(summary, R.id.name));

        intent = new Intent(RuntimeEnvironment.getApplication(), PerformanceViewActivity.class).putExtra("activityName", "Performance View");
        PerformanceViewActivity performance = start(PerformanceViewActivity.class, intent);
        String today = AppController.getInstance().getTodayDate();
        rows = summaryRows(performance.findViewById(R.id.summary_list));
        assertTrue(rows.contains("Performance=" + today + " to " + today));
        assertTrue(rows.contains("Target achieved=0 / 20"));
    }

    @Test
    public void summaryThatFailsToLoadShowsTheErrorViewAndRefreshLoadsIt() throws Exception {
        loginMain();
        BackendServer.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummaryListScreen.class).putExtra("activityName", "Summary");
        SummaryListScreen summary = start(SummaryListScreen.class, intent);
        ListView list = summary.findViewById(R.id.summary_list);
        waitFor(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, summary.findViewById(R.id.error_layout).getVisibility());
        BackendServer.start(URI.create(System.getProperty("api.url")).getPort());
        clickText(summary, summary.getString(R.string.refresh));
        assertTrue(summaryRows(list).contains("Target=20"));
        assertEquals(View.GONE, summary.findViewById(R.id.error_layout).getVisibility());
    }
}
