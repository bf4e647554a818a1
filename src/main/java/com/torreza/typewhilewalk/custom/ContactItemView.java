/*
 * Builds a contact row with a name, a secondary text, a circular icon and a divider, configured
 * from XML attributes. Only the constructors given attributes inflate ry_item_recent_contact and
 * set the fields. setName, setIcon and the getters therefore need a view created from XML. The
 * getters hand out the inner secondary TextView and icon so callers can change them directly.
 */
package com.torreza.typewhilewalk.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torreza.typewhilewalk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactItemView extends LinearLayout {

	private TextView tvContactName;
	private TextView tvContactAll;
	private CircleImageView ivContactIcon;

	public ContactItemView(Context context) {
		super(context);
	}

	public ContactItemView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	public ContactItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs) {

		if (attrs == null) return;

		TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.ContactItemView);

		String contactName = values.getString(R.styleable.ContactItemView_civ_contactName);
		String contactAll  = values.getString(R.styleable.ContactItemView_civ_contactAll);

		// civ_allVisible can only make the secondary text visible; when it is false, the
		// visibility stays as the layout defines it.
		boolean isVisible = values.getBoolean(R.styleable.ContactItemView_civ_allVisible, false);
		// The divider is shown by default; only an explicit false hides it with GONE, which also
		// removes the space it takes.
		boolean isDividerVisible = values.getBoolean(R.styleable.ContactItemView_civ_dividerVisible, true);

		LayoutInflater.from(context).inflate(R.layout.ry_item_recent_contact, this);

		tvContactName = (TextView) findViewById(R.id.tvRecentContactName);
		tvContactAll  = (TextView) findViewById(R.id.tvRecentContactAll);
		ImageView dividerIv = (ImageView) findViewById(R.id.recentContactDivider);
		ivContactIcon = (CircleImageView) findViewById(R.id.ivRecentContactIcon);

		// A missing civ_contactName gives null here, and TextView shows null as empty text.
		setName(contactName);
		tvContactAll.setText(contactAll);

		if (isVisible) {
			tvContactAll.setVisibility(VISIBLE);
		}

		if (!isDividerVisible) {
			dividerIv.setVisibility(GONE);
		}

		values.recycle();
	}

	public void setName(String contactName) {
		tvContactName.setText(contactName);
	}

	public TextView getContactAllTv() {
		return tvContactAll;
	}

	public void setIcon(Bitmap icon) {
		ivContactIcon.setImageBitmap(icon);
	}

	public CircleImageView getImageView() {
		return ivContactIcon;
	}
}
