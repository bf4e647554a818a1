/*
 * Defines the home screen's presenter and view contracts. The presenter, bound to HomeView through
 * BaseContract, declares the message, keyboard, speech, fragment, contact, history and trial
 * operations, while HomeView adds nothing to BaseView.
 */
package com.torreza.typewhilewalk.ui.home;

import android.support.v4.app.Fragment;

import com.torreza.typewhilewalk.model.ModelKeyboardChooser;
import com.torreza.typewhilewalk.ui.base.BaseContract;
import com.torreza.typewhilewalk.ui.base.BaseView;

import java.util.ArrayList;

public interface HomeContract {
    interface HomePresenter extends BaseContract<HomeView> {
        boolean isMessageEmpty();

        ArrayList<ModelKeyboardChooser> getKeyboardIds();

        void promptSpeechInput();

        void changeFragment(Fragment fragment, String tag);

        void getSendContacts();

        void getHistoryMsgs();

        int checkForTrailPeriod();
    }

    interface HomeView extends BaseView {

    }

}
