package com.torreza.emojicon;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The message field that the in-app keyboard and the emoji panel type into. Emojis are kept as
 * plain Unicode text and drawn by the system font, so the field behaves as an ordinary EditText.
 * The keyboard accepts only this exact class, so it is not subclassed further.
 */
public class EmojiconEditText extends AppCompatEditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
