package com.bratetor.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The AccountTBL rows: name, user name (or a panel's unique id "a,b,c,d,e,f"), password, ip, port.
 */
public class AccountData
{
	private AreaSequenceDBHelper mHelper;
	private ArrayList<String[]> mAccounts = new ArrayList<String[]>();

	public AccountData(AreaSequenceDBHelper helper)
	{
		mHelper = helper;
		refreshAccountData();
	}

	/** The helper closes its database after each write, so its users take turns on it. */
	public void refreshAccountData()
	{
		synchronized (mHelper)
		{
			mAccounts.clear();
			Cursor c = mHelper.accountQuery();
			while (c.moveToNext())
			{
				mAccounts.add(new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3),
						c.getString(4) });
			}
			c.close();
		}
	}

	/** Adds the account, or replaces the one of the same name. */
	public void addAccount(String name, String userName, String password, String ip, String port)
	{
		ContentValues cv = new ContentValues();
		cv.put("account_name", name);
		cv.put("account_user_name", userName);
		cv.put("account_user_password", password);
		cv.put("account_user_ip", ip);
		cv.put("account_user_port", port);
		ArrayList<ContentValues> list = new ArrayList<ContentValues>();
		list.add(cv);
		synchronized (mHelper)
		{
			mHelper.accountInsert(list);
		}
		refreshAccountData();
	}

	public void deleteAccount(int index)
	{
		synchronized (mHelper)
		{
			mHelper.deleteAccount(getAccountName(index));
		}
		refreshAccountData();
	}

	public void setAccountUserPassword(int index, String password)
	{
		String[] a = mAccounts.get(index);
		synchronized (mHelper)
		{
			mHelper.accountUpdate(a[0], a[1], password, a[3], a[4]);
		}
		refreshAccountData();
	}

	public int getAccountSize()
	{
		return mAccounts.size();
	}

	public String getAccountName(int index)
	{
		return mAccounts.get(index)[0];
	}

	public String getAccountUserName(int index)
	{
		return mAccounts.get(index)[1];
	}

	/** null when there is no such account. */
	public String getAccountUserPassword(int index)
	{
		return index < mAccounts.size() ? mAccounts.get(index)[2] : null;
	}

	public String getAccountUserIp(int index)
	{
		return mAccounts.get(index)[3];
	}

	public String getAccountUserPort(int index)
	{
		return mAccounts.get(index)[4];
	}

	/** Remote accounts name a panel's unique id, six numbers with commas, as their user name. */
	public boolean getAccountIsRemote(int index)
	{
		return index >= 0 && index < mAccounts.size()
				&& mAccounts.get(index)[1].matches("\\d{1,3}(,\\d{1,3}){5}");
	}
}
