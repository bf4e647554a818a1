/*
 * Shows a permission title and description, read from the pv_title and pv_desc XML attributes, in
 * the item_introduction layout. Both constructors pass through initViews. With no attributes,
 * initViews returns before inflating, so the view stays empty.
 */
package com.torreza.typewhilewalk.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torreza.typewhilewalk.R;

public class PermissionView extends LinearLayout {

	private Context mContext;

	public PermissionView(Context context) {
		this(context, null);
	}

	public PermissionView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initViews(attrs);
	}

	private void initViews(AttributeSet attrs) {
		if (attrs == null) return;

		LayoutInflater.from(mContext).inflate(R.layout.item_introduction, this);
		TextView permissionTitleTv = (TextView) findViewById(R.id.tv_permission_title);
		TextView permissionDescTv = (TextView) findViewById(R.id.tv_permission_desc);

		// The layout is inflated before the attributes are read, so both TextViews exist when
		// setText runs; the TypedArray is recycled once both strings are set.
		TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.PermissionView);
		String title = typedArray.getString(R.styleable.PermissionView_pv_title);
		String desc = typedArray.getString(R.styleable.PermissionView_pv_desc);

		permissionTitleTv.setText(title);
		permissionDescTv.setText(desc);

		typedArray.recycle();
	}
}
