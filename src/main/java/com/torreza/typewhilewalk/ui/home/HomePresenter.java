/*
 * Runs the home screen's actions. It fills the recent-message and contact layouts, launches speech
 * input, lists the keyboard colour choosers, stacks fragments, rejects an empty message and counts
 * the trial days left. Every method reaches the activity through getContext() and reports through
 * getView(), both inherited from BasePresenter. The history, contact and speech methods do nothing
 * unless that context is a HomeActivity.
 */
package com.torreza.typewhilewalk.ui.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.model.ModelKeyboardChooser;
import com.torreza.typewhilewalk.ui.base.BasePresenter;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.RyRecentMessageUtils;
import com.torreza.typewhilewalk.utils.RySendMessageUtils;
import com.torreza.typewhilewalk.utils.UserPreferences;

import java.util.ArrayList;
import java.util.Calendar;

public class HomePresenter extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {

    @Override
    public void getHistoryMsgs() {
        if (getContext() instanceof HomeActivity) {
            new RyRecentMessageUtils((AppCompatActivity) getContext()).feelDataInLayout();
        }
    }

    @Override
    public void getSendContacts() {
        if (getContext() instanceof HomeActivity) {
            new RySendMessageUtils((AppCompatActivity) getContext()).feelDataInLayout();
        }
    }

    @Override
    public void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, AppUtils.getLocal(getContext()));
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getContext().getString(R.string.speech_prompt));

        // Only a missing recognizer activity is caught. The result returns to the activity's
        // onActivityResult under request code 101.
        try {
            if (getContext() instanceof HomeActivity)
                ((AppCompatActivity) getContext()).startActivityForResult(intent, 101);
        } catch (ActivityNotFoundException e) {
            getView().showToastMsg("Speech not supported.");
        }
    }

    @Override
    public ArrayList<ModelKeyboardChooser> getKeyboardIds() {
        // Builds a new list of twelve entries on each call, pairing each chooser view id with its
        // colour name.
        ArrayList<ModelKeyboardChooser> keyChooserList = new ArrayList<>();
        keyChooserList.add(new ModelKeyboardChooser(R.id.blue_chooser, "blue"));
        keyChooserList.add(new ModelKeyboardChooser(R.id.black_chooser, "black"));
        keyChooserList.add(new ModelKeyboardChooser(R.id.pink_chooser, "pink"));
        keyChooserList.add(new ModelKeyboardChooser(R.id.dark_brown_chooser, "dark_brown"));
        keyChooserList.add(new ModelKeyboardChooser(R.id.dark_green_chooser, "dark_green"));
        keyChooserList.add(new ModelKeyboardChooser(R.id.green_chooser, "green"));
        keyChooserList.add(new ModelKeyboardChooser(R.id.grey_chooser, "grey"));
        keyChooserList.add(new ModelKeyboardChooser(R.id.white_chooser, "white"));
        keyChooserList.add(new ModelKeyboardChooser(R.id.red_chooser, "red"));
        keyChooserList.add(new ModelKeyboardChooser(R.id.regal_blue_chooser, "regal_blue"));
        keyChooserList.add(new ModelKeyboardChooser(R.id.brown_chooser, "brown"));
        keyChooserList.add(new ModelKeyboardChooser(R.id.violet_chooser_button, "violet"));
        return keyChooserList;
    }

    @Override
    public void changeFragment(Fragment fragment, String tag) {
        // Casts the context to AppCompatActivity without checking. The fragment is added over
        // homeRootLayout rather than replacing what is there, and addToBackStack lets Back pop it
        // again.
        FragmentTransaction transaction = ((AppCompatActivity) getContext()).getSupportFragmentManager()
                .beginTransaction();
        transaction.setCustomAnimations(R.anim.pull_in_from_left, R.anim.hold);
        transaction.add(R.id.homeRootLayout, fragment, tag)
                .addToBackStack(null)
                .commit();

        getView().showLog("Fragment Changed!");
    }

    @Override
    public boolean isMessageEmpty() {
        // Reads the message HomeActivity holds statically. When it is empty, shows toast_send and
        // returns true.
        if (HomeActivity.getMessage().isEmpty()) {
            getView().showToastMsg(getContext().getString(R.string.toast_send));
            return true;
        }
        return false;
    }

    @Override
    public int checkForTrailPeriod() {

        int remainDays;
        UserPreferences preferences = new UserPreferences(getContext());
        long createdDate = preferences.getUserCreatedDate();
        long currentDate = preferences.getCurrentServerDate();
        // A zero means no date is stored yet. The current time is saved in its place, so on a
        // first run both dates are now and the result is 15.
        if (createdDate == 0) {
            createdDate = Calendar.getInstance().getTimeInMillis();
            preferences.setUserCreatedDate(createdDate);
        }
        if (currentDate == 0) {
            currentDate = Calendar.getInstance().getTimeInMillis();
            preferences.setCurrentServerDate(currentDate);
        }
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(currentDate);
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(createdDate);
        Calendar endOfTrial = (Calendar) endDate.clone();
        // 15-day trial period starting at the creation date
        endOfTrial.add(Calendar.DAY_OF_MONTH, 15);
        // Counts from the current date to the trial end. For example, created on day 0 with now at
        // day 10 gives an end of day 15 and a result of 5; past the end, the result goes negative.
        long difference = endOfTrial.getTimeInMillis() - startDate.getTimeInMillis();
        // Division truncates toward zero, so 4.5 days left gives 4, and half a day overdue gives
        // 0.
        long diffDays = difference / (24 * 60 * 60 * 1000);
        remainDays = (int) diffDays;

        return remainDays;
    }

}
