/*
 * Pairs an empty presenter contract, typed on its view, with an empty view contract.
 */
package com.torreza.typewhilewalk.ui.aboutUs;

import com.torreza.typewhilewalk.ui.base.BaseContract;
import com.torreza.typewhilewalk.ui.base.BaseView;

public interface AboutusContract {
    interface AboutusPresenter extends BaseContract<AboutusView> {

    }

    interface AboutusView extends BaseView {

    }
}
