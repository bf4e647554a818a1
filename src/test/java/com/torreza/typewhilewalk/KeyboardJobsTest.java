/*
 * Tests the custom KeyboardView, the emoji panel, and the dialog for message colour and size on
 * the home, inbox and conversation screens. A key press calls the keyboard view's own action
 * listener with a key taken from the layout shown at that moment. Because of that, shift and
 * layout switches decide which codes the next press can find. Each keyboard colour has its own
 * view, so keyboardOf looks the view up again from the stored colour on every call. Touches and
 * drags are built as synthetic MotionEvents, and clicks run the main looper so that ButterKnife
 * can re-enable clicks between taps.
 */
package com.torreza.typewhilewalk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.torreza.colorpickerview.view.ColorPickerView;
import com.torreza.typewhilewalk.ui.conversation.RyConversationActivity;
import com.torreza.typewhilewalk.ui.home.HomeActivity;
import com.torreza.typewhilewalk.ui.inboxList.ModelInbox;
import com.torreza.typewhilewalk.ui.inboxList.RyInboxActivity;
import com.torreza.typewhilewalk.database.SmsController;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.Constants;
import com.torreza.typewhilewalk.utils.UserPreferences;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The custom keyboard, the emoji panel and the message colour and size picker, driven through the
 * screens that host them.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardJobsTest {

    private Application app;
    private UserPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The screens read these preferences when they are created, so tests store values here
        // before building a screen.
        prefs = new UserPreferences(app);
        // ButterKnife re-enables clicks through a posted runnable, which Robolectric drops when
        // a test ends; a test that ended right after a click would leave clicks disabled.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    // ---- helpers ----

    private HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static KeyboardView keyboardOf(Activity activity) {
        // The view id depends on the stored keyboard colour, which is read again on each call, so
        // the right keyboard is found after a colour change.
        return activity.findViewById(AppUtils.getKeyboardView(new UserPreferences(activity).getKeyboardColor()));
    }

    /**
     * The key of the layout shown that sends code, or null.
     */
    private static Keyboard.Key keyOf(KeyboardView view, int code) {
        // Reads the keyboard attached to the view now, so shift and layout switches made by
        // earlier presses are seen.
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // Only a key's first code is matched.
            if (key.codes[0] == code) return key;
        }
        return null;
    }

    private static boolean hasKey(KeyboardView view, int code) {
        return keyOf(view, code) != null;
    }

    /**
     * Presses keys of the keyboard shown, the way KeyboardView reports a tap to its listener.
     */
    private static void press(Activity activity, int... codes) throws Exception {
        KeyboardView view = keyboardOf(activity);
        // getOnKeyboardActionListener is not public, so reflection is used to reach the listener
        // the screen installed.
        Method getter = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        getter.setAccessible(true);
        // The view is fetched once per call, but each code's key is looked up on the current
        // layout, so a switch made earlier in the same call counts.
        for (int code : codes) {
            KeyboardView.OnKeyboardActionListener listener = (KeyboardView.OnKeyboardActionListener) getter.invoke(view);
            Keyboard.Key key = keyOf(view, code);
            // A code missing from the layout shown fails here, so each sequence must switch
            // layouts before it uses their keys.
            assertNotNull("the layout shown has no key " + code, key);
            // onPress, onKey and onRelease, in the order KeyboardView calls them for a single tap.
            listener.onPress(key.codes[0]);
            listener.onKey(key.codes[0], key.codes);
            listener.onRelease(key.codes[0]);
        }
    }

    /**
     * Clicks and lets the main looper run, as a user's taps are apart: ButterKnife's click
     * listeners ignore a click until the runnable posted by the previous one has run.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void touch(View view) {
        // A down and an up event at (1,1) with no looper run. The search and reply boxes show the
        // custom keyboard from this touch.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // A move event at the midpoint, 10 ms after the down, between the start and end of the
        // drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static boolean sameDrawable(Activity activity, int resId, Drawable drawable) {
        // Drawables loaded from one resource share a constant state, so matching it shows a view
        // uses that resource. A null drawable never matches.
        return drawable != null
                && activity.getResources().getDrawable(resId).getConstantState() == drawable.getConstantState();
    }

    /**
     * Taps an emoji of the panel's grid and returns the emoji shown there.
     */
    private static String tapEmoji(Activity activity, int position) {
        ViewGroup container = activity.findViewById(R.id.emojicons_grid_container);
        // The panel's grid is the first child of the container.
        GridView grid = (GridView) container.getChildAt(0);
        // getView builds a fresh item view for the position so its emoji text can be read; that
        // same view is passed to the click.
        TextView item = (TextView) grid.getAdapter().getView(position, null, grid);
        // Runs the grid's item listener, which inserts the emoji into the focused box at its
        // selection.
        grid.performItemClick(item, position, position);
        return item.getText().toString();
    }

    /**
     * Opens a thread the way the app does, from the home screen, whose draft the reply box takes.
     */
    private RyConversationActivity openConversation() {
        openHome();
        // Extras the conversation screen reads: where it was opened from, the address, and thread
        // id "1".
        Intent intent = new Intent(app, RyConversationActivity.class)
                .putExtra("from", "InboxActivity").putExtra("address", "5550101").putExtra("thread_id", "1");
        // The looper is idled after setup, as for the home screen, so stored colours and the
        // keyboard are applied before any check.
        RyConversationActivity conversation = Robolectric.buildActivity(RyConversationActivity.class, intent).setup().get();
        idle();
        return conversation;
    }

    // ---- custom keyboard ----

    @Test
    public void homeKeyboardTypesLettersSymbolsCurrencyAndNewLine() throws Exception {
        HomeActivity home = openHome();
        EditText message = home.findViewById(R.id.etMessage);
        KeyboardView keyboard = keyboardOf(home);
        // The custom keyboard stays hidden until the message box is clicked; the click also gives
        // the box focus.
        assertEquals(View.GONE, keyboard.getVisibility());

        click(message);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertSame(message, home.getWindow().getCurrentFocus());

        // Capitals first; the first character switches to small letters.
        press(home, 'H');
        // After the capital H, the layout holds small letters, including 'i'.
        assertTrue(hasKey(keyboardOf(home), 'i'));
        // -2 is Keyboard.KEYCODE_MODE_CHANGE. The expected text shows that -3 adds a line break,
        // and the count 9 is the length of "Hi 1@₹₤€\n".
        press(home, 'i', ' ', -2, '1', '@', 55008, 55009, 55010, 55011, -3);
        assertEquals("Hi 1@₹₤€\n", message.getText().toString());
        assertEquals("9", ((TextView) home.findViewById(R.id.tvMessageCharCount)).getText().toString());
    }

    @Test
    public void editKeysActAtTheCaretAndLayoutsSwitch() throws Exception {
        HomeActivity home = openHome();
        EditText message = home.findViewById(R.id.etMessage);
        click(message);
        press(home, 'A', 'b', 'c');

        press(home, 55002, 'x');                 // caret left, insert there
        assertEquals("Abxc", message.getText().toString());
        press(home, -5);                          // delete before the caret
        assertEquals("Abc", message.getText().toString());
        // Deleting x leaves the caret at index 2, between b and c.
        assertEquals(2, message.getSelectionStart());
        press(home, 55003, 55003);                // right stops at the end
        assertEquals(3, message.getSelectionStart());
        press(home, 55001, -5, 55002);            // start; delete and left do nothing there
        assertEquals("Abc", message.getText().toString());
        assertEquals(0, message.getSelectionStart());
        // 55004 moves the caret to the end of "Abc", index 3.
        press(home, 55004);
        assertEquals(3, message.getSelectionStart());

        press(home, -1);                          // shift: capitals until small is chosen
        assertTrue(hasKey(keyboardOf(home), 'Q'));
        press(home, 'D', 'E');
        // Capitals stay after typing D and E, unlike the capitals at the start of a message, which
        // drop after one character.
        assertTrue(hasKey(keyboardOf(home), 'Q'));
        // 55007 selects small letters.
        press(home, 55007);
        assertTrue(hasKey(keyboardOf(home), 'q'));

        press(home, -2, 55006);                   // clear empties the box and brings capitals back
        assertEquals("", message.getText().toString());
        assertTrue(hasKey(keyboardOf(home), 'Q'));
    }

    @Test
    public void keyboardTypesIntoInboxSearchAndConversationReply() throws Exception {
        // The inbox and conversation screens need these permissions. One stored SMS gives the
        // inbox a thread.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ModelInbox sms = new ModelInbox();
        sms.setThreadId("1");
        sms.setContactId("");
        sms.setContactName("Ann");
        sms.setContactNumber("5550101");
        sms.setContactUri("");
        sms.setMessageId("1");
        sms.setMessageContent("hello");
        sms.setDate(String.valueOf(System.currentTimeMillis()));
        sms.setType("1");
        new SmsController(app).insertSms(sms);
        // A static flag can keep a value from another test in the same run, so it is set before
        // the inbox is built.
        Constants.isSMSListLoading = false;

        RyInboxActivity inbox = Robolectric.buildActivity(RyInboxActivity.class).setup().get();
        idle();
        EditText search = inbox.findViewById(R.id.search);
        // Touching the search box, not clicking it, brings up the custom keyboard there.
        touch(search);
        assertEquals(View.VISIBLE, keyboardOf(inbox).getVisibility());
        // The keys reach the search box, switching layouts for the digit: the text becomes "AN5".
        press(inbox, 'A', 'N', -2, '5');
        assertEquals("AN5", search.getText().toString());

        RyConversationActivity conversation = openConversation();
        EditText reply = conversation.findViewById(R.id.reply_message);
        touch(reply);
        assertEquals(View.VISIBLE, keyboardOf(conversation).getVisibility());
        // In the reply box, as on home, -3 gives a line break.
        press(conversation, 'O', 'k', -3, 'y');
        assertEquals("Ok\ny", reply.getText().toString());
    }

    @Test
    public void keypadButtonSwitchesBetweenCustomAndSystemKeyboard() {
        HomeActivity home = openHome();
        EditText message = home.findViewById(R.id.etMessage);
        View toggle = home.findViewById(R.id.btnToggleKeypad);
        TextView title = toggle.findViewById(R.id.cust_circuler_tv);
        // The label names the keyboard the button switches to: native while the custom keyboard is
        // in use.
        assertEquals(home.getString(R.string.nativ_keypad).toUpperCase(), title.getText().toString());

        click(toggle);
        // Switching stores the choice, and clicking the message box then leaves the custom
        // keyboard hidden.
        assertFalse(prefs.isCustomKeyboard());
        assertEquals(home.getString(R.string.custom_keypad).toUpperCase(), title.getText().toString());
        click(message);
        assertEquals(View.GONE, keyboardOf(home).getVisibility());

        home.onBackPressed();                     // closes the system keyboard
        click(toggle);
        // Switching back stores the custom keyboard, and the next click shows it.
        assertTrue(prefs.isCustomKeyboard());
        assertEquals(home.getString(R.string.nativ_keypad).toUpperCase(), title.getText().toString());
        click(message);
        assertEquals(View.VISIBLE, keyboardOf(home).getVisibility());
    }

    @Test
    public void eachKeyboardColourRebuildsTheKeysWithItsIconsAndIsStored() {
        HomeActivity home = openHome();
        click(home.findViewById(R.id.etMessage));
        View chooserButton = home.findViewById(R.id.button_keyboard_color_chooser);
        assertEquals(View.VISIBLE, chooserButton.getVisibility());
        // Red is the starting colour: the chooser button shows the red selected icon.
        assertTrue(sameDrawable(home, R.drawable.i_red_selected, chooserButton.getBackground()));
        click(chooserButton);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_keyboard_color_chooser).getVisibility());

        // Each row holds the chooser button id, the stored colour name, and the drawables expected
        // on the chooser button, on the delete key (-5) and on the -3 key.
        Object[][] colours = {
                {R.id.blue_chooser, "blue", R.drawable.icon_round_blue_selected, R.drawable.del_back_blue, R.drawable.icon_enter_blue},
                {R.id.black_chooser, "black", R.drawable.icon_round_black_selected, R.drawable.del_back_black, R.drawable.i_enter_black},
                {R.id.pink_chooser, "pink", R.drawable.icon_round_seleted_pink, R.drawable.del_back_pink, R.drawable.i_enter_pink},
                {R.id.dark_brown_chooser, "dark_brown", R.drawable.icon_round_seleted_d_brown, R.drawable.del_back_d_brown, R.drawable.icon_enterd_brown},
                {R.id.dark_green_chooser, "dark_green", R.drawable.i_round_d_green_selected, R.drawable.del_back_d_green, R.drawable.i_enter_d_green},
                {R.id.green_chooser, "green", R.drawable.i_green_selected, R.drawable.del_back_green, R.drawable.i_enter_green},
                {R.id.grey_chooser, "grey", R.drawable.i_grey_selected, R.drawable.del_back_grey, R.drawable.i_enter_grey},
                {R.id.white_chooser, "white", R.drawable.i_white_selected, R.drawable.del_back_white, R.drawable.i_enter_white},
                {R.id.regal_blue_chooser, "regal_blue", R.drawable.i_regalblu__selected, R.drawable.del_back_regal_blue, R.drawable.i_enter_regal_blue},
                {R.id.brown_chooser, "brown", R.drawable.i_brown_selected, R.drawable.del_back_brown, R.drawable.i_enter_brown},
                {R.id.violet_chooser_button, "violet", R.drawable.i_violet_selected, R.drawable.del_back_violet, R.drawable.i_enter_violet},
                {R.id.red_chooser, "red", R.drawable.i_red_selected, R.drawable.del_back_red, R.drawable.i_enter_red},
        };
        // Red comes last, so the loop ends on the starting colour.
        for (Object[] c : colours) {
            String colour = (String) c[1];
            // Each choice stores its colour, hides the chooser, shows that colour's keyboard and
            // sets the key icons.
            click(home.findViewById((Integer) c[0]));
            assertEquals(colour, prefs.getKeyboardColor());
            // Looked up after the click because each colour has its own keyboard view.
            KeyboardView keyboard = keyboardOf(home);
            // Each assertion message carries the colour name, so a failure shows which colour
            // broke.
            assertEquals(colour, View.VISIBLE, keyboard.getVisibility());
            assertEquals(colour, View.GONE, home.findViewById(R.id.layout_keyboard_color_chooser).getVisibility());
            assertTrue(colour, sameDrawable(home, (Integer) c[2], chooserButton.getBackground()));
            assertTrue(colour, sameDrawable(home, (Integer) c[3], keyOf(keyboard, -5).icon));
            assertTrue(colour, sameDrawable(home, (Integer) c[4], keyOf(keyboard, -3).icon));
        }

        // The stored colour is the one the next screen's keyboard uses.
        prefs.setKeyboardColor("violet");
        // The conversation screen reads violet when it is created, and its 55012 key carries the
        // violet smile icon.
        RyConversationActivity conversation = openConversation();
        assertTrue(sameDrawable(conversation, R.drawable.ico_smile_violet, keyOf(keyboardOf(conversation), 55012).icon));
    }

    // ---- emoji panel ----

    @Test
    public void emojiKeyOpensPanelInsertsBackspacesWholeEmojiAndHides() throws Exception {
        HomeActivity home = openHome();
        EditText message = home.findViewById(R.id.etMessage);
        click(message);
        // 55012 opens the emoji panel in place of the keyboard.
        press(home, 'A', 55012);
        View panel = home.findViewById(R.id.emoji_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, keyboardOf(home).getVisibility());

        String smile = tapEmoji(home, 0);
        assertEquals(2, smile.length());          // outside the basic plane: a surrogate pair
        assertEquals("A" + smile, message.getText().toString());

        // One backspace removes both halves of the surrogate pair.
        click(panel.findViewById(R.id.emojicons_backspace));
        assertEquals("A", message.getText().toString());

        // Hide swaps the panel back for the keyboard.
        click(panel.findViewById(R.id.emojicons_hide));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, keyboardOf(home).getVisibility());
    }

    @Test
    public void emojiGoesInAtTheCaretAndBackspaceFollowsTheSelection() throws Exception {
        RyConversationActivity conversation = openConversation();
        EditText reply = conversation.findViewById(R.id.reply_message);
        touch(reply);
        press(conversation, 'H', 'i');
        // Caret left puts the caret between H and i before 55012 opens the panel.
        press(conversation, 55002, 55012);
        String first = tapEmoji(conversation, 0); // inserted between H and i
        assertEquals("H" + first + "i", reply.getText().toString());

        reply.setSelection(0, reply.length());    // a selection is replaced
        String last = tapEmoji(conversation, 1);
        assertEquals(last, reply.getText().toString());

        reply.setText("ab");
        reply.setSelection(0, 1);                 // backspace deletes the selection only
        click(conversation.findViewById(R.id.emojicons_backspace));
        assertEquals("b", reply.getText().toString());
        reply.setSelection(0);                    // nothing before the caret
        click(conversation.findViewById(R.id.emojicons_backspace));
        assertEquals("b", reply.getText().toString());
        reply.setSelection(1);                    // a plain character goes alone
        click(conversation.findViewById(R.id.emojicons_backspace));
        assertEquals("", reply.getText().toString());
    }

    // ---- colour and size picker ----

    private static ColorPickerView openPicker(Activity activity, int buttonId) {
        // The button opens the picker dialog. The picker must already be laid out so that drag
        // coordinates land on it.
        click(activity.findViewById(buttonId));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        ColorPickerView picker = dialog.findViewById(R.id.color_picker_view);
        assertTrue(picker.getWidth() > 0);
        return picker;
    }

    /**
     * Drags to the top right of the saturation/value square (left of the 30 dp hue bar and its
     * 10 dp gap): full saturation and brightness.
     */
    private static void dragToFullColour(ColorPickerView picker) {
        float density = picker.getResources().getDisplayMetrics().density;
        // The offset is added on the left and top and taken off on the right, so the drag points
        // fall inside the drawn area.
        float offset = picker.getDrawingOffset();
        float squareRight = picker.getWidth() - offset - 40 * density;
        // The drag starts just inside the square's top left and ends at its right edge, at the top
        // of the view.
        drag(picker, offset + 2, offset + 2, squareRight, 0);
    }

    @Test
    public void pickedColourAndFontSizeChangeTheMessageAndStayAfterResume() {
        // The controller is kept so the activity can be paused and resumed later in the test.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        HomeActivity home = controller.get();
        EditText message = home.findViewById(R.id.etMessage);

        // White, the stored default, at full saturation and brightness is red.
        ColorPickerView picker = openPicker(home, R.id.btnMsgColorChooser);
        dragToFullColour(picker);
        // 0xFFFF0000 is opaque red. Select applies it to the message text.
        assertEquals(0xFFFF0000, picker.getColor());
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.select));
        assertFalse(dialog.isShowing());
        assertEquals(0xFFFF0000, message.getCurrentTextColor());

        openPicker(home, R.id.btnMsgColorChooser);
        dialog = ShadowDialog.getLatestDialog();
        View sizes = dialog.findViewById(R.id.font_button_layout);
        // The size buttons stay hidden until font size is clicked.
        assertEquals(View.GONE, sizes.getVisibility());
        click(dialog.findViewById(R.id.font_size));
        assertEquals(View.VISIBLE, sizes.getVisibility());
        click(dialog.findViewById(R.id.font_22));
        float scaled = home.getResources().getDisplayMetrics().scaledDensity;
        // font_22 sets 22 sp. getTextSize returns pixels, which is 22 times scaledDensity.
        assertEquals(22 * scaled, message.getTextSize(), 0.01f);

        // After pause and resume, the stored colour and size are applied again unchanged.
        controller.pause().resume();
        assertEquals(0xFFFF0000, message.getCurrentTextColor());
        assertEquals(22 * scaled, message.getTextSize(), 0.01f);
    }

    @Test
    public void cancelKeepsTheColourAndTheFirstTouchedBarKeepsTheDrag() {
        // The stored red is applied to the reply box when the screen is created.
        prefs.setFontColor(0xFFFF0000);
        RyConversationActivity conversation = openConversation();
        EditText reply = conversation.findViewById(R.id.reply_message);
        assertEquals(0xFFFF0000, reply.getCurrentTextColor());

        // The first pass ends with cancel and the second with select, after the same drag each
        // time.
        for (int id : new int[]{R.id.cancel, R.id.select}) {
            ColorPickerView picker = openPicker(conversation, R.id.color_picker);
            float offset = picker.getDrawingOffset();
            // 15 dp in from the right inset is the middle of the 30 dp hue bar.
            float hueX = picker.getWidth() - offset - 15 * picker.getResources().getDisplayMetrics().density;
            float middle = picker.getHeight() / 2f;
            // A drag that starts on the hue bar changes only the hue, even when it ends on the square.
            drag(picker, hueX, middle, offset, middle);
            // The start is red at full saturation and value, and only the hue moves; halfway down
            // the bar the colour is opaque cyan.
            assertEquals(0xFF00FFFF, picker.getColor());
            Dialog dialog = ShadowDialog.getLatestDialog();
            click(dialog.findViewById(id));
            assertFalse(dialog.isShowing());
            // Cancel leaves both the reply box and the stored colour red.
            if (id == R.id.cancel) {
                assertEquals(0xFFFF0000, reply.getCurrentTextColor());
                assertEquals(0xFFFF0000, prefs.getFontColor());
            }
        }
        // Select stores cyan and applies it to the reply box.
        assertEquals(0xFF00FFFF, prefs.getFontColor());
        assertEquals(0xFF00FFFF, reply.getCurrentTextColor());
    }
}
