/*
 * Connects a ConversationHolder's fields to views found in its row layout and routes clicks on the
 * delete icon, the row root and the copy icon to the holder's handler methods. The constructor
 * looks up each required view by id, casts it and stores it on the target. It also keeps the three
 * clickable views in its own fields so that unbind can later detach their listeners. unbind clears
 * the target's view fields and these listeners, and only one call is allowed per binding, since a
 * second call throws.
 */
package com.torreza.typewhilewalk.ui.conversation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.typewhilewalk.R;

public class RyConversationAdapter$ConversationHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, and that null is what marks the bindings as
   * cleared.
   */
  private RyConversationAdapter.ConversationHolder target;

  /**
   * Kept only so unbind can remove the click listener attached here; the matching target field
   * ivDelete is cleared separately.
   */
  private View viewDelete;

  private View viewRoot;

  private View viewCopyContent;

  @UiThread
  public RyConversationAdapter$ConversationHolder_ViewBinding(final RyConversationAdapter.ConversationHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text names the field in that error.
    target.quick_reply = Utils.findRequiredViewAsType(source, R.id.quick_reply, "field 'quick_reply'", ImageView.class);
    target.received = Utils.findRequiredViewAsType(source, R.id.received, "field 'received'", RelativeLayout.class);
    target.sent = Utils.findRequiredViewAsType(source, R.id.sent, "field 'sent'", RelativeLayout.class);
    target.menu_layout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menu_layout'", LinearLayout.class);
    target.receivedMessageContent = Utils.findRequiredViewAsType(source, R.id.received_message, "field 'receivedMessageContent'", TextView.class);
    target.sentMessageContent = Utils.findRequiredViewAsType(source, R.id.sent_message, "field 'sentMessageContent'", TextView.class);
    target.sentMessageDate = Utils.findRequiredViewAsType(source, R.id.sent_date, "field 'sentMessageDate'", TextView.class);
    target.receivedMessageDate = Utils.findRequiredViewAsType(source, R.id.received_date, "field 'receivedMessageDate'", TextView.class);
    // Looked up as a plain View first because it backs both a field and a click method; castView
    // then checks the type only for the field.
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onDeleteClick'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    viewDelete = view;
    // The debouncing listener ignores a click that arrives right after another one, so a double
    // tap does not delete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rootView, "field 'rootLayout', method 'onRootClick', and method 'onRootLongClick'");
    target.rootLayout = Utils.castView(view, R.id.rootView, "field 'rootLayout'", RelativeLayout.class);
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootClick();
      }
    });
    // Returns the holder's result; true consumes the long press so Android does not also fire the
    // click listener on the same view.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onRootLongClick();
      }
    });
    // The copy icon has a click method but no field, so only the listener reference is kept.
    view = Utils.findRequiredView(source, R.id.ivCopyContent, "method 'onCopyContentClick'");
    viewCopyContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyContentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RyConversationAdapter.ConversationHolder target = this.target;
    // Guarding here means the view fields below are still set; a repeated unbind fails with this
    // message instead of a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quick_reply = null;
    target.received = null;
    target.sent = null;
    target.menu_layout = null;
    target.receivedMessageContent = null;
    target.sentMessageContent = null;
    target.sentMessageDate = null;
    target.receivedMessageDate = null;
    target.ivDelete = null;
    target.rootLayout = null;

    // Listeners are removed so the row views stop calling into a holder that has been unbound.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewRoot.setOnClickListener(null);
    viewRoot.setOnLongClickListener(null);
    viewRoot = null;
    viewCopyContent.setOnClickListener(null);
    viewCopyContent = null;
  }
}
