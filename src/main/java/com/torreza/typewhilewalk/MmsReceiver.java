/*
 * A broadcast receiver with a public no-argument constructor. Its onReceive throws
 * UnsupportedOperationException for every intent it is given.
 */
package com.torreza.typewhilewalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MmsReceiver extends BroadcastReceiver {
    public MmsReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
