/*
 * Fragment version of the activity base. onCreateView inflates the subclass's layout without
 * attaching it to the container, binds views to the fragment, builds UserPreferences from the host
 * activity, then calls init with the saved state and the root view. setPresenter attaches the
 * fragment as the view and the host activity as the context. The BaseView methods use the same
 * dialog, toast and log helpers through the host activity.
 */
package com.torreza.typewhilewalk.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.CustomAlertDialog;
import com.torreza.typewhilewalk.utils.CustomProgressDialog;
import com.torreza.typewhilewalk.utils.UserPreferences;

import java.util.Objects;

public abstract class BaseFragment<T extends BaseContract> extends Fragment implements BaseView {

    private T mPresenter;
    private UserPreferences mPreferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentResourceId(), container, false);
        // setOnClickListener, even with null, makes the root clickable, so taps on empty parts of
        // this fragment are used up here and do not reach views beneath it.
        view.setOnClickListener(null);
        ButterKnife.bind(this, view);

        // requireNonNull makes a detached fragment fail here at once, rather than passing a null
        // context along.
        mPreferences = new UserPreferences(Objects.requireNonNull(getActivity()));

        init(savedInstanceState, view);
        return view;
    }

    protected abstract int getContentResourceId();

    protected abstract void init(Bundle savedInstanceState, View root);

    public T getPresenter() {
        return mPresenter;
    }

    public void setPresenter(T presenter) {
        mPresenter = presenter;
        mPresenter.attach(this);
        mPresenter.setContext(getActivity());
    }

    public UserPreferences getPreference() {
        return mPreferences;
    }

    @Override
    public void showAlertDialog(String title, String message) {
        CustomAlertDialog.showSimpleOkAlertDialog(getActivity(), title, message);
    }

    @Override
    public void showLoadingDialog(String message) {
        CustomProgressDialog.showMaterialDialog(getActivity());
    }

    @Override
    public void hideLoadingDialog() {
        CustomProgressDialog.hideMaterialDialog();
    }

    @Override
    public void showToastMsg(String message) {
        AppUtils.showToastMsg(getActivity(), message);
    }

    @Override
    public void showLog(String message) {
        AppUtils.showLog(message);
    }
}
