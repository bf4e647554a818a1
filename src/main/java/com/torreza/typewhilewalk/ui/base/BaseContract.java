/*
 * Presenter contract: attach or detach a BaseView, hold a Context and report whether the device is
 * a tablet.
 */
package com.torreza.typewhilewalk.ui.base;

import android.content.Context;

public interface BaseContract<V extends BaseView> {
    void attach(V view);

    void detach();

    boolean isAttach();

    void setContext(Context context);

    boolean isTabDevice();
}
