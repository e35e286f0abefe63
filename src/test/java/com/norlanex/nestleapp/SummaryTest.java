/*
 * Checks the Summary and Performance View screens against counts the server derives from synced
 * data. Also checks that the summary shows its error view when the server is unreachable and loads
 * again on Refresh.
 */
package com.norlanex.nestleapp;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.norlanex.nestleapp.ui.MainScreen;

import org.junit.Test;

import java.net.URI;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SummaryTest extends AppTestCase {

    /** An interception the app synced is counted by the server in the Summary and the Performance View. */
    @Test
    public void summaryAndPerformanceViewCountTheSyncedInterception() {
        MainScreen main = mainWithDayStarted(loginMain());
        clickMenu(main, "Interception");
        // The server counts only synced surveys whose interceptionType is missing, MAIN or
        // INTERCEPTION, so the interception must be synced before either screen opens.
        syncAndWait(main);
        clickMenu(main, "Summary");
        List<String> rows = summaryRows(next(main).findViewById(R.id.summary_list));
        assertTrue(rows.toString(), rows.contains("Interceptions=1"));

        clickMenu(main, "Performance View");
        rows = summaryRows(next(main).findViewById(R.id.summary_list));
        // The server builds this row as the interception count over the surveyor's target, giving
        // 1 of 20 here.
        assertTrue(rows.toString(), rows.contains("Target achieved=1 / 20"));
    }

    @Test
    public void summaryThatFailsToLoadShowsTheErrorViewAndRefreshLoadsIt() throws Exception {
        MainScreen main = loginMain();
        // Stopping the server makes the summary request fail. The restart below reuses the port
        // from api.url, and it reloads the server's data.
        BackendServer.stop();
        clickMenu(main, "Summary");
        Activity summary = next(main);
        ListView list = summary.findViewById(R.id.summary_list);
        waitFor(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, summary.findViewById(R.id.error_layout).getVisibility());
        BackendServer.start(URI.create(System.getProperty("api.url")).getPort());
        clickText(summary, summary.getString(R.string.refresh));
        assertTrue(summaryRows(list).contains("Target=20"));
        assertEquals(View.GONE, summary.findViewById(R.id.error_layout).getVisibility());
    }
}
