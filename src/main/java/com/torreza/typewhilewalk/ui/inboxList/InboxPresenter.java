/*
 * Inbox presenter that adds nothing to BasePresenter.
 */
package com.torreza.typewhilewalk.ui.inboxList;

import com.torreza.typewhilewalk.ui.base.BasePresenter;

class InboxPresenter extends BasePresenter<InboxContract.InboxView> implements InboxContract.InboxPresenter {
}
