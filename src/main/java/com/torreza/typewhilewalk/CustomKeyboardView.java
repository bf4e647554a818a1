/*
 * Drives an in-app keyboard drawn by a KeyboardView inside a host Activity, used in place of the
 * system input method. The constructor finds the host's keyboard, emoji and color-chooser views,
 * loads the first key layout and installs the key listener. registerEditText then ties each
 * field's focus and clicks to showCustomKeyboard and hideCustomKeyboard. Key presses reach onKey,
 * which edits the focused EmojiconEditText at its caret or swaps in another key layout. Each swap
 * calls setSpecialKeyIcon, which repaints the special keys from a color-keyed drawable map and
 * resizes keys for the screen, so keyboard_color must name one of the twelve colors in the maps.
 */
package com.torreza.typewhilewalk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torreza.emojicon.EmojiconEditText;
import com.torreza.emojicon.EmojiconsFragment;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

@SuppressLint("Registered")
public class CustomKeyboardView extends InputMethodService {
    private Activity mHostActivity;
    private KeyboardView mKeyboardView;
    /**
     * Rebuilt on every setSpecialKeyIcon call; keys have the form "<color>_<keycode>", for example
     * "red_-5".
     */
    private HashMap<String, Integer> keyColorPair;
    /**
     * Also rebuilt on every setSpecialKeyIcon call; these codes get colored icons and are kept out
     * of the width resizing.
     */
    private ArrayList<Integer> specialkeyCodes;
    private UserPreferences mUserPreferences;
    /**
     * Color name fixed at construction; it is the prefix of every lookup in keyColorPair and the
     * key into colorChooserMaping.
     */
    private String keyboard_color;
    private AudioManager am;
    /**
     * Set to true only in the constructor, when the host is exactly HomeActivity; it gates every
     * change to the color-chooser views.
     */
    private boolean isMainActivity = false;
    private float vol = (float) 0.5;

    public ImageView keyboard_color_chooser;
    public LinearLayout keyboard_chooser_layout;
    LinearLayout inApp_keyboards;
    RelativeLayout emojiKeyboard;

    /**
     * viewid is the KeyboardView's id and layoutid the first key layout XML. Any exception is
     * printed and swallowed, so construction still returns even if setup failed, with the fields
     * after the failing step left unset.
     */
    public CustomKeyboardView(Activity activity, int viewid, int layoutid, final String key_clr) {
        try {
            this.keyboard_color = key_clr;
            this.mHostActivity = activity;
            // The button is reached through the class rather than an instance, and each
            // construction replaces its listener, so the most recently built keyboard handles it.
            EmojiconsFragment.hide_emoji_keyboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mKeyboardView.setVisibility(View.VISIBLE);
                    emojiKeyboard.setVisibility(View.GONE);
                }
            });
            mUserPreferences = new UserPreferences(mHostActivity);
            am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            keyboard_color_chooser = mHostActivity.findViewById(R.id.button_keyboard_color_chooser);
            keyboard_chooser_layout = mHostActivity.findViewById(R.id.layout_keyboard_color_chooser);
            inApp_keyboards = mHostActivity.findViewById(R.id.inApp_keyboards);
            emojiKeyboard = mHostActivity.findViewById(R.id.emoji_layout);
            mKeyboardView = mHostActivity.findViewById(viewid);
            // A fresh Keyboard carries the layout's default icons, so setSpecialKeyIcon must run
            // after setKeyboard to apply the colored ones.
            mKeyboardView.setKeyboard(new Keyboard(mHostActivity, layoutid));
            setSpecialKeyIcon(keyboard_color);
            mKeyboardView.setPreviewEnabled(true);
            // mOnKeyboardActionListener is a field initializer, so it has already been assigned
            // when the constructor body runs and is not null here.
            mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
            // Keeps the system soft keyboard from appearing when the host window gains focus, so
            // only this keyboard is shown.
            mHostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Class theClass = null;
            try {
                // The comparison is on the exact runtime class, so a subclass of HomeActivity does
                // not count as the main activity.
                theClass = Class.forName("com.torreza.typewhilewalk.ui.home.HomeActivity");
                if (mHostActivity.getClass() == theClass) {
                    // If keyboard_color is not in the map, get returns null and unboxing it throws
                    // a NullPointerException. The outer catch takes that, so isMainActivity stays
                    // false and the chooser is left unwired.
                    keyboard_color_chooser.setBackgroundResource(colorChooserMaping().get(keyboard_color));
                    keyboard_color_chooser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The button toggles: if the chooser is showing, both panels close;
                            // otherwise the chooser opens, and the extra keyboards panel opens
                            // only when AppUtils reports a purchase or trial.
                            if (keyboard_chooser_layout.isShown()) {
                                inApp_keyboards.setVisibility(View.GONE);
                                keyboard_chooser_layout.setVisibility(View.GONE);
                            } else {
                                if (AppUtils.isAppPurchasedOrIsTrial(mHostActivity))
                                    inApp_keyboards.setVisibility(View.VISIBLE);

                                keyboard_chooser_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    isMainActivity = true;
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCustomKeyboardVisible() {
        boolean isVisible = false;
        try {
            // Counts as visible when either the letter keyboard or the emoji panel is showing. If
            // a view is missing, the exception is caught and the result stays false.
            if (mKeyboardView.getVisibility() == View.VISIBLE || emojiKeyboard.getVisibility() == View.VISIBLE) {
                isVisible = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isVisible;
    }

    public void showCustomKeyboard(View v) {
        try {
            mKeyboardView.setVisibility(View.VISIBLE);
            mKeyboardView.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This step and the ones after it are outside the try, so they still run if showing the
        // KeyboardView failed.
        if (isMainActivity) keyboard_color_chooser.setVisibility(View.VISIBLE);
        // Focus is requested first, and then the system IME is told to hide for the view's window.
        // Any system keyboard that the focus change brought up is dismissed.
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(mHostActivity.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void hideCustomKeyboard() {
        try {
            emojiKeyboard.setVisibility(View.GONE);
            mKeyboardView.setVisibility(View.GONE);
            if (isMainActivity) {
                keyboard_color_chooser.setVisibility(View.GONE);
                keyboard_chooser_layout.setVisibility(View.GONE);
            }
            mKeyboardView.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void registerEditText(int resid) {
        EditText edittext = (EditText) mHostActivity.findViewById(resid);
        // Gaining focus shows this keyboard and losing it hides it, so moving between registered
        // fields hides and then shows it again.
        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ((hasFocus)) {
                    showCustomKeyboard(v);
                } else {
                    hideCustomKeyboard();
                }
            }
        });
        // A click on a field that already has focus fires no focus change. For example, after the
        // emoji key has hidden the keyboard, the click is what brings it back.
        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomKeyboard(v);
            }
        });
    }

    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener
            = new KeyboardView.OnKeyboardActionListener() {
        // onKey dispatches on these values. 55002, 55003, 55007 and 55012 also appear as literals
        // in getSpecialKeyCodes and in the drawable map keys, so renumbering one means changing
        // those as well.
        final static int CodePrev = 55000;
        final static int CodeAllLeft = 55001;
        final static int CodeLeft = 55002;
        final static int CodeRight = 55003;
        final static int CodeAllRight = 55004;
        final static int CodeNext = 55005;
        final static int CodeClear = 55006;
        final static int CodeSmall = 55007;
        final static int CodeSym = 55008;
        final static int CodeRupee = 55009;
        final static int CodeLira = 55010;
        final static int CodeEuro = 55011;
        final static int CodeEmoji = 55012;

        @Override
        public void onPress(int primaryCode) {
            // Only the stored value "1" enables key sounds. Space (32) and delete get their
            // own effects, played at vol (0.5).
            if (mUserPreferences.getKeySound().equals("1")) {
                if (primaryCode == 32) {
                    am.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR, vol);
                } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                    am.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE, vol);
                } else
                    am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, vol);
            }
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

            // Keys act only when the focused view's class is exactly EmojiconEditText. With no
            // focus, or with any other view class including a subclass, the press is ignored.
            View focusCurrent = mHostActivity.getWindow().getCurrentFocus();
            if (focusCurrent == null) return;
            if (focusCurrent.getClass() != EmojiconEditText.class) return;

            EditText edittext = (EditText) focusCurrent;
            Editable editable = edittext.getText();
            // Only the selection start is used. Inserts go at it and delete removes the one character
            // before it; a selected range is left in place.
            int start = edittext.getSelectionStart();

            switch (primaryCode) {
                case Keyboard.KEYCODE_DELETE:
                    // Function keys turn the key preview popup off, and character-producing keys
                    // turn it back on.
                    mKeyboardView.setPreviewEnabled(false);
                    // The guard covers the start of text and a missing selection, where start is
                    // -1. A character outside the BMP, such as an emoji, goes whole.
                    if (editable != null && start > 0) editable.delete(start - Character.charCount(Character.codePointBefore(editable, start)), start);
                    break;
                case Keyboard.KEYCODE_MODE_CHANGE:
                    mKeyboardView.setPreviewEnabled(false);
                    // Each layout switch builds a new Keyboard. setSpecialKeyIcon must follow it,
                    // or the special keys would show their plain layout icons and the original
                    // widths.
                    mKeyboardView.setKeyboard(new Keyboard(mHostActivity, R.xml.number));
                    setSpecialKeyIcon(keyboard_color);
                    break;
                case CodeSym:
                    mKeyboardView.setPreviewEnabled(false);
                    mKeyboardView.setKeyboard(new Keyboard(mHostActivity, R.xml.extra_sym));
                    setSpecialKeyIcon(keyboard_color);
                    break;
                case CodeRupee:
                    mKeyboardView.setPreviewEnabled(true);
                    editable.insert(start, "₹");
                    break;
                case CodeLira:
                    mKeyboardView.setPreviewEnabled(true);
                    editable.insert(start, "₤");
                    break;
                case CodeEuro:
                    mKeyboardView.setPreviewEnabled(true);
                    editable.insert(start, "€");
                    break;
                case CodeEmoji:
                    mKeyboardView.setPreviewEnabled(false);
                    hideCustomKeyboard();
                    // hideCustomKeyboard also hides the emoji panel, so the panel has to be made
                    // visible after that call and not before.
                    emojiKeyboard.setVisibility(View.VISIBLE);
                    break;

                case Keyboard.KEYCODE_SHIFT:
                    mKeyboardView.setPreviewEnabled(false);
                    // The view is made visible in case the shift key is reached while it is
                    // hidden, before the capital layout is loaded.
                    mKeyboardView.setVisibility(View.VISIBLE);
                    mKeyboardView.setKeyboard(new Keyboard(mHostActivity, R.xml.capital_alpha));
                    setSpecialKeyIcon(keyboard_color);
                    break;
                case CodeSmall:
                    mKeyboardView.setPreviewEnabled(false);
                    mKeyboardView.setKeyboard(new Keyboard(mHostActivity, R.xml.small_alpha));
                    setSpecialKeyIcon(keyboard_color);
                    break;
                case CodePrev:
                    // focusSearch returns null when there is no field in that direction, and then
                    // focus stays where it is.
                    View viewPrev = edittext.focusSearch(View.FOCUS_BACKWARD);
                    if (viewPrev != null) viewPrev.requestFocus();
                    break;
                case CodeAllLeft:
                    // Moves the caret to the start and collapses any selection to that point.
                    edittext.setSelection(0);
                    break;
                case CodeLeft:
                    mKeyboardView.setPreviewEnabled(false);
                    // The caret moves by one UTF-16 char. For example, with start 5 the selection
                    // becomes 4; at start 0 nothing happens.
                    if (start > 0) {
                        edittext.setSelection(start - 1);
                    }
                    break;

                case CodeRight:
                    mKeyboardView.setPreviewEnabled(false);
                    // At the end of the text, start equals length() and the caret stays put;
                    // otherwise it moves one char to the right.
                    if (start < edittext.length()) {
                        edittext.setSelection(start + 1);
                    }
                    break;
                case CodeAllRight:
                    edittext.setSelection(edittext.length());
                    break;
                case CodeNext:
                    View viewNext = edittext.focusSearch(View.FOCUS_FORWARD);
                    if (viewNext != null) viewNext.requestFocus();
                    break;
                case Keyboard.KEYCODE_CANCEL:
                    // The -3 key acts as enter and inserts a line break
                    editable.insert(start, "\n");
                    break;
                case CodeClear:
                    mKeyboardView.setPreviewEnabled(false);
                    // Clears the whole field, not just the text around the caret.
                    if (editable != null) editable.clear();
                    break;
                default:
                    mKeyboardView.setPreviewEnabled(true);
                    // The cast keeps only the low 16 bits of the code. Key code 97 becomes "a",
                    // while a code above 65535 would become a different char.
                    char code = (char) primaryCode;
                    editable.insert(start, Character.toString(code));
                    break;
            }
        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    // Sets the colored icons of the special keys and adjusts key sizes for the screen.
    public void setSpecialKeyIcon(String keyboard) {
        // Both lookups are rebuilt on every call, so they always match the current color argument.
        specialkeyCodes = getSpecialKeyCodes();
        keyColorPair = mapSpecialKeyColors();
        // densityDpi is compared below against the framework's medium (160) and extra-high (320)
        // buckets.
        int DENSITY = mHostActivity.getResources().getDisplayMetrics().densityDpi;
        List<Keyboard.Key> keyList = mKeyboardView.getKeyboard().getKeys();
        for (Keyboard.Key key : keyList) {
            //Special keys get colored images, other keys are resized.

            if (specialkeyCodes.contains(key.codes[0])) {
                // For keyboard "red" and the delete key (-5), the map key is "red_-5", which
                // resolves to del_back_red. A color missing from the map makes get return null,
                // and unboxing it throws.
                String colorkeykode = keyboard + "_" + String.valueOf(key.codes[0]);
                key.icon = mHostActivity.getResources().getDrawable(keyColorPair.get(colorkeykode));
                // Clearing iconPreview stops the popup from showing the key's own icon.
                key.iconPreview = null;
            }
            // 55008 is the symbol key
            if (key.codes[0] != 32 && !specialkeyCodes.contains(key.codes[0]) && key.codes[0] != 55008) {
                // At exactly medium density, a tablet in landscape gets landscap_medium_width, and
                // every other device gets width.
                if (DENSITY == DisplayMetrics.DENSITY_MEDIUM) {
                    if (AppUtils.isTablet(mHostActivity)) {
                        if (mHostActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                            key.width = (int) mHostActivity.getResources().getDimension(R.dimen.landscap_medium_width);
                        else
                            key.width = (int) mHostActivity.getResources().getDimension(R.dimen.width);

                    } else {
                        key.width = (int) mHostActivity.getResources().getDimension(R.dimen.width);
                    }
                } else if (DENSITY >= DisplayMetrics.DENSITY_XHIGH) {
                    // getDimension returns pixels as a float, and the cast drops the fraction.
                    key.width = (int) mHostActivity.getResources().getDimension(R.dimen.width_xhdpi);
                }
            }

            // Applies to every key, the special keys included, but only on a tablet in landscape.
            if (AppUtils.isTablet(mHostActivity) && mHostActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                key.height = (int) mHostActivity.getResources().getDimension(R.dimen.landscap_medium_height);
        }

    }

    //All keycodes related to special keys other than normal.
    public ArrayList<Integer> getSpecialKeyCodes() {
        // Holds the right, left, small-letters and emoji codes plus the framework's shift (-1),
        // mode change (-2), cancel (-3, used as enter) and delete (-5). The symbol key, 55008, is
        // not in this list, so setSpecialKeyIcon excludes it from resizing separately.
        ArrayList<Integer> specialkeyCodes = new ArrayList<>();
        specialkeyCodes.add(55003);
        specialkeyCodes.add(55002);
        specialkeyCodes.add(55007);
        specialkeyCodes.add(55012);
        specialkeyCodes.add(Keyboard.KEYCODE_SHIFT);
        specialkeyCodes.add(Keyboard.KEYCODE_MODE_CHANGE);
        specialkeyCodes.add(Keyboard.KEYCODE_CANCEL);
        specialkeyCodes.add(Keyboard.KEYCODE_DELETE);
        return specialkeyCodes;
    }

    //Map each keycode with images . According to keyboard selected , this keymaping will provide the required images.
    public HashMap<String, Integer> mapSpecialKeyColors() {
        // Twelve colors times eight codes gives 96 entries. Every code in getSpecialKeyCodes has
        // an entry for every color, and shift (-1), mode change (-2) and small letters (55007)
        // share the same top_arrow drawable.
        HashMap<String, Integer> keycolorpair = new HashMap<>();
        keycolorpair.put("red_55002", R.drawable.left_arrow_red);
        keycolorpair.put("red_55003", R.drawable.right_arrow_red);
        keycolorpair.put("red_55012", R.drawable.ico_smile_red);
        keycolorpair.put("red_-5", R.drawable.del_back_red);
        keycolorpair.put("red_-2", R.drawable.top_arrow_red);
        keycolorpair.put("red_-1", R.drawable.top_arrow_red);
        keycolorpair.put("red_55007", R.drawable.top_arrow_red);
        keycolorpair.put("red_-3", R.drawable.i_enter_red);

        keycolorpair.put("brown_55002", R.drawable.left_arrow_brown);
        keycolorpair.put("brown_55003", R.drawable.right_arrow_brown);
        keycolorpair.put("brown_55012", R.drawable.ico_smile_brown);
        keycolorpair.put("brown_-5", R.drawable.del_back_brown);
        keycolorpair.put("brown_-2", R.drawable.top_arrow_brown);
        keycolorpair.put("brown_-1", R.drawable.top_arrow_brown);
        keycolorpair.put("brown_55007", R.drawable.top_arrow_brown);
        keycolorpair.put("brown_-3", R.drawable.i_enter_brown);

        keycolorpair.put("green_55002", R.drawable.left_arrow_green);
        keycolorpair.put("green_55003", R.drawable.right_arrow_green);
        keycolorpair.put("green_55012", R.drawable.ico_smile_green);
        keycolorpair.put("green_-5", R.drawable.del_back_green);
        keycolorpair.put("green_-2", R.drawable.top_arrow_green);
        keycolorpair.put("green_-1", R.drawable.top_arrow_green);
        keycolorpair.put("green_55007", R.drawable.top_arrow_green);
        keycolorpair.put("green_-3", R.drawable.i_enter_green);

        keycolorpair.put("grey_55002", R.drawable.left_arrow_grey);
        keycolorpair.put("grey_55003", R.drawable.right_arrow_grey);
        keycolorpair.put("grey_55012", R.drawable.ico_smile_grey);
        keycolorpair.put("grey_-5", R.drawable.del_back_grey);
        keycolorpair.put("grey_-2", R.drawable.top_arrow_grey);
        keycolorpair.put("grey_-1", R.drawable.top_arrow_grey);
        keycolorpair.put("grey_55007", R.drawable.top_arrow_grey);
        keycolorpair.put("grey_-3", R.drawable.i_enter_grey);


        keycolorpair.put("regal_blue_55002", R.drawable.left_arrow_regal_blue);
        keycolorpair.put("regal_blue_55003", R.drawable.right_arrow_regal_blue);
        keycolorpair.put("regal_blue_55012", R.drawable.ico_smile_regal_blue);
        keycolorpair.put("regal_blue_-5", R.drawable.del_back_regal_blue);
        keycolorpair.put("regal_blue_-2", R.drawable.top_arrow_regal_blue);
        keycolorpair.put("regal_blue_-1", R.drawable.top_arrow_regal_blue);
        keycolorpair.put("regal_blue_55007", R.drawable.top_arrow_regal_blue);
        keycolorpair.put("regal_blue_-3", R.drawable.i_enter_regal_blue);

        keycolorpair.put("violet_55002", R.drawable.left_arrow_violet);
        keycolorpair.put("violet_55003", R.drawable.right_arrow_violet);
        keycolorpair.put("violet_55012", R.drawable.ico_smile_violet);
        keycolorpair.put("violet_-5", R.drawable.del_back_violet);
        keycolorpair.put("violet_-2", R.drawable.top_arrow_violet);
        keycolorpair.put("violet_-1", R.drawable.top_arrow_violet);
        keycolorpair.put("violet_55007", R.drawable.top_arrow_violet);
        keycolorpair.put("violet_-3", R.drawable.i_enter_violet);


        keycolorpair.put("white_55002", R.drawable.left_arrow_white);
        keycolorpair.put("white_55003", R.drawable.right_arrow_white);
        keycolorpair.put("white_55012", R.drawable.ico_smile_white);
        keycolorpair.put("white_-5", R.drawable.del_back_white);
        keycolorpair.put("white_-2", R.drawable.top_arrow_white);
        keycolorpair.put("white_-1", R.drawable.top_arrow_white);
        keycolorpair.put("white_55007", R.drawable.top_arrow_white);
        keycolorpair.put("white_-3", R.drawable.i_enter_white);

        keycolorpair.put("dark_green_55002", R.drawable.left_arrow_d_green);
        keycolorpair.put("dark_green_55003", R.drawable.right_arrow_d_green);
        keycolorpair.put("dark_green_55012", R.drawable.ico_smile_d_green);
        keycolorpair.put("dark_green_-5", R.drawable.del_back_d_green);
        keycolorpair.put("dark_green_-2", R.drawable.top_arrow_d_green);
        keycolorpair.put("dark_green_-1", R.drawable.top_arrow_d_green);
        keycolorpair.put("dark_green_55007", R.drawable.top_arrow_d_green);
        keycolorpair.put("dark_green_-3", R.drawable.i_enter_d_green);

        keycolorpair.put("dark_brown_55002", R.drawable.left_arrow_d_brown);
        keycolorpair.put("dark_brown_55003", R.drawable.right_arrow_d_brown);
        keycolorpair.put("dark_brown_55012", R.drawable.ico_smile_d_brown);
        keycolorpair.put("dark_brown_-5", R.drawable.del_back_d_brown);
        keycolorpair.put("dark_brown_-2", R.drawable.top_arrow_d_brown);
        keycolorpair.put("dark_brown_-1", R.drawable.top_arrow_d_brown);
        keycolorpair.put("dark_brown_55007", R.drawable.top_arrow_d_brown);
        keycolorpair.put("dark_brown_-3", R.drawable.icon_enterd_brown);

        keycolorpair.put("black_55002", R.drawable.left_arrow_black);
        keycolorpair.put("black_55003", R.drawable.right_arrow_black);
        keycolorpair.put("black_55012", R.drawable.ico_smile_black);
        keycolorpair.put("black_-5", R.drawable.del_back_black);
        keycolorpair.put("black_-2", R.drawable.top_arrow_black);
        keycolorpair.put("black_-1", R.drawable.top_arrow_black);
        keycolorpair.put("black_55007", R.drawable.top_arrow_black);
        keycolorpair.put("black_-3", R.drawable.i_enter_black);

        keycolorpair.put("pink_55002", R.drawable.left_arrow_pink);
        keycolorpair.put("pink_55003", R.drawable.right_arrow_pink);
        keycolorpair.put("pink_55012", R.drawable.ico_smile_pink);
        keycolorpair.put("pink_-5", R.drawable.del_back_pink);
        keycolorpair.put("pink_-2", R.drawable.top_arrow_pink);
        keycolorpair.put("pink_-1", R.drawable.top_arrow_pink);
        keycolorpair.put("pink_55007", R.drawable.top_arrow_pink);
        keycolorpair.put("pink_-3", R.drawable.i_enter_pink);

        keycolorpair.put("blue_55002", R.drawable.left_arrow_blue);
        keycolorpair.put("blue_55003", R.drawable.right_arrow_blue);
        keycolorpair.put("blue_55012", R.drawable.ico_smile_blue);
        keycolorpair.put("blue_-5", R.drawable.del_back_blue);
        keycolorpair.put("blue_-2", R.drawable.top_arrow_blue);
        keycolorpair.put("blue_-1", R.drawable.top_arrow_blue);
        keycolorpair.put("blue_55007", R.drawable.top_arrow_blue);
        keycolorpair.put("blue_-3", R.drawable.icon_enter_blue);

        return keycolorpair;
    }


    /**
     * Maps the same twelve color names to the selected-swatch drawable that the constructor sets
     * as the chooser button's background.
     */
    public HashMap<String, Integer> colorChooserMaping() {

        HashMap<String, Integer> keycolorpair = new HashMap<>();
        keycolorpair.put("red", R.drawable.i_red_selected);
        keycolorpair.put("white", R.drawable.i_white_selected);
        keycolorpair.put("violet", R.drawable.i_violet_selected);
        keycolorpair.put("regal_blue", R.drawable.i_regalblu__selected);
        keycolorpair.put("brown", R.drawable.i_brown_selected);
        keycolorpair.put("green", R.drawable.i_green_selected);
        keycolorpair.put("grey", R.drawable.i_grey_selected);
        keycolorpair.put("black", R.drawable.icon_round_black_selected);
        keycolorpair.put("blue", R.drawable.icon_round_blue_selected);
        keycolorpair.put("pink", R.drawable.icon_round_seleted_pink);
        keycolorpair.put("dark_green", R.drawable.i_round_d_green_selected);
        keycolorpair.put("dark_brown", R.drawable.icon_round_seleted_d_brown);
        return keycolorpair;
    }

    /**
     * Does the same as the CodeSmall key, so the host can switch to lowercase without a key press.
     */
    public void smallCase() {
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setKeyboard(new Keyboard(mHostActivity, R.xml.small_alpha));
        setSpecialKeyIcon(keyboard_color);
    }

    /**
     * Does the same as the shift key, except that it does not force the view visible.
     */
    public void capitalCase() {
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setKeyboard(new Keyboard(mHostActivity, R.xml.capital_alpha));
        setSpecialKeyIcon(keyboard_color);
    }
}
