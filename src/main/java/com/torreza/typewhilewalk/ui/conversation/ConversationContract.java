/*
 * Declares the conversation screen's view and presenter roles; the presenter sends a message to an
 * address in a thread and returns it as a ModelConversation.
 */
package com.torreza.typewhilewalk.ui.conversation;

import com.torreza.typewhilewalk.adpaters.ModelConversation;
import com.torreza.typewhilewalk.ui.base.BaseContract;
import com.torreza.typewhilewalk.ui.base.BaseView;

public interface ConversationContract
{
    interface ConversationView extends BaseView
    {
    }

    interface ConversationPresenter extends BaseContract<ConversationView>
    {
        ModelConversation sendMsg(String msg, String address, String threadId);
    }
}
