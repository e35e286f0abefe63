/*
 * Drives the survey forms opened from the main menu. A form's rows are reached by field id through
 * formRow, formText and formSwitch, and a submit row either opens the next form or saves. The
 * first test walks the Impression chain across three forms, with a photo, a scanned barcode and a
 * signature, then checks the saved answers and the signature in the sync upload. The second checks
 * validation, which answers are saved for hidden and chosen fields, and how button presses are
 * counted per interception.
 */
package com.norlanex.nestleapp;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.kyanogen.signatureview.SignatureView;
import com.norlanex.nestleapp.bo.CeSurvey;
import com.norlanex.nestleapp.bo.CeSurveyDetail;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.CaptureAct;
import com.norlanex.nestleapp.ui.MainScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FormTest extends AppTestCase {

    @Test
    public void fillAnInterceptionThroughItsFormChain() {
        MainScreen main = mainWithDayStarted(loginMain());
        clickMenu(main, "Impression");
        Activity form1 = next(main);
        long id = UserPreferences.getPreferences().getInterceptionId(main);
        assertEquals("Consumer Interception", textOf(form1, R.id.title));

        // Field 104 starts hidden and appears only once switch 108 is turned on.
        assertEquals(View.GONE, formRow(form1, 104).getVisibility());
        formRow(form1, 109).performClick();
        assertEquals("Please fill in all fields.", dialogMessage());
        fillConsumerForm(form1);
        formSwitch(form1, 108).setChecked(true);
        assertEquals(View.VISIBLE, formRow(form1, 104).getVisibility());
        ((Spinner) formRow(form1, 105)).setSelection(1);
        ((CheckBox) ((LinearLayout) formRow(form1, 107)).getChildAt(2)).setChecked(true);
        // Spinner position 1 and the third child of row 107 are saved as "Brand Y" and "Battery"
        // in the answers checked at the end.
        formRow(form1, 109).performClick();

        Activity form2 = nextForm(form1);
        formRow(form2, 110).performClick();
        Activity camera = next(form2);
        takePhoto(camera);
        // The camera result is handed back to form2 by hand, since Robolectric does not deliver
        // the results of started activities on its own.
        shadowOf(form2).receiveResult(camera.getIntent(), Activity.RESULT_OK, null);
        ((TextInputLayout) ((LinearLayout) formRow(form2, 111)).getChildAt(1)).getEditText().setText("a@b.pk");
        ((LinearLayout) formRow(form2, 112)).getChildAt(0).performClick();
        Intent scan = shadowOf(form2).getNextStartedActivity();
        assertEquals(CaptureAct.class.getName(), scan.getComponent().getClassName());
        // The scan is returned with a barcode extra, which becomes the answer SN-778 for field
        // 112.
        shadowOf(form2).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("barcode", "SN-778"));
        formRow(form2, 113).performClick();
        idleMainLooper();

        // The next form is a SIGNATURE form: the signature is asked for first.
        SignatureView pad = findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SignatureView.class);
        // A down event and a move event leave a stroke on the pad before the signature is
        // confirmed.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 40, 0));
        pressPositiveButton();
        Activity form3 = nextForm(form2);
        formText(form3, 114).setText("Will come back");
        saveForm(form3, 113);
        assertTrue(form3.isFinishing());
        // form3's result code is passed back to form2, which then finishes and closes the chain.
        shadowOf(form2).receiveResult(form3.getIntent(), shadowOf(form3).getResultCode(), null);
        assertTrue(form2.isFinishing());

        CeSurvey survey = SyncDataDao.getCeSurveyDataList(main, "MAIN").get(0);
        assertEquals("{50=Yes, 101=Ayesha, 102=03001234567, 103=18-25, 104=1, 105=Brand Y, 106=3, 107=Battery, 108=Y, 110=, 111=a@b.pk, 112=SN-778, 114=Will come back}",
                answers(survey));
        for (CeSurveyDetail detail : survey.getCeSurveyDetaiList())
            if (detail.getFieldId() == 110) assertEquals("9_" + id + "_2_110", detail.getQuestionImage().getImageUrl());
        assertEquals("INTERESTED", survey.getInterceptionStatus());
        syncAndWait(main);
        // The first file in the survey upload must be the signature, and its url must name an
        // object the backend stored.
        JsonObject signature = BackendServer.uploads("survey", 1).get(0).getAsJsonArray("filesList").get(0).getAsJsonObject();
        assertEquals("SIGNATURE", signature.get("type").getAsString());
        assertTrue(BackendServer.storedObject(signature.get("url").getAsString()).exists());
    }

    /** Required fields, phone and CNIC lengths, a hidden conditional field's answer, form-value buttons and the next form. */
    @Test
    public void formRules() {
        MainScreen main = mainWithDayStarted(loginMain());
        clickMenu(main, "Competition User");
        Activity form = next(main);
        int id = (int) UserPreferences.getPreferences().getInterceptionId(main);
        formRow(form, 113).performClick();
        assertEquals("Please fill in all fields.", dialogMessage());
        assertEquals("Enter a value", formText(form, 101).getError().toString());
        assertNull(formText(form, 116).getError());
        formText(form, 101).setText("Ali");
        formText(form, 102).setText("0300123");
        // Seven digits for the phone and eight for the CNIC are rejected below; the values
        // accepted later are 11 and 13 digits long.
        formText(form, 147).setText("42101123");
        ((Spinner) formRow(form, 115)).setSelection(0);
        formRow(form, 113).performClick();
        assertEquals("Enter a valid number", formText(form, 102).getError().toString());
        assertEquals("Enter a valid CNIC", formText(form, 147).getError().toString());
        // A refused submit records no button visit for this interception.
        assertEquals(0, SyncDataDao.getButtonFormVisitCount(id, 4, 101));
        formText(form, 102).setText("03001234567");
        formText(form, 147).setText("4210112345671");
        saveForm(form, 113);
        // Field 116 is absent because it was left blank, and spinner position 0 is saved as Brand
        // X.
        assertEquals("{101=Ali, 102=03001234567, 115=Brand X, 147=4210112345671}", answers(SyncDataDao.getCeSurveyDataList(main, "MAIN").get(0)));

        clickMenu(main, "Impression");
        form = next(main);
        id = (int) UserPreferences.getPreferences().getInterceptionId(main);
        fillConsumerForm(form);
        chooseOption(form, 50, 1);
        // With option 1 chosen for field 50, field 104 stays hidden, so its visit count stays 0
        // while field 50's count becomes 1 when the submit opens form 2.
        assertEquals(View.GONE, formRow(form, 104).getVisibility());
        formRow(form, 109).performClick();
        assertEquals(2, shadowOf(form).getNextStartedActivity().getIntExtra("formId", 0));
        assertEquals(1, SyncDataDao.getButtonFormVisitCount(id, 1, 50));
        assertEquals(0, SyncDataDao.getButtonFormVisitCount(id, 1, 104));

        clickMenu(main, "Availability & OOS");
        form = next(main);
        id = (int) UserPreferences.getPreferences().getInterceptionId(main);
        // Field 81 has no form mapped to it, so a message is shown and no visit is counted.
        formRow(form, 81).performClick();
        assertEquals("No form found for this selection.", dialogMessage());
        assertEquals(0, SyncDataDao.getButtonFormVisitCount(id, 8, 81));
    }
}
