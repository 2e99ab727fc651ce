package com.pgyersdk.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Stand-in for the hosted Pgyer SDK (not served): the feedback dialog. A sent text is kept on the
 * phone, in the SharedPreferences "pgyer_feedback" under the time it was sent; the hosted service
 * is not reached.
 */
public class PgyFeedback {
    private static final PgyFeedback instance = new PgyFeedback();

    public static PgyFeedback getInstance() {
        return instance;
    }

    public AlertDialog showDialog(final Context context) {
        final EditText text = new EditText(context);
        text.setId(android.R.id.edit);
        text.setHint("请输入您的意见");
        return new AlertDialog.Builder(context).setTitle("意见反馈").setView(text)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        context.getSharedPreferences("pgyer_feedback", Context.MODE_PRIVATE).edit()
                                .putString(String.valueOf(System.currentTimeMillis()),
                                        text.getText().toString()).commit();
                    }
                }).setNegativeButton("取消", null).show();
    }
}
