package com.torreza.emojicon;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.torreza.emoji.Emojicon;
import com.torreza.typewhilewalk.R;

/**
 * The emoji panel: a hide button, a backspace button and the emoji grid. The host activity
 * receives backspace taps through {@link OnEmojiconBackspaceClickedListener} and emoji taps
 * through {@link EmojiconGridFragment.OnEmojiconClickedListener}.
 */
public class EmojiconsFragment extends Fragment {

    /**
     * The hide button of the panel created last. It is set when the panel's view is created, so
     * a panel placed in the host layout has it ready before the keyboard is built.
     */
    public static ImageView hide_emoji_keyboard;

    private OnEmojiconBackspaceClickedListener mOnEmojiconBackspaceClickedListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEmojiconBackspaceClickedListener) {
            mOnEmojiconBackspaceClickedListener = (OnEmojiconBackspaceClickedListener) context;
        } else if (getParentFragment() instanceof OnEmojiconBackspaceClickedListener) {
            mOnEmojiconBackspaceClickedListener = (OnEmojiconBackspaceClickedListener) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        mOnEmojiconBackspaceClickedListener = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emojicons, container, false);
        hide_emoji_keyboard = view.findViewById(R.id.emojicons_hide);
        view.findViewById(R.id.emojicons_backspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEmojiconBackspaceClickedListener != null) {
                    mOnEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v);
                }
            }
        });
        // A restored child fragment comes back by itself, so the grid is added only once.
        if (getChildFragmentManager().findFragmentById(R.id.emojicons_grid_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.emojicons_grid_container, new EmojiconGridFragment())
                    .commit();
        }
        return view;
    }

    /**
     * Inserts the emoji at the caret, replacing the selected text if there is any. Without a caret
     * the emoji is appended.
     */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0,
                    emojicon.getEmoji().length());
        }
    }

    /**
     * Deletes the selected text, or else the character before the caret. A character outside the
     * basic plane (most emojis) is two chars and is deleted whole.
     */
    public static void backspace(EditText editText) {
        if (editText == null) {
            return;
        }
        Editable editable = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start != end) {
            editable.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            int codePoint = Character.codePointBefore(editable, start);
            editable.delete(start - Character.charCount(codePoint), start);
        }
    }

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }
}
