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
	 * Takes onClickSave's answer: 1 is success, which closes the screen with 6666; every other what
	 * value counts as a failure, which keeps the screen and its input.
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
					String result = (String) msg.obj;

					if (result != null && !result.equals(""))
					{
						// The reply is url, title, change. Fewer than three parts throws
						// StringIndexOutOfBoundsException.
						String[] jsonResults = HttpUtil.split(HttpUtil.getJson(result));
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
		final String title = updateTitle.getText().toString(), url = updateUrl.getText().toString();
		// The request runs off the main thread; mHandler takes its answer there.
		new Thread()
		{
			public void run()
			{
				String result = HttpUtil.postUpdateHttpUrl("http://www.pushserver.example/http_updateHttpUrl.action",
						"1", title, url);
				// Any reply containing the character '1' counts as success. The stored push is then
				// read back here as well, and handed on with message 1.
				if (result.contains("1"))
				{
					mHandler.obtainMessage(1,
							HttpUtil.postHttpUrl(DataControl.PUSH_GET_URL, "1"))
							.sendToTarget();
				} else
				{
					mHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}
}
