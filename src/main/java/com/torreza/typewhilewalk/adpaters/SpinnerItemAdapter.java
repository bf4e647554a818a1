/*
 * Supplies spinner rows that show an item's name and a radio image marking whether the item is
 * selected. getView reuses a recycled row's Holder from its tag, or inflates a new row and stores
 * a Holder on it. When type is "font_style_index", each row's name is drawn in the font style of
 * its own position, by briefly writing that position into UserPreferences. The list passed in must
 * be an ArrayList, since the constructor casts it.
 */
package com.torreza.typewhilewalk.adpaters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.utils.AppUtils;
import com.torreza.typewhilewalk.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SpinnerItemAdapter extends ArrayAdapter<SpinnerItemInfo> {

	private ArrayList<SpinnerItemInfo> data;
	private LayoutInflater layoutInflater;
	private Activity context;
	private UserPreferences userPreferences;
	private String type;

	public SpinnerItemAdapter(Activity context, int textViewResourceId, List<SpinnerItemInfo> objects, String type) {
		super(context, textViewResourceId, objects);
		this.context = context;
		// The cast throws ClassCastException for any other List type. data is the same list the
		// superclass was given, so getCount and getItem read the caller's list.
		this.data = (ArrayList<SpinnerItemInfo>) objects;
		this.type = type;
		this.userPreferences = new UserPreferences(context);
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	@NonNull
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		Holder holder;
		View rowView = convertView;

		if (convertView == null) {
			holder = new Holder();
			rowView = layoutInflater.inflate(R.layout.spinner_item, parent, false);

			holder.name = (TextView) rowView.findViewById(R.id.item_name);
			holder.ivStatus = (ImageView) rowView.findViewById(R.id.item_image);
			rowView.setTag(holder);

		} else {
			// Recycled rows carry the Holder that setTag attached when they were first inflated.
			holder = (Holder) convertView.getTag();
		}

		final SpinnerItemInfo spinnerItemInfo = getItem(position);

		// type must not be null. For "font_style_index" this row's position is written to
		// preferences before getFontStyle is called, and the stored index is put back after it.
		if (type.equalsIgnoreCase("font_style_index")) {
            int storedIndex = userPreferences.getFontStyleIndex();
            userPreferences.setFontStyleIndex(position);
            holder.name.setTypeface(AppUtils.getFontStyle(context));
            // Putting the stored index back stops row drawing from changing the user's chosen
            // style. For example, if the stored index is 2, drawing row 0 writes 0, reads that
            // font, then writes 2 back.
            userPreferences.setFontStyleIndex(storedIndex);
        }

		// requireNonNull throws if the list holds null at this position.
		holder.name.setText(Objects.requireNonNull(spinnerItemInfo).getItemName());

        if (spinnerItemInfo.isSelected())
            holder.ivStatus.setBackgroundResource(R.drawable.radio_active);
        else
            holder.ivStatus.setBackgroundResource(R.drawable.radio_deactive);

		return rowView;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public SpinnerItemInfo getItem(int position) {
		return data.get(position);
	}

	private static class Holder {
		private TextView name;
		private ImageView ivStatus;
	}
}
