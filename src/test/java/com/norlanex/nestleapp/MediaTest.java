/*
 * Checks the media features behind the main menu against the stub server: the training and
 * grooming PDFs, brand video download and playback, the video list opening a YouTube embed, and
 * the planogram dialog. Downloaded files are compared byte for byte with the stub server's copies
 * under stubs/server/files. PdfRenderer and its Page are replaced by shadows that open any file as
 * one blank page, so the PDF screen can build its page list without a real renderer.
 */
package com.norlanex.nestleapp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.norlanex.nestleapp.bo.Brand;
import com.norlanex.nestleapp.bo.Planogram;
import com.norlanex.nestleapp.database.DatabaseConnection;
import com.norlanex.nestleapp.formUtils.InterceptionHelper;
import com.norlanex.nestleapp.network.RequestHelper;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.ui.PromoAndNewsScreen;
import com.norlanex.nestleapp.ui.VideoScreen;
import com.norlanex.nestleapp.ui.YoutubeActivity;
import com.norlanex.nestleapp.utils.AppController;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaTest extends AppTestCase {

    /** Robolectric has no PdfRenderer: this one opens any file as one blank page. */
    @Implements(PdfRenderer.class)
    public static class PdfShadow {
        /**
         * The real renderer behind this shadow; openPage passes it to each Page it builds.
         */
        @RealObject PdfRenderer real;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) {
        }

        @Implementation
        protected int getPageCount() {
            return 1;
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Builds a real Page through reflection, for any index; PageShadow's empty constructor
            // then runs in place of the platform one.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class, ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() {
        }
    }

    /**
     * Replaces each page: its size is fixed, and render leaves the bitmap untouched, so pages come
     * out blank.
     */
    @Implements(PdfRenderer.Page.class)
    public static class PageShadow {
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return 612;
        }

        @Implementation
        protected int getHeight() {
            return 792;
        }

        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) {
        }

        @Implementation
        protected void close() {
        }
    }

    @Test
    @Config(shadows = {PdfShadow.class, PageShadow.class})
    public void trainingAndGroomingPdfsAreDownloadedAndShown() throws IOException {
        MainScreen main = loginMain();
        // Each menu item opens the PDF screen from main. The file is picked by the first letter,
        // so Training Material maps to training.pdf and Grooming Instructions to grooming.pdf.
        for (String name : new String[]{"Training Material", "Grooming Instructions"}) {
            clickMenu(main, name);
            Activity screen = next(main);
            ListView pages = screen.findViewById(R.id.pdf_pages);
            // The adapter is set after the screen starts, so the test waits for it before touching
            // a page.
            waitFor(() -> pages.getAdapter() != null);
            // Binding the first row runs the page view code against the shadowed renderer.
            pages.getAdapter().getView(0, null, pages);
            String file = name.startsWith("T") ? "training.pdf" : "grooming.pdf";
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/pdf/" + file)),
                    Files.readAllBytes(AppController.getInstance().getPDFFile(screen, file).toPath()));
        }
    }

    @Test
    public void videosAreDownloadedPlayedAndListedAndPlanogramsShown() throws IOException {
        MainScreen main = loginMain();
        clickMenu(main, "Download Videos");
        Activity screen = next(main);
        GridView grid = screen.findViewById(R.id.gridview);
        // The id of the first brand in the grid picks both the row to download and the stub video
        // it must match.
        int brandId = ((Brand) grid.getAdapter().getItem(0)).getId();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.download_button).performClick();
        // The download asks for confirmation first, and the file is only compared once the File
        // downloaded toast shows.
        pressPositiveButton();
        waitFor(() -> "File downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/videos/brand_" + brandId + ".mp4")),
                Files.readAllBytes(AppController.getInstance().getVideoFile(screen, "" + brandId).toPath()));

        // The brand and an interception row are set up first, so VideoScreen has an interception
        // id whose survey row the finished video updates. The status extra carries WATCHED.
        UserPreferences.getPreferences().setBrandId(main, brandId);
        InterceptionHelper.getInstance().insertInterception(main, "MAIN");
        VideoScreen video = start(VideoScreen.class, new Intent(main, VideoScreen.class).putExtra(main.getString(R.string.status), "WATCHED"));
        VideoView view = video.findViewById(R.id.videoView);
        // A touch down on the play image is what starts playback here.
        video.findViewById(R.id.video_play_image).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        // Completion is fired by hand through the shadow. The test then expects PromoAndNewsScreen
        // next and the survey row updated.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertEquals(PromoAndNewsScreen.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        Cursor row = DatabaseConnection.getConnection().rawQuery("select interception_status, visit_end_time from ce_surveys where id = ?",
                new String[]{"" + UserPreferences.getPreferences().getInterceptionId(main)});
        row.moveToFirst();
        assertEquals("WATCHED", row.getString(0));
        assertNotNull(row.getString(1));
        row.close();

        // The video list has two entries. Position 1 opens YoutubeActivity, whose first content
        // child is a WebView loaded with an embed page.
        RequestHelper.videoRequest(main);
        Activity videos = next(main);
        GridView list = videos.findViewById(R.id.gridview);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        YoutubeActivity player = (YoutubeActivity) next(videos);
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("youtube.com/embed/b2FeatureVd"));

        // The planogram reply is shown as a grid in an AlertDialog. The first item's URL is the
        // api.url system property joined with images/planogram.png.
        RequestHelper.planogramRequest(main);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        GridView planograms = findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        assertEquals(System.getProperty("api.url") + "images/planogram.png", ((Planogram) planograms.getAdapter().getItem(0)).getUrl());
    }
}
