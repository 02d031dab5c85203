/*
 * Runs the device database on the Robolectric application, with a new DataBase made for each test
 * in open. Each test writes rows through an add method and reads them back through find, copy or
 * search. Then it removes rows through delete, which the tests expect to return the number of rows
 * removed. An add that hits a row already stored under the same key is expected to return 1 and to
 * change that row in place. The last test checks that history is trimmed when it is read, not when
 * it is written.
 */
package com.evdatro.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdatro.entity.Food;
import com.evdatro.entity.Medicion;
import com.evdatro.entity.Search;
import com.evdatro.entity.Sports;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The local database on the device: each kind of row is stored, upserted, read, copied and deleted. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {
	private DataBase db;

	@Before
	public void open() {
		// The tables start empty in each test, which emptyTablesCopyNothing and the row counts
		// below rely on.
		db = new DataBase(RuntimeEnvironment.getApplication());
	}

	@Test
	public void sportsUpsertOnDateAndNameAndCopyTakesTheLatestDay() {
		db.addSports("2015-03-06", "跑步", "30", "200", "p1", "1");
		db.addSports("2015-03-07", "跑步", "20", "150", "p1", "1");
		db.addSports("2015-03-07", "游泳", "40", "300", "p2", "2");
		// This has the same date and name as the second row, so it replaces that row: the day
		// still has two rows, and running now holds 45 minutes with id 1.
		assertEquals(1, db.addSports("2015-03-07", "跑步", "45", "330", "p1", "1"));

		List<Sports> day = db.findSports("2015-03-07");
		assertEquals(2, day.size());
		assertEquals("游泳", day.get(0).getName());
		assertEquals("45", day.get(1).getMin());
		assertEquals("1", day.get(1).getId());
		// copySports returns the two rows of the latest date, 2015-03-07, not the single row of
		// 2015-03-06.
		assertEquals(2, db.copySports().size());

		assertEquals(1, db.deleteSports("2015-03-07", "游泳"));
		// Deleting the same key a second time finds no row and returns 0.
		assertEquals(0, db.deleteSports("2015-03-07", "游泳"));
		assertEquals(1, db.findSports("2015-03-07").size());
	}

	@Test
	public void medicionUpsertsReadsCopiesAndDeletes() {
		db.addMedicion(new Medicion("2015-03-06", "阿司匹林", "饭后", "3", "1.0", "片", "08:00", "12:00", "18:00", "N"));
		db.addMedicion(new Medicion("2015-03-07", "维生素C", "饭前", "1", "2.0", "粒", "08:00", "", "", "N"));
		Medicion changed = new Medicion();
		changed.setDate("2015-03-07");
		changed.setName("维生素C");
		changed.setIsStop("Y");
		changed.setTimes("2");
		// Only date, name, times and stop flag are set; matching date and name updates that row,
		// with times going from 1 to 2 and the flag from N to Y.
		assertEquals(1, db.addMedicion(changed));

		List<Medicion> day = db.findMedicion("2015-03-07");
		assertEquals(1, day.size());
		assertEquals("2", day.get(0).getTimes());
		assertEquals("Y", day.get(0).getIsStop());
		assertEquals(2, db.findAllMedicion().size());
		// Like copySports, copyMedicion takes only the latest date, so just the 2015-03-07 row
		// comes back.
		List<Medicion> copy = db.copyMedicion();
		assertEquals(1, copy.size());
		assertEquals("维生素C", copy.get(0).getName());

		assertEquals(1, db.deleteMedicion("2015-03-06", "阿司匹林"));
		assertEquals(1, db.findAllMedicion().size());
	}

	@Test
	public void foodIsKeyedOnDateTypeAndName() {
		db.addFood(new Food("2015-03-06", "1", "米饭", "p", "100", "116", "7", "主食"));
		db.addFood(new Food("2015-03-07", "1", "米饭", "p", "100", "116", "7", "主食"));
		db.addFood(new Food("2015-03-07", "2", "米饭", "p", "150", "174", "7", "主食"));
		// Date, meal type and name together form the key: the 03-06 row and the type 2 row stay
		// apart, and only the 03-07 type 1 row changes to weight 200.
		assertEquals(1, db.addFood(new Food("2015-03-07", "1", "米饭", "p", "200", "232", "7", "主食")));

		List<Food> breakfast = db.findFood("2015-03-07", "1");
		assertEquals(1, breakfast.size());
		assertEquals("200", breakfast.get(0).getWeight());
		assertEquals("主食", breakfast.get(0).getFoodtype());
		assertEquals("150", db.findFood("2015-03-07", "2").get(0).getWeight());
		// copyFoodDate returns the latest date that has food, not the rows themselves.
		assertEquals("2015-03-07", db.copyFoodDate());

		assertEquals(1, db.deleteFood("2015-03-07", "1", "米饭"));
		assertEquals(0, db.findFood("2015-03-07", "1").size());
		assertEquals(1, db.findFood("2015-03-07", "2").size());
	}

	@Test
	public void emptyTablesCopyNothing() {
		assertEquals(0, db.copySports().size());
		assertEquals(0, db.copyMedicion().size());
		// With no food rows there is no date to copy, and the result is null rather than an empty
		// string.
		assertNull(db.copyFoodDate());
	}

	@Test
	public void recordMapsDateTypeAndItemToTheServersRecordId() {
		db.addRecord("2015-03-07", "1", "5", "r1");
		// Same date, type and item, so the record id r1 is replaced by r2.
		assertEquals(1, db.addRecord("2015-03-07", "1", "5", "r2"));
		db.addRecord("2015-03-07", "2", "5", "r3");
		assertEquals("r2", db.searchRecord("2015-03-07", "1", "5"));
		assertEquals(1, db.deleteRecord("2015-03-07", "1", "5"));
		assertNull(db.searchRecord("2015-03-07", "1", "5"));
		assertEquals("r3", db.searchRecord("2015-03-07", "2", "5"));
	}

	@Test
	public void searchHistoryKeepsOneEntryPerWordAndTheTenNewest() {
		for (int i = 0; i < 12; i++) {
			// This adds twelve words under type 1, with dates rising from 1000 to 1011.
			db.addSearch("词" + i, "1", String.valueOf(1000 + i));
		}
		// searching an old word again under another type moves it there with its new date
		db.addSearch("词0", "2", "2000");
		// Type 1 keeps 词1 to 词11, eleven words; the ten newest come back newest first, from 词11
		// down to 词2, and 词1 is left out.
		List<Search> history = db.findSearch("1");
		assertEquals(10, history.size());
		assertEquals("词11", history.get(0).getContent());
		assertEquals("词2", history.get(9).getContent());
		List<Search> other = db.findSearch("2");
		assertEquals(1, other.size());
		assertEquals("2000", other.get(0).getDate());

		// All 12 stored rows are deleted across both types, so the limit of ten applies only when
		// reading.
		assertEquals(12, db.deleteSearchHistory());
		assertTrue(db.findSearch("1").isEmpty());
	}
}
