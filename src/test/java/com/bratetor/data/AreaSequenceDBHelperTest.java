/*
 * Robolectric tests of AreaSequenceDBHelper on the application context, one table at a time:
 * areas, electric devices, button names, cameras, accounts, scale accounts, alarm records and push
 * entries. rows() builds single-row lists of string ContentValues, and every check dumps a whole
 * query through read(). Each expected string therefore fixes the column order and the row count,
 * which shows whether a repeated insert was dropped or replaced.
 */
package com.bratetor.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Each store of the helper writes, reads back, updates where it can and deletes, on the app's database. */
@RunWith(RobolectricTestRunner.class)
public class AreaSequenceDBHelperTest
{
	private AreaSequenceDBHelper mDb = new AreaSequenceDBHelper(RuntimeEnvironment.getApplication());

	/**
	 * Takes alternating keys and values and stores each value in its String form, so 2 becomes
	 * "2". An odd argument count throws on the last key, because keysAndValues[i + 1] is out of
	 * range.
	 */
	private static ArrayList<ContentValues> rows(Object... keysAndValues)
	{
		ContentValues cv = new ContentValues();
		for (int i = 0; i < keysAndValues.length; i += 2)
		{
			cv.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
		}
		return new ArrayList<ContentValues>(Arrays.asList(cv));
	}

	/** The rows of the cursor as "a|b|c" lines, then the cursor is closed. */
	private static String read(Cursor c)
	{
		StringBuilder b = new StringBuilder();
		// Joins the columns with | and ends each row with ;, so a row of 0, p1, 2 and 7 reads
		// 0|p1|2|7; and an empty cursor gives an empty string.
		while (c.moveToNext())
		{
			for (int i = 0; i < c.getColumnCount(); i++)
			{
				b.append(i == 0 ? "" : "|").append(c.getString(i));
			}
			b.append(";");
		}
		c.close();
		return b.toString();
	}

	@Test
	public void areaIconsAndOrder()
	{
		mDb.insert(rows("_id", 0, "_unique", "p1", "index", 2, "images", 5));
		// The images column of row 0 goes from 5 to 7, and the other columns keep their values.
		mDb.updateImages(0, 7);
		assertEquals("0|p1|2|7;", read(mDb.query("p1")));
		// swap takes two lists of equal length; with 4 and 9, the only row ends up with index 4
		// and images 9.
		mDb.swap(new ArrayList<Integer>(Arrays.asList(4)), new ArrayList<Integer>(Arrays.asList(9)));
		assertEquals("0|p1|4|9;", read(mDb.query("p1")));
		mDb.delete(0);
		mDb.insert(rows("_id", 1, "_unique", "p1", "index", 1, "images", 1));
		// deleteAll removes every row of p1, including the row inserted after delete(0).
		mDb.deleteAll("p1");
		assertEquals("", read(mDb.query("p1")));
	}

	@Test
	public void devicesButtonNamesAndCameras()
	{
		mDb.electricInsert(rows("sequence_id", 1, "code", 3, "area", 2, "dev_unique", "p1"));
		mDb.electricInsert(rows("sequence_id", 2, "code", 4, "area", 2, "dev_unique", "p1"));
		// Removes the row with sequence_id 1 in area 2 and leaves sequence_id 2.
		mDb.electricDelete(1, 2);
		assertEquals("2|4|2|p1;", read(mDb.electricQuery("p1")));
		mDb.deleteAreaAllElectric(2, "p1");
		assertEquals("", read(mDb.electricQuery("p1")));

		mDb.DeviceBtnNameInsert(rows("code", 3, "name1", "a", "name2", "b", "name3", "c", "name4", "d", "name5", "e",
				"name6", "f", "name7", "g", "name8", "h", "name9", "i"));
		// Rewrites all nine names of code 3 at once, in order.
		mDb.updateDeviceBtnName(3, "1,2,3,4,5,6,7,8,9".split(","));
		assertEquals("3|1|2|3|4|5|6|7|8|9;", read(mDb.DeviceBtnNameQuery()));
		mDb.deleteDeviceBtnName(3);
		assertEquals("", read(mDb.DeviceBtnNameQuery()));

		mDb.deleteCameraAll();
		mDb.cameraInsert(rows("sequence_id", 2, "key", "UID1", "password", "admin"));
		// A second camera with the same sequence_id 2 replaces the first one, so only UID2 is read
		// back.
		mDb.cameraInsert(rows("sequence_id", 2, "key", "UID2", "password", "admin"));
		assertEquals("2|UID2|admin;", read(mDb.cameraQuery()));
		mDb.deleteCameraAll();
		assertEquals("", read(mDb.cameraQuery()));
	}

	@Test
	public void accountsScaleAccountsAlarmsAndPush()
	{
		mDb.accountInsert(rows("account_name", "家", "account_user_name", "admin", "account_user_password", "1",
				"account_user_ip", "127.0.0.1", "account_user_port", "9600"));
		// The row is found by its account name 家, and its password and port are rewritten.
		mDb.accountUpdate("家", "admin", "2", "127.0.0.1", "9601");
		assertEquals("家|admin|2|127.0.0.1|9601;", read(mDb.accountQuery()));
		mDb.deleteAccount("家");
		assertEquals("", read(mDb.accountQuery()));

		ArrayList<ContentValues> scale = rows("fatbalance_account_user_name", "张三", "fatbalance_account_user_password",
				"p", "fatbalance_account_user_sex", 1, "fatbalance_account_user_height", 170,
				"fatbalance_account_user_weight", 60, "fatbalance_account_user_date", "2014-03-10");
		mDb.fatbalanceAccountInsert(scale);
		// Inserting the same scale account twice still reads back as one row; the alarm records
		// below behave the same way.
		mDb.fatbalanceAccountInsert(scale);
		assertEquals("张三|p|1|170|60|2014-03-10;", read(mDb.fatbalanceAccountQuery()));
		mDb.deleteFatbalanceAccount("张三");
		assertEquals("", read(mDb.fatbalanceAccountQuery()));

		mDb.alarmInfoInsert(rows("alarmIndex", 1, "alarmCode", 3, "alarmZone", 2, "alarmInfo", "门磁报警"));
		mDb.alarmInfoInsert(rows("alarmIndex", 1, "alarmCode", 3, "alarmZone", 2, "alarmInfo", "门磁报警"));
		assertEquals("1|3|2|门磁报警;", read(mDb.alarmInfoQuery()));
		mDb.deleteAlarmInfo("门磁报警");
		assertEquals("", read(mDb.alarmInfoQuery()));

		mDb.pushInsert(rows("push_type", 1, "push_change", 3, "push_title", "新闻", "push_url", "http://a"));
		// Rewrites the change, title and url of push type 1, which pushHttpQuery(1) then returns.
		mDb.pushHttpUpdate(4, "新闻2", "http://b", 1);
		assertEquals("1|4|新闻2|http://b;", read(mDb.pushHttpQuery(1)));
	}
}
