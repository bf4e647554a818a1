/*
 * Presenter with no members of its own; all behaviour comes from BasePresenter.
 */
package com.torreza.typewhilewalk.ui.aboutUs;

import com.torreza.typewhilewalk.ui.base.BasePresenter;

class AboutusPresenter extends BasePresenter<AboutusContract.AboutusView> implements AboutusContract.AboutusPresenter {

}
