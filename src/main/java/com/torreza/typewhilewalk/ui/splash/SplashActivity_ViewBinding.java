/*
 * Assigns SplashActivity's two dialog panels from the inflated view tree and clears them again on
 * unbind. The one-argument constructor binds against the window's decor view, and
 * findRequiredViewAsType fails if either id is absent or has another view type.
 */
package com.torreza.typewhilewalk.ui.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.typewhilewalk.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.permissionDialog = Utils.findRequiredViewAsType(source, R.id.firstPermissionDialog, "field 'permissionDialog'", ConstraintLayout.class);
    target.defaultSmsPermissionDialog = Utils.findRequiredViewAsType(source, R.id.defaultSmsPermissionDialog, "field 'defaultSmsPermissionDialog'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind call is rejected because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.permissionDialog = null;
    target.defaultSmsPermissionDialog = null;
  }
}
