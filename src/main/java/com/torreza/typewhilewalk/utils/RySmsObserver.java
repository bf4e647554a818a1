/*
 * A ContentObserver that queries the SMS provider on each change notification and logs whether the
 * first returned message was sent or received, judged by whether its protocol column is null. The
 * Handler goes to the base class, which uses it to deliver onChange, and the Context supplies the
 * content resolver. It only logs and keeps no state between calls.
 */
package com.torreza.typewhilewalk.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

public class RySmsObserver extends ContentObserver {
    private Handler m_handler;
    private Context mContext;

    public RySmsObserver(Handler handler, Context context) {
        super(handler);
        m_handler = handler;
        mContext = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        AppUtils.showLog("MyContentObserver.onChange(" + selfChange + ")");
        super.onChange(selfChange);
        Uri mUri = Uri.parse("content://sms");
        Cursor mCursor = mContext.getContentResolver().query(mUri, null, null, null, null);

        if (mCursor != null) {
            try {
                // Only the first row of an unsorted, unfiltered query is checked.
                if (mCursor.moveToNext()) {
                    String protocol = mCursor.getString(mCursor.getColumnIndex("protocol"));
                    if (protocol == null) {
                        AppUtils.showLog("the message is sent out just now");
                    } else {
                        AppUtils.showLog("the message is received out just now");
                    }
                }
            } finally {
                // Closing in finally releases the cursor even if the column lookup throws.
                mCursor.close();
            }
        }
    }
}
