package com.brarevo.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.bratetor.data.DataControl;
import com.bratetor.data.HttpUtil;
import com.pgyersdk.crash.PgyCrashManager;
import com.brarevo.main.R;

/**
 * Edits the push title and URL, then re-reads the stored push settings from the server.
 */
public class UpdatePushHttpActivity extends Activity
{
	private DataControl mDataControl = DataControl.getInstance();
	private EditText updateTitle;
	private EditText updateUrl;
	private ProgressDialog mProgressDialog;

	/**
	 * Message 1 repeats the success path of onClickSave; every other what value counts as a
	 * failure.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
				case 1:
					Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
					mProgressDialog.dismiss();
					String result = HttpUtil
							.postHttpUrl(
									"http://www.pushserver.example/http_getHttpUrl.action"
									, "1");

					if (result != null && !result.equals(""))
					{
						// The reply is split on commas in the order url, title, change. Fewer than
						// three parts throws ArrayIndexOutOfBoundsException.
						String[] jsonResults = HttpUtil.getJson(result).split(",");
						mDataControl.setPushUrl(jsonResults[0]);
						mDataControl.setPushTitle(jsonResults[1]);
						mDataControl.setPushChange(jsonResults[2]);
					}
					setResult(6666);
					finish();
					break;
				default:
					Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
					mProgressDialog.dismiss();
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_pushhttp_activity);
		updateTitle = (EditText) findViewById(R.id.update_title_text);
		updateUrl = (EditText) findViewById(R.id.update_http_text);
		updateTitle.setText(mDataControl.getPushTitle());
		updateUrl.setText(mDataControl.getPushUrl());
		PgyCrashManager.register(this);
	}

	public void onRegisterFinish(View v)
	{
		finish();
	}

	public void onClickSave(View v)
	{
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("正在上传.....");
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
		String result = HttpUtil.postUpdateHttpUrl("http://www.pushserver.example/http_updateHttpUrl.action", "1", updateTitle
				.getText().toString(), updateUrl.getText().toString());
		// Any reply containing the character '1' counts as success.
		if (result.contains("1"))
		{
			Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
			mProgressDialog.dismiss();
			result = HttpUtil
					.postHttpUrl(
							"http://www.pushserver.example/http_getHttpUrl.action"
							, "1");

			if (result != null && !result.equals(""))
			{
				String[] jsonResults = HttpUtil.getJson(result).split(",");
				mDataControl.setPushUrl(jsonResults[0]);
				mDataControl.setPushTitle(jsonResults[1]);
				mDataControl.setPushChange(jsonResults[2]);
			}
		} else
		{
			Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
			mProgressDialog.dismiss();

		}
		// Result 6666 is set and the screen closes on both success and failure.
		setResult(6666);
		finish();
	}
}
