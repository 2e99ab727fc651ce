/*
 * Login screen that lets the user pick a stored account, fills in its saved password and hands
 * credentials, address, port and remote flags to DataControl. DataControl reports the outcome
 * through mHandler, which shows a toast, closes the progress dialog and, for message 2, opens
 * SlidingActivity and finishes. A background StartServer thread registers a connectivity receiver
 * that refreshes the accounts. onDestroy removes that receiver under the same lock. The
 * remote-login checkbox is saved in the "SP" preferences under REMOTELOGIN. The account manager
 * screen, opened with request 105, leads back through onActivityResult to a refreshed spinner.
 */
package com.brarevo.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetor.data.AccountData;
import com.bratetor.data.DataControl;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;
import com.pgyersdk.update.PgyUpdateManager;
import com.brarevo.main.R;
import com.touchhome.net.SmartSocket;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class LoginActivity extends Activity {

    private String mUnique;
    private String mPassword;
    private String mUserIp;
    private Integer mUserPort;
    private Boolean mRemoteLogin;
    /**
     * mRemeberPwd and mRemeberPort are set to true in onCreate and are not read anywhere else in
     * this class.
     */
    private Boolean mRemeberPwd;
    private Boolean mRemeberPort;
    private DataControl mDataControl;
    private AccountData mAccountData;

    private Intent mIntent;
    private Button mBtnLogin;
    private Button mBtnLoginSet;
    private Spinner mSpinnerAccount;
    private EditText mEtPassword;
    private CheckBox mChkRemote;
    private CheckBox mChkKeep;

    private ProgressDialog mProgressDialog;

    /**
     * Back sends the user to the home screen and then ends the whole process with System.exit(0).
     * The super call is reached only for other keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Built with the no-argument Handler constructor during construction on the main thread, so
     * DataControl's messages run on the UI thread and can touch views and the dialog.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:// 连接成功
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.toast_text_login_welcome),
                            Toast.LENGTH_SHORT).show();
                    // Both dismiss and cancel are called, so the dialog closes by either path
                    // before the next screen starts.
                    mProgressDialog.dismiss();
                    mProgressDialog.cancel();
                    startActivity(mIntent);
                    finish();
                    break;

                case 1:// 连接失败
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.toast_text_login_failed),
                            Toast.LENGTH_SHORT).show();
                    try
                    {
                        // Reaches two superclasses up from ProgressDialog to Dialog and forces its
                        // private mShowing flag to true, so the dismiss and cancel calls below act
                        // on the dialog. A reflection failure is only printed, and the dismissal
                        // is still attempted.
                        Field field = mProgressDialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(mProgressDialog, true);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    mProgressDialog.dismiss();
                    mProgressDialog.cancel();
                    break;

                case 16:// 密码错误
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.toast_text_login_failed_password),
                            Toast.LENGTH_SHORT).show();
                    try
                    {
                        // Same reflection step as the failure case above, before closing the
                        // dialog.
                        Field field = mProgressDialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(mProgressDialog, true);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    mProgressDialog.dismiss();
                    mProgressDialog.cancel();

                    break;

                case 9:// 网络连接失败
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.network_connection_failed),
                            Toast.LENGTH_SHORT).show();
                    try
                    {
                        // Same reflection step as the failure case above, before closing the
                        // dialog.
                        Field field = mProgressDialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(mProgressDialog, true);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    mProgressDialog.dismiss();
                    mProgressDialog.cancel();
                    break;

                // Any other message code is ignored and leaves the progress dialog open.
                default:
                    break;
            }
        }
    };

    /** 0 until StartServer registers mReceiver, 1 while it is registered, 2 after onDestroy. */
    private int mReceiverState;
    /**
     * Runs on the main thread when connectivity changes. It rebuilds the account list and calls
     * SmartSocket.GetPanlID twice in a row.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            Bundle b = intent.getExtras();
            @SuppressWarnings("unused")
            Object[] lstName = b.keySet().toArray();

            // Only the connectivity action is acted on; the filter in initOnReceiver registers no
            // other action.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {//网络发生变化
                mAccountData.refreshAccountData();
                for(int i = 0; i<2;i++)
                {
                    SmartSocket.GetPanlID();
                }
            }
        }
    };

    /**
     * Preferences file "SP", used only for the REMOTELOGIN flag, which is read in showData and
     * written when the remote checkbox changes.
     */
    SharedPreferences sp;
    @SuppressLint("UseValueOf")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window. FEATURE_NO_TITLE);
        setContentView(R.layout.login_activity);
        mUnique = "";
        mPassword = "";
        mUserIp = "";
        mUserPort = 0;
        mRemoteLogin = false;
        mRemeberPwd = true;
        mRemeberPort = true;

        // DataControl needs the handler and context before init. The network state passed here is
        // a single snapshot taken at creation time.
        mDataControl = new DataControl();
        mDataControl.setControlHandler(mHandler, LoginActivity.this);
        mDataControl.setNetWorkState(isNetworkConnected(LoginActivity.this));
        mDataControl.initDataControl();
        mDataControl.InitSQLHelper(LoginActivity.this);

        mAccountData = mDataControl.getAccountData();
        mIntent = new Intent(LoginActivity.this, SlidingActivity.class);

        mBtnLogin = (Button) findViewById(R.id.login_button);

        mBtnLoginSet = (Button) findViewById(R.id.login_set);

        mSpinnerAccount = (Spinner) findViewById(R.id.login_username);
        // On each pick, the password field and the keep checkbox follow whether a non-empty
        // password is stored for that account index. For example, an index with an empty or null
        // password clears the field and unchecks the box.
        mSpinnerAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if(mAccountData.getAccountUserPassword(arg2)!=null && !(mAccountData.getAccountUserPassword(arg2).equals(""))){
                    mChkKeep.setChecked(true);
                    mEtPassword.setText(mAccountData.getAccountUserPassword(arg2));
                }else{
                    mChkKeep.setChecked(false);
                    mEtPassword.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        mEtPassword = (EditText) findViewById(R.id.login_password);

        mChkRemote = (CheckBox) findViewById(R.id.login_remeberpwd);
        mChkKeep = (CheckBox) findViewById(R.id.login_Keepinmind) ;

        sp =getSharedPreferences("SP", Context.MODE_PRIVATE);
        // Called after the checkboxes are found, because it sets mChkRemote from the stored flag.
        // The listener below is attached afterwards, so this restore does not write the value
        // back.
        showData();

        mBtnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int nSelect = mSpinnerAccount.getSelectedItemPosition();
                System.out.println("account select id " + nSelect);
                int nSize = mAccountData.getAccountSize();
                System.out.println("account size " + nSize);
                // The selection must be a real index below the account count; -1 means nothing is
                // selected, which happens when the list is empty.
                if (nSelect < nSize && nSelect != -1) {
                    if (mEtPassword.getText().toString() != null
                            && mEtPassword.getText().toString().equals("")) {
                        Toast.makeText(
                                getApplicationContext(),
                                getString(R.string.login_activity_Please_enter_the_password),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        mUnique = mAccountData.getAccountUserName(nSelect);
                        mPassword = mEtPassword.getText().toString();
                        mDataControl.SetUserNameAndPassword(mUnique, mPassword);
                        mUserIp = mAccountData.getAccountUserIp(nSelect);
                        // The stored port must be a decimal string, or parseInt throws. It is
                        // later narrowed with shortValue, so ports above 32767 wrap, for example
                        // 40000 becomes -25536.
                        mUserPort = Integer.parseInt(mAccountData
                                .getAccountUserPort(nSelect));
                        mDataControl.setRemoteLoginState(
                                mChkRemote.isChecked(), mChkKeep.isChecked());
                        mDataControl.SetUserIpAndPort(mUserIp,mUserPort.shortValue(),mAccountData.getAccountName(nSelect));
                        if (mAccountData.getAccountIsRemote(nSelect)) {
                            // The unique id is read as comma-separated decimal numbers, one per
                            // byte, at most six. For example "1,2,3,4,5,6" gives bytes 1 to 6.
                            // Fewer numbers leave the trailing bytes 0, and a value like 200 is
                            // cast to the byte -56.
                            byte[] devUnique = new byte[6];
                            if (mUnique.equals("")) {
                                Toast.makeText(
                                        getApplicationContext(),
                                        getString(R.string.toast_text_login_unique),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (mUnique != null) {
                                    for (int i = 0; i < mUnique.split(",").length; i++) {
                                        devUnique[i] = (byte) Integer
                                                .parseInt(mUnique.split(",")[i]);
                                    }
                                }
                            }
                            mDataControl.setUnique(devUnique);
                        }
                        // Index, login position and the getLoginData request are set up before the
                        // dialog is shown. The result comes back later as a message to mHandler.
                        mDataControl.setAccountIndex(nSelect);
                        mDataControl.setLoginPos(1);
                        mDataControl.getLoginData();
                        mProgressDialog = new ProgressDialog(LoginActivity.this);
                        mProgressDialog
                                .setTitle(getString(R.string.login_activity_login_btn));
                        mProgressDialog
                                .setMessage(getString(R.string.alertdialog_text_getting_backup_data));
                        // The dialog cannot be dismissed by back or an outside touch. Only its
                        // cancel button, which tells DataControl to stop through
                        // SetContinueStatus(false), or a handler message closes it.
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.setButton(getString(R.string.btn_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        mDataControl.SetContinueStatus(false);
                                    }
                                });
                        mProgressDialog.show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.toast_text_add_or_select_account),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        mBtnLoginSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentMainActivity = new Intent(LoginActivity.this,
                        AccountManageActivity.class);
                // The request code 105 is not checked on return; onActivityResult switches on the
                // result code only.
                startActivityForResult(intentMainActivity, 105);
            }
        });

        mChkRemote.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                mRemoteLogin = arg1;
                // The new value is written with commit, so it is stored before the listener
                // returns, and showData restores it on the next launch.
                sp.edit().putBoolean("REMOTELOGIN", arg1).commit();
            }
        });

        //if GetAccountSize != 0
        if(mAccountData.getAccountSize()>0){
            // Mirrors the spinner's selection logic for the first account, because updateSpinner
            // below selects index 0.
            if(mAccountData.getAccountUserPassword(0)!=null && !(mAccountData.getAccountUserPassword(0).equals(""))){
                mChkKeep.setChecked(true);
                mEtPassword.setText(mAccountData.getAccountUserPassword(0));
            }
            else{
                mChkKeep.setChecked(false);
                mEtPassword.setText("");
            }
        }else{
            mChkKeep.setChecked(false);
            mEtPassword.setText("");
        }

        updateSpinner();
        PgyCrashManager.register(this);
        // Update registration and receiver setup run on this thread rather than the UI thread, so
        // onCreate does not wait for them.
        new StartServer().start();
    }

    class StartServer extends Thread {
        public void run() {
            PgyUpdateManager.register(LoginActivity.this);
            initOnReceiver();
        }
    }

    /**
     * Called from the StartServer thread, so it can run at the same time as onDestroy on the main
     * thread. The check and registerReceiver happen under the lock on mReceiver, which keeps them
     * atomic with the unregister in onDestroy.
     */
    private void initOnReceiver() {
        // 注册监听网络变化
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        synchronized (mReceiver) {
            // Not once onDestroy has run, as nothing would unregister it then.
            if (mReceiverState == 0) {
                registerReceiver(mReceiver, filter);
                mReceiverState = 1;
            }
        }
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state.
     * It returns false when the service or the list is null or nothing is connected.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void showData(){
        mRemoteLogin = sp.getBoolean("REMOTELOGIN", false);
        mChkRemote.setChecked(mRemoteLogin);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Switches on resultCode, not requestCode. Result 106 starts SlidingActivity and finishes,
        // then falls through into the 105 branch, so the accounts and spinner are refreshed there
        // as well.
        switch (resultCode)
        {
            case 106:
                startActivity(mIntent);
                finish();

            case 105:
                mAccountData.refreshAccountData();
                /* 只要是有返回就更新 spinner 列表 */
                updateSpinner();
                break;

            default:
                break;
        }
    }

    /**
     * Replaces the spinner's adapter with one that reads mAccountData directly, so the count and
     * names always match the latest refresh. It then resets the selection to the first account.
     */
    private void updateSpinner() {
        BaseAdapter ba=new BaseAdapter() {
            @Override
            public int getCount() {
                // getItem returns null and getItemId returns 0. Callers use only the selected
                // position, which indexes mAccountData.
                return mAccountData.getAccountSize();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Builds a fresh row for every call without reusing convertView. The row is an
                // icon plus the account name on a white background.
                LinearLayout ll=new LinearLayout(LoginActivity.this);
                ll.setBackgroundColor(getResources().getColor(android.R.color.white));
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setGravity(Gravity.CENTER_VERTICAL);

                ImageView ii = new ImageView(LoginActivity.this);
                ii.setBackgroundResource(R.drawable.btn_account_image_pressed);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // 屏幕宽度
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                System.out.println("宽度：" + screenWidth + "      高度：" + screenHeight);
                // The icon is a square one tenth of the screen width, for example 108 by 108
                // pixels on a 1080-pixel-wide screen.
                ii.setLayoutParams(new ViewGroup.LayoutParams(screenWidth/10, screenWidth/10));
                ll.addView(ii);

                TextView tv = new TextView(LoginActivity.this);
                tv.setText(mAccountData.getAccountName(position));
                tv.setTextColor(getResources().getColor(R.color.black));
                tv.setPadding(35,0,0,0);
                tv.setTextSize(18);
                ll.addView(tv);
                return ll;
            }
        };

        mSpinnerAccount.setAdapter(ba);
        mSpinnerAccount.setSelection(0);
    }

    /**
     * An alternative to updateSpinner that copies the account names into a list of maps and binds
     * them through userListAdapter with the login_item_user layout. Nothing in this class calls
     * it.
     */
    public  void updateSpinner1(){
        ArrayList < HashMap < String, Object >> listItem = new ArrayList < HashMap < String,Object >> ();
        for (int i = 0; i < mAccountData.getAccountSize(); i++) {
            HashMap < String, Object > map = new HashMap < String, Object > ();
            map.put("userBtnImage", R.drawable.btn_account_image_pressed);
            map.put("userTextName", mAccountData.getAccountName(i));
            listItem.add(map);
        }
        userListAdapter listItemAdapter= new userListAdapter  (LoginActivity.this, listItem,
                R.layout.login_item_user,
                new String[] { "userBtnImage", "userTextName" },
                new int[] { R.id.user_btn_image, R.id.user_text_name });
        /* 给list填充adapter */
        mSpinnerAccount.setAdapter(listItemAdapter);
        mSpinnerAccount.setSelection(0);
    }

    public void btn_shake(View v)
    {
        // Public with a View parameter so that it can serve as a layout onClick handler. It opens
        // ShakeActivity on top of the login screen.
        Intent intent = new Intent(this,ShakeActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPause()
    {
        // Shake feedback is registered only while the activity is in the foreground, paired with
        // onResume.
        PgyFeedbackShakeManager.unregister();
        super.onPause();

    }

    @Override
    protected void onResume()
    {
        PgyFeedbackShakeManager.register(this, false);

        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with registerReceiver in initOnReceiver, if StartServer got that far.
        synchronized (mReceiver) {
            // Unregisters only if StartServer actually registered. Setting state 2 stops a late
            // initOnReceiver from registering after this point.
            if (mReceiverState == 1) {
                unregisterReceiver(mReceiver);
            }
            mReceiverState = 2;
        }
        super.onDestroy();
    }

    /**
     * List adapter that binds each map's image resource and name to the row views. It reads the
     * key at index 0 as the image and the key at index 1 as the name, and uses view ids in the
     * same order.
     */
    public class userListAdapter extends BaseAdapter {

        private ArrayList<HashMap<String, Object>> mAppList;
        private LayoutInflater mInflater;
        private Context mContext;
        private String[] keyString;
        private int[] valueViewID;
        /**
         * A single holder field shared across getView calls and overwritten on each one. It is
         * only valid within the call that set it.
         */
        private buttonViewHolder holder;

        private class buttonViewHolder {
            TextView nameText;
            ImageButton devButton;
        }

        public userListAdapter(Context c, ArrayList<HashMap<String, Object>> appList, int resource,
                               String[] from, int[] to) {
            mAppList = appList;
            mContext = c;
            mInflater = LayoutInflater.from(mContext);
            keyString = new String[from.length];
            valueViewID = new int[to.length];
            // The key and id arrays are copied, so later changes to the caller's arrays do not
            // affect binding. The list itself is kept by reference and changed in place by
            // removeItem.
            System.arraycopy(from, 0, keyString, 0, from.length);
            System.arraycopy(to, 0, valueViewID, 0, to.length);
        }

        @Override
        public int getCount() {
            return mAppList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Removes the entry from the shared list and refreshes the views. An index outside the
         * list throws.
         */
        public void removeItem(int position){
            mAppList.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the holder stored in their tag. New rows are inflated once and
            // their two child views are looked up and cached.
            if (convertView != null) {
                holder = (buttonViewHolder) convertView.getTag();
            } else {
                convertView = mInflater.inflate(R.layout.login_item_user, null);
                holder = new buttonViewHolder();
                holder.devButton = (ImageButton) convertView
                        .findViewById(valueViewID[0]);
                holder.nameText = (TextView) convertView
                        .findViewById(valueViewID[1]);
                convertView.setTag(holder);
            }

            HashMap < String, Object > appInfo = mAppList.get(position);
            if (appInfo != null) {
                String name = (String) appInfo.get(keyString[1]);
                holder.nameText.setText(name);
                // The image value must be a drawable resource id stored as an Integer; another
                // type fails the cast. A null map leaves the row's previous contents in place.
                int devButtonId = (Integer) appInfo.get(keyString[0]);
                holder.devButton.setImageDrawable(holder.devButton.getResources()
                        .getDrawable(devButtonId));
            }
            return convertView;
        }

    }
}
