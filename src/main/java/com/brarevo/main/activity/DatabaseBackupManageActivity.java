/*
 * Both buttons go through copy, which closes the database helper and byte-copies one file onto the
 * other while holding the helper's lock. Restore first checks that a backup exists. After copying,
 * it tells AccountData to reload so the accounts in memory follow the file.
 */
package com.brarevo.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.bratetor.data.AreaSequenceDBHelper;
import com.bratetor.data.DataControl;
import com.brarevo.main.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Backs up the app's database file (smartHomeV2) to a copy in the files folder and restores it.
 */
public class DatabaseBackupManageActivity extends Activity
{
	private File mDatabase, mBackup;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.database_backup_activity);
		mDatabase = getDatabasePath("smartHomeV2");
		mBackup = new File(getFilesDir(), "smartHomeV2.bak");
	}

	public void onBackup(View v)
	{
		say(copy(mDatabase, mBackup) ? R.string.backup_done : R.string.backup_failed);
	}

	public void onRestore(View v)
	{
		if (!mBackup.exists())
		{
			say(R.string.backup_none);
			return;
		}
		boolean ok = copy(mBackup, mDatabase);
		// Runs whether or not the copy succeeded.
		DataControl.getInstance().getAccountData().refreshAccountData();
		say(ok ? R.string.backup_restored : R.string.backup_failed);
	}

	public void onBackupFinish(View v)
	{
		finish();
	}

	/**
	 * Closes the database that the helper keeps open first, so that the file holds all its data while
	 * it is copied.
	 */
	private boolean copy(File from, File to)
	{
		AreaSequenceDBHelper helper = DataControl.getInstance().getSQLHelper();
		// Code that synchronizes on the same helper object waits until the close and the copy are
		// done.
		synchronized (helper)
		{
			helper.close();
			try
			{
				InputStream in = new FileInputStream(from);
				OutputStream out = new FileOutputStream(to);
				byte[] buf = new byte[4096];
				// read returns -1 at end of file; a return of 0 also ends the loop.
				for (int n; (n = in.read(buf)) > 0;)
				{
					out.write(buf, 0, n);
				}
				in.close();
				out.close();
				return true;
			}
			catch (Exception e)
			{
				// Any exception, for example a missing source file, makes the method return false.
				return false;
			}
		}
	}

	private void say(int text)
	{
		Toast.makeText(this, getString(text), Toast.LENGTH_SHORT).show();
	}
}
