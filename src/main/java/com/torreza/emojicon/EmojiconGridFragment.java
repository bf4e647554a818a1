/*
 * Builds Emojicon objects from a fixed list of code points and shows them in a GridView whose
 * items are TextViews holding each emoji's text. The click listener is looked up in onAttach, the
 * host context first and then the parent fragment, and dropped in onDetach; onItemClick reads the
 * tapped Emojicon back from the adapter and passes it on.
 */
package com.torreza.emojicon;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.torreza.emoji.Emojicon;
import com.torreza.typewhilewalk.R;

/**
 * A grid of emojis. A tap hands the emoji to the host activity's
 * {@link OnEmojiconClickedListener}, or to the parent fragment's if the activity is none.
 */
public class EmojiconGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The emojis offered, as Unicode code points.
     */
    private static final int[] CODE_POINTS = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F609, 0x1F60A,
            0x1F60D, 0x1F618, 0x1F61C, 0x1F60E, 0x1F622, 0x1F62D, 0x1F620, 0x1F631,
            0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F44B, 0x1F4AA, 0x1F389, 0x1F381,
            0x1F525, 0x1F4AF, 0x263A, 0x2764
    };

    /**
     * Null when neither the host activity nor the parent fragment implements the interface, and
     * again after onDetach; taps are then ignored.
     */
    private OnEmojiconClickedListener mOnEmojiconClickedListener;
    /**
     * Rebuilt on each onCreateView in the order of CODE_POINTS, so a grid position is also an
     * index into it.
     */
    private Emojicon[] mData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEmojiconClickedListener) {
            mOnEmojiconClickedListener = (OnEmojiconClickedListener) context;
        } else if (getParentFragment() instanceof OnEmojiconClickedListener) {
            mOnEmojiconClickedListener = (OnEmojiconClickedListener) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        mOnEmojiconClickedListener = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mData = new Emojicon[CODE_POINTS.length];
        for (int i = 0; i < CODE_POINTS.length; i++) {
            mData[i] = Emojicon.fromCodePoint(CODE_POINTS[i]);
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        GridView gridView = (GridView) inflater.inflate(R.layout.emojicon_grid, container, false);
        gridView.setAdapter(new EmojiAdapter(inflater.getContext(), mData));
        gridView.setOnItemClickListener(this);
        return gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnEmojiconClickedListener != null) {
            // The adapter's item at the tapped position is the Emojicon built from the code point
            // with the same index.
            mOnEmojiconClickedListener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
        }
    }

    private static class EmojiAdapter extends ArrayAdapter<Emojicon> {

        EmojiAdapter(Context context, Emojicon[] data) {
            super(context, R.layout.emojicon_item, data);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A recycled view is reused as it is; the cast assumes every item view is the TextView
            // inflated from emojicon_item.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.emojicon_item, parent, false);
            }
            textView.setText(getItem(position).getEmoji());
            return textView;
        }
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
