/*
 * Pairs the splash view, which only needs a way to open the main screen, with a presenter that
 * registers the device or fetches user info before leaving.
 */
package com.torreza.typewhilewalk.ui.splash;

import com.torreza.typewhilewalk.ui.base.BaseContract;
import com.torreza.typewhilewalk.ui.base.BaseView;

public interface SplashContract {

    interface splashView extends BaseView{

        void startMainActivity();
    }

    interface splashPresenter extends BaseContract<splashView> {

        void leaveSplashScreen();

        void getUserInfo();

        void registerUser();
    }

}
