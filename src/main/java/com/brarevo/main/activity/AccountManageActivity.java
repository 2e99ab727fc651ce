/*
 * Keeps the account list in step with the shared AccountData from DataControl. The adapter reads
 * the count and row text straight from AccountData. Both a row's delete button and onAccountAdd
 * change AccountData first, then call notifyDataSetChanged so the list redraws. The five text
 * fields sit in one array whose order is the argument order addAccount gets.
 */
package com.brarevo.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetor.data.AccountData;
import com.bratetor.data.DataControl;
import com.brarevo.main.R;

/**
 * Lists the stored accounts with a delete button each, and adds an account or replaces the one of
 * the same name. Returns 105, so the login screen reloads its list.
 */
public class AccountManageActivity extends Activity
{
	private AccountData mAccountData;
	private BaseAdapter mAdapter;
	private EditText[] mFields;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_manage_activity);
		// Set before any edit, so the caller gets 105 even when the user leaves by back without
		// changing anything.
		setResult(105);
		mAccountData = DataControl.getInstance().getAccountData();
		// The order is name, user, password, ip, port, because onAccountAdd passes values[0] to
		// values[4] to addAccount by position.
		mFields = new EditText[] { (EditText) findViewById(R.id.account_name),
				(EditText) findViewById(R.id.account_user), (EditText) findViewById(R.id.account_password),
				(EditText) findViewById(R.id.account_ip), (EditText) findViewById(R.id.account_port) };
		mAdapter = new BaseAdapter()
		{
			public int getCount()
			{
				// Read live from AccountData, so after a delete or an add the count follows once
				// notifyDataSetChanged runs.
				return mAccountData.getAccountSize();
			}

			public Object getItem(int position)
			{
				return null;
			}

			public long getItemId(int position)
			{
				return position;
			}

			public View getView(final int position, View convertView, ViewGroup parent)
			{
				// A new row is inflated on every call and convertView is not reused. The row text
				// is the name, two spaces, then the user and ip text.
				View row = getLayoutInflater().inflate(R.layout.list_item_account, null);
				((TextView) row.findViewById(R.id.list_item_account_name)).setText(mAccountData
						.getAccountName(position) + "  " + mAccountData.getAccountUserIp(position));
				row.findViewById(R.id.list_item_account_delete).setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// position is the one captured when this row was built;
						// notifyDataSetChanged rebuilds every row, so later taps use fresh
						// positions.
						mAccountData.deleteAccount(position);
						mAdapter.notifyDataSetChanged();
					}
				});
				return row;
			}
		};
		((ListView) findViewById(R.id.account_listview)).setAdapter(mAdapter);
	}

	public void onAccountAdd(View v)
	{
		String[] values = new String[mFields.length];
		// Stops at the first field that is empty after trim (for example a port of only spaces),
		// shows one toast and adds nothing.
		for (int i = 0; i < mFields.length; i++)
		{
			values[i] = mFields[i].getText().toString().trim();
			if (values[i].equals(""))
			{
				Toast.makeText(this, getString(R.string.account_field_empty), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		mAccountData.addAccount(values[0], values[1], values[2], values[3], values[4]);
		mAdapter.notifyDataSetChanged();
		Toast.makeText(this, getString(R.string.account_saved), Toast.LENGTH_SHORT).show();
	}

	public void onAccountFinish(View v)
	{
		finish();
	}
}
