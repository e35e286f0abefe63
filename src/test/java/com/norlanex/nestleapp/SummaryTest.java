package com.norlanex.nestleapp;

import android.content.Intent;

import com.norlanex.nestleapp.ui.PerformanceViewActivity;
import com.norlanex.nestleapp.ui.SummaryListScreen;
import com.norlanex.nestleapp.utils.AppController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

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
}
