/*
 * Stores two accounts in DataControl, builds the login screen, calls updateSpinner1 and checks
 * that the username spinner has one row per account. Each row's name view must show that account's
 * name, in the same order as AccountData.
 */
package com.brarevo.main.activity;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.brarevo.main.R;
import com.bratetor.data.AccountData;
import com.bratetor.data.DataControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginSpinnerTest
{
	@Test
	public void updateSpinner1ShowsOneRowPerAccount()
	{
		// No panel is started here; only the database helper is set up so that the accounts can be
		// stored.
		DataControl.getInstance().InitSQLHelper(RuntimeEnvironment.getApplication());
		AccountData accounts = DataControl.getInstance().getAccountData();
		accounts.addAccount("家", "admin", "1", "127.0.0.1", "6000");
		accounts.addAccount("公司", "1,2,3,4,5,6", "2", "127.0.0.1", "6000");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.updateSpinner1();
		Spinner spinner = (Spinner) login.findViewById(R.id.login_username);
		SpinnerAdapter adapter = spinner.getAdapter();
		assertEquals(2, adapter.getCount());
		for (int i = 0; i < 2; i++)
		{
			// Passing null as the recycled view makes the adapter build a fresh row.
			TextView name = (TextView) adapter.getView(i, null, spinner).findViewById(R.id.user_text_name);
			assertEquals(accounts.getAccountName(i), name.getText().toString());
		}
	}
}
