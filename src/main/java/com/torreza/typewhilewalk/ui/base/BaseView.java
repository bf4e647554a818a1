/*
 * Callbacks a presenter may use to show dialogs, loading indicators, toasts and log lines.
 */
package com.torreza.typewhilewalk.ui.base;

public interface BaseView {
    void showAlertDialog(String title, String message);

    void showLoadingDialog(String message);

    void hideLoadingDialog();

    void showToastMsg(String message);

    void showLog(String message);
}
