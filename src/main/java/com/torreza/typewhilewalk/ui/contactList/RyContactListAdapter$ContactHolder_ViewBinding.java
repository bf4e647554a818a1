/*
 * Binds a ContactHolder's three view fields to the row views with ids contact_name, contact_number
 * and contact_image, and clears them again on unbind.
 */
package com.torreza.typewhilewalk.ui.contactList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.typewhilewalk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RyContactListAdapter$ContactHolder_ViewBinding implements Unbinder {
  private RyContactListAdapter.ContactHolder target;

  @UiThread
  public RyContactListAdapter$ContactHolder_ViewBinding(RyContactListAdapter.ContactHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or it is the wrong type,
    // and the quoted field name goes into that error message.
    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", TextView.class);
    target.contactNumber = Utils.findRequiredViewAsType(source, R.id.contact_number, "field 'contactNumber'", TextView.class);
    target.contactImage = Utils.findRequiredViewAsType(source, R.id.contact_image, "field 'contactImage'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RyContactListAdapter.ContactHolder target = this.target;
    // Because target is set to null below, a second unbind finds null here and throws instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactName = null;
    target.contactNumber = null;
    target.contactImage = null;
  }
}
