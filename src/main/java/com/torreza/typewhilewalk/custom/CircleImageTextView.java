/*
 * Builds a compound view of an image and a text label from XML attributes: big or normal layout,
 * text color, size, boldness, title, image and background. Only the constructors that receive
 * attributes inflate a layout and set circleIv and circleTv. setImageResource and setTitle
 * therefore need a view created with attributes. The title is shown in upper case.
 */
package com.torreza.typewhilewalk.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torreza.typewhilewalk.R;
import com.torreza.typewhilewalk.utils.AppUtils;

public class CircleImageTextView extends LinearLayout {

	private ImageView circleIv;
	private TextView circleTv;


	public CircleImageTextView(Context context) {
		super(context);
	}

	public CircleImageTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	public CircleImageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs) {
		if (attrs == null) return;
		TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.CircleImageTextView);
		String title = values.getString(R.styleable.CircleImageTextView_cit_title);

		// cit_textColor goes straight to ContextCompat.getColor below, so it must name a color
		// resource.
		int textColor = values.getResourceId(R.styleable.CircleImageTextView_cit_textColor, 0);
		int bgImg = values.getResourceId(R.styleable.CircleImageTextView_cit_background, 0);
		int image = values.getResourceId(R.styleable.CircleImageTextView_cit_image, 0);
		boolean bigItem = values.getBoolean(R.styleable.CircleImageTextView_cit_big, false);
		// 11 doubles as the "no attribute" marker. When cit_size is absent, the label is set to
		// 11sp. Otherwise the dimension resource is read in pixels, converted by AppUtils.pxToDp
		// and applied as sp.
		int textSize  = values.getResourceId(R.styleable.CircleImageTextView_cit_size, 11);
		boolean fontBold  = values.getBoolean(R.styleable.CircleImageTextView_cit_isBold, false);

		if (bigItem) {
			LayoutInflater.from(context).inflate(R.layout.cust_circle_big_image_text, this);
		} else {
			LayoutInflater.from(context).inflate(R.layout.cust_circle_image_text, this);
		}

		circleIv = (ImageView) findViewById(R.id.cust_circuler_iv);
		circleTv = (TextView) findViewById(R.id.cust_circuler_tv);

		circleTv.setTextColor(ContextCompat.getColor(context, textColor));

		if (textSize != 11) {
			float textSizeF = context.getResources().getDimension(textSize);
			// The cast to int truncates the pixel size before conversion; for example, 16.5px is
			// passed as 16.
			circleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.pxToDp(context, (int) textSizeF));
		} else {
			circleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}

		if (fontBold) {
			circleTv.setTypeface(circleTv.getTypeface(), Typeface.BOLD);
		}

		if (title != null) {
			setTitle(title);
		}

		setImageResource(image);
		circleIv.setBackgroundResource(bgImg);
		// Recycling returns the TypedArray to the system pool, so it comes after all reads and
		// values must not be used afterwards.
		values.recycle();
	}

	public void setImageResource(int resource) {
		circleIv.setImageResource(resource);
	}

	public void setTitle(String title) {
		// title must not be null, and it is upper-cased using the default locale.
		circleTv.setText(title.toUpperCase());
	}

}
