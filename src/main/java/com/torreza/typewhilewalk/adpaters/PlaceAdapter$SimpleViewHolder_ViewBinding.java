/*
 * Wires the three view fields of a PlaceAdapter.SimpleViewHolder to views found by id inside an
 * item view, and clears them again later. The constructor looks each view up in source and,
 * through ButterKnife's Utils, fails if one is missing or has another type. unbind may run once;
 * after it, the holder's fields are null.
 */
package com.torreza.typewhilewalk.adpaters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.typewhilewalk.R;

public class PlaceAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  private PlaceAdapter.SimpleViewHolder target;

  @UiThread
  public PlaceAdapter$SimpleViewHolder_ViewBinding(PlaceAdapter.SimpleViewHolder target, View source) {
    this.target = target;

    target.placeNameTv = Utils.findRequiredViewAsType(source, R.id.placeName, "field 'placeNameTv'", TextView.class);
    target.placeVicinityTv = Utils.findRequiredViewAsType(source, R.id.placeVicinity, "field 'placeVicinityTv'", TextView.class);
    target.placeIv = Utils.findRequiredViewAsType(source, R.id.placeIv, "field 'placeIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceAdapter.SimpleViewHolder target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeNameTv = null;
    target.placeVicinityTv = null;
    target.placeIv = null;
  }
}
