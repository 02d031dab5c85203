/*
 * Drives the personal health record forms for allergy, past disease, family disease and blood
 * type, plus the body screen, against a backend server started once for the class. A test opens
 * the health list through PersonHealthActivityTest.open and taps a row to start a form. save then
 * builds that form from the started intent, fills it through choose and pickDate and taps the
 * given button. It passes RESULT_OK back to the list before the list rows are read. New entries
 * are read at the row index taken before the add, and edits are opened from an existing row.
 */
package com.evdatro.ui.home.healthservice.healthrecord.personhealth;

import static com.evdatro.ui.home.healthservice.healthrecord.PersonHealthActivityTest.count;
import static com.evdatro.ui.home.healthservice.healthrecord.PersonHealthActivityTest.row;
import static com.evdatro.ui.home.healthservice.healthrecord.PersonHealthActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.common.wheelview.WheelView;
import com.evdatro.ui.home.healthservice.healthrecord.PersonHealthActivity;
import com.evdatro.ui.home.healthservice.healthrecord.PersonHealthActivityTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import server.BackendServer;
import server.RecordApi;

/** The forms of the personal health record: allergy, disease, family disease, blood type, body. */
@RunWith(RobolectricTestRunner.class)
public class PersonHealthFormsTest {
	/**
	 * All tests in the class share this server, so rows added by one test are still listed in the
	 * others; that is why the add tests read the new row at the count taken beforehand.
	 */
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Taps the date field, turns the wheels to the date and confirms. */
	public static void pickDate(Activity form, int field, int year, int month, int day) {
		// The tap opens the wheel picker. The wheels are 0-based and the year counts from 1900, so
		// 2012-03-01 becomes indexes 112, 2 and 0.
		form.findViewById(field).performClick();
		((WheelView) form.findViewById(R.id.year)).setCurrentItem(year - 1900);
		((WheelView) form.findViewById(R.id.month)).setCurrentItem(month - 1);
		((WheelView) form.findViewById(R.id.day)).setCurrentItem(day - 1);
		form.findViewById(R.id.txMake).performClick();
	}

	/** Taps the content field and then a view of the pop-up list it opens. */
	private static View choose(Activity form, int item) {
		form.findViewById(R.id.etContent).performClick();
		// The list is taken from the application's latest pop-up window, so this must follow the
		// tap that opened it.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(item).performClick();
		// The pop-up is returned so a caller can keep working in it, as the family disease test
		// does with its other field.
		return pop;
	}

	/** Opens the form that the list started, fills it, saves with button and hands the result back to the list. */
	private static Activity save(PersonHealthActivity list, Consumer<Activity> fill, int button) throws Exception {
		Intent start = shadowOf(list).getNextStartedActivityForResult().intent;
		// The class comes from the started intent's component, so the same helper builds whichever
		// form the list launched.
		Activity form = Robolectric.buildActivity(Class.forName(start.getComponent().getClassName())
				.asSubclass(Activity.class), start).setup().get();
		fill.accept(form);
		// The button is a parameter because a new entry is saved with btnHold and an edited one
		// with btnChange.
		form.findViewById(button).performClick();
		TestSupport.waitFor(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		shadowOf(list).receiveResult(start, Activity.RESULT_OK, null);
		TestSupport.waitForReply();
		return form;
	}

	@Test
	public void anAllergyIsAddedWithTheDateWheelAndEditedFromTheList() throws Exception {
		PersonHealthActivity list = PersonHealthActivityTest.open();
		int last = count(list, R.id.lvAllergic);
		list.findViewById(R.id.rlAllergic).performClick();
		save(list, form -> {
			choose(form, R.id.txSulfa);
			pickDate(form, R.id.txBegin, 2012, 3, 1);
			pickDate(form, R.id.txEnd, 2013, 4, 5);
		}, R.id.btnHold);
		// The row is read at index last, the count before the add, so the row just added is
		// checked whatever the shared server already held.
		assertEquals("磺胺", row(list, R.id.lvAllergic, last, R.id.txContent));
		// The row joins start and end with 至, so the two picked dates read 2012-03-01至2013-04-05.
		assertEquals("2012-03-01至2013-04-05", row(list, R.id.lvAllergic, last, R.id.txTime));

		((ListView) list.findViewById(R.id.lvAllergic)).performItemClick(null, 0, 0);
		save(list, form -> {
			// Row 0 is an allergy the server already holds. Only its content is changed, so its
			// dates still read 2010-03-01至2015-06-01 afterwards.
			assertEquals("青霉素", text(form, R.id.etContent));
			choose(form, R.id.txStreptomycin);
		}, R.id.btnChange);
		assertEquals("链霉素", row(list, R.id.lvAllergic, 0, R.id.txContent));
		assertEquals("2010-03-01至2015-06-01", row(list, R.id.lvAllergic, 0, R.id.txTime));
	}

	@Test
	public void aDiseaseOfOneDayIsAddedAndItsEndChanged() throws Exception {
		PersonHealthActivity list = PersonHealthActivityTest.open();
		int last = count(list, R.id.lvHistory);
		list.findViewById(R.id.rlHistory).performClick();
		save(list, form -> {
			choose(form, R.id.txGout);
			pickDate(form, R.id.txBegin, 2015, 2, 28);
			// A start and an end on the same day, 2015-02-28, are accepted, so a one-day disease
			// saves.
			pickDate(form, R.id.txEnd, 2015, 2, 28);
		}, R.id.btnHold);
		assertEquals("痛风", row(list, R.id.lvHistory, last, R.id.txContent));
		((ListView) list.findViewById(R.id.lvHistory)).performItemClick(null, last, last);
		save(list, form -> pickDate(form, R.id.txEnd, 2015, 3, 10), R.id.btnChange);
		assertEquals("2015-02-28至2015-03-10", row(list, R.id.lvHistory, last, R.id.txTime));
	}

	@Test
	public void aFamilyDiseaseIsAddedAndRenamedWithTheOtherField() throws Exception {
		PersonHealthActivity list = PersonHealthActivityTest.open();
		int last = count(list, R.id.lvFamily);
		list.findViewById(R.id.rlFamily).performClick();
		save(list, form -> choose(form, R.id.txLung), R.id.btnHold);
		assertEquals("肺癌", row(list, R.id.lvFamily, last, R.id.txContent));
		// A family disease is saved without dates, so its time column is empty.
		assertEquals("", row(list, R.id.lvFamily, last, R.id.txTime));
		((ListView) list.findViewById(R.id.lvFamily)).performItemClick(null, 0, 0);
		save(list, form -> {
			// The name typed into the pop-up's other field, not a listed item, becomes the row
			// content once btnSure is tapped.
			View pop = choose(form, R.id.etOther);
			((EditText) pop.findViewById(R.id.etOther)).setText("哮喘");
			pop.findViewById(R.id.btnSure).performClick();
		}, R.id.btnChange);
		assertEquals("哮喘", row(list, R.id.lvFamily, 0, R.id.txContent));
	}

	@Test
	public void theChosenBloodTypeIsSavedAndShownAndNoneYetMeansA() throws Exception {
		PersonHealthActivity list = PersonHealthActivityTest.open();
		list.findViewById(R.id.rlBloodtype).performClick();
		save(list, form -> {
			// With no blood type chosen yet, the form starts with rbA checked.
			assertEquals(R.id.rbA, ((RadioGroup) form.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
			form.findViewById(R.id.rbO).performClick();
		}, R.id.btnHold);
		// The server stores a code rather than the letter, while the list shows O once the result
		// is handed back.
		assertEquals("4", server.record.bloodType("1"));
		assertEquals("O", text(list, R.id.txBloodType));

		BloodTypeActivity form = Robolectric.buildActivity(BloodTypeActivity.class,
				new Intent(list, BloodTypeActivity.class).putExtra("bloodtype", "")).setup().get();
		form.findViewById(R.id.btnHold).performClick();
		TestSupport.waitFor(form::isFinishing);
		assertEquals("1", server.record.bloodType("1"));
	}

	@Test
	public void aMissingFieldOrAStartAfterTheEndStopsTheSave() {
		// This test builds the forms directly, not from the list, so it stores the user itself.
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		int before = server.record.items("1", RecordApi.ALLERGY).size();
		AllergicActivity form = Robolectric.setupActivity(AllergicActivity.class);
		// The toasts come in this order because each click reports only the first field still
		// wrong, and the loop fixes that field before the next click.
		String[] toasts = { "请输入过敏项", "请选择开始时间", "请选择结束时间", "开始时间不能晚于结束时间" };
		for (String toast : toasts) {
			form.findViewById(R.id.btnHold).performClick();
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
			if (toast.equals(toasts[0])) {
				choose(form, R.id.txPenicillin);
			} else if (toast.equals(toasts[1])) {
				pickDate(form, R.id.txBegin, 2014, 6, 2);
			} else {
				pickDate(form, R.id.txEnd, 2014, 6, 1); // the day before the start
			}
		}
		// No save went through, so the server holds as many allergies as before.
		assertEquals(before, server.record.items("1", RecordApi.ALLERGY).size());
		Robolectric.setupActivity(HistoryActivity.class).findViewById(R.id.btnHold).performClick();
		assertEquals("请输入既往项", ShadowToast.getTextOfLatestToast());
		Robolectric.setupActivity(FamilyActivity.class).findViewById(R.id.btnHold).performClick();
		// The family form reports a missing item with the same text as the allergy form.
		assertEquals("请输入过敏项", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBodyScreensButtonOnlyAnswersWithAToast() {
		BodyActivity activity = Robolectric.setupActivity(BodyActivity.class);
		// The button is labelled save, yet clicking it only shows a toast.
		assertEquals("保存", text(activity, R.id.txStatu));
		activity.findViewById(R.id.txStatu).performClick();
		assertEquals("点到了！", ShadowToast.getTextOfLatestToast());
	}
}
