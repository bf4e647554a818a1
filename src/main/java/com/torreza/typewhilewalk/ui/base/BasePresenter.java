/*
 * Default presenter holding a view and a Context. isAttach is true between attach and detach.
 * isTabDevice checks the stored context through AppUtils, so setContext must be called first.
 */
package com.torreza.typewhilewalk.ui.base;

import android.content.Context;

import com.torreza.typewhilewalk.utils.AppUtils;

public class BasePresenter<V extends BaseView> implements BaseContract<V> {

    private V mView;
    private Context mContext;

    @Override
    public void attach(V view) {
        mView = view;
    }

    @Override
    public void detach() {
        mView = null;
    }

    @Override
    public boolean isAttach() {
        return mView != null;
    }

    @Override
    public boolean isTabDevice() {
        return AppUtils.isTablet(mContext);
    }

    public V getView() {
        return mView;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }
}
