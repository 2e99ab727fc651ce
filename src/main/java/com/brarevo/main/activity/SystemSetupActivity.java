/*
 * Serves a settings screen whose public View-taking methods act as click handlers: one closes the
 * screen, four open other activities, one sends data over a socket, one checks for an app update
 * and one opens a feedback dialog. Only the upload path shares state: onUpLoad creates
 * mProgressDialog and then posts message 1, which handler acts on five seconds later by dismissing
 * that dialog.
 */
package com.brarevo.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.bratetor.data.DataControl;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.feedback.PgyFeedback;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.brarevo.main.R;
import com.touchhome.net.SmartSocket;

public class SystemSetupActivity extends Activity
{

	private ProgressDialog mProgressDialog;
	/**
	 * Built while the activity is constructed, so it runs on the main thread; only what 1 has an
	 * effect, and only onUpLoad posts it, after mProgressDialog has been set.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            switch (msg.what) {
            case 1:
            	mProgressDialog.dismiss();
            	break;
            default:
            	break;	
            }             
        }
	};
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setup_activity);
		PgyCrashManager.register(this);
	}
	
	public void onSystemSetupfinish(View v)
	{
		finish();
	}
	public void onBackupShow(View v)
	{
		Intent mIntent = new Intent(SystemSetupActivity.this, DatabaseBackupManageActivity.class);
		startActivity(mIntent);
	}
	public void onResetShow(View v)
	{
		Intent mIntent = new Intent(SystemSetupActivity.this, ReSetRegisterPwd.class);
		startActivity(mIntent);
	}
	public void onRegisterShow(View v)
	{
		Intent mIntent = new Intent(SystemSetupActivity.this, RegisterActivity.class);
		startActivity(mIntent);
	}
	public void onAlarmShow(View v)
	{
		Intent mIntent = new Intent(SystemSetupActivity.this, AlarmSetActivity.class);
		startActivity(mIntent);
	}
	public void onUpLoad(View v)
	{
		System.out.println("上传IP：" + DataControl.mByteIp);
		// Address and port are read from static DataControl fields, and the port is narrowed to a
		// short, so a value above 32767 becomes negative.
		SmartSocket.DownDataToCMS(DataControl.mByteIp, DataControl.mPort.shortValue());
		mProgressDialog = new ProgressDialog(this);
		// 设置ProgressDialog 标题
		mProgressDialog.setTitle(getString(R.string.sys_setup_upload));
		// 设置ProgressDialog 提示信息
		mProgressDialog.setMessage(getString(R.string.sys_setup_upload_data));
		// Not cancelable, so the user waits for the delayed dismissal below.
		mProgressDialog.setCancelable(false);
		// 显示
		mProgressDialog.show();
		// The dialog closes a fixed 5000 ms later whether or not the socket call produced
		// anything; a second tap replaces mProgressDialog, and each pending message dismisses
		// whichever dialog the field then holds.
		handler.sendMessageDelayed(handler.obtainMessage(1), 5000);
	}
	public void onDowning(View v)
	{
		PgyUpdateManager.register(SystemSetupActivity.this,
			    new UpdateManagerListener() {
			      
			        @Override
			        public void onUpdateAvailable(final String result) {
			      
			            // 将新版本信息封装到AppBean中
			            final AppBean appBean = getAppBeanFromString(result);
			            new AlertDialog.Builder(SystemSetupActivity.this)
			            .setTitle("更新")
			            .setMessage("下载新版本")
			            .setNegativeButton(
			                "确定",
			                new DialogInterface.OnClickListener() {
			                    @Override
			                    public void onClick(DialogInterface dialog, int which) {
			                        // The URL comes from the AppBean parsed out of the listener's
			                        // result string.
			                        startDownloadTask(
			                            SystemSetupActivity.this,
			                            appBean.getDownloadURL());
			                    }
			                }).show();
			        }
			      
			        @Override
			        public void onNoUpdateAvailable() {
			    		Toast.makeText(SystemSetupActivity.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
			        }
			    });
	}
	public void oFeedback(View v)
	{
		PgyFeedback.getInstance().showDialog(this);
	}
}
