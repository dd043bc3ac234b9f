/*
 * Shows every message of one search-result group in a list and opens the matching conversation
 * screen when a row is tapped. start puts a MessageSearchGroup into the intent. onCreate inflates
 * the layout, and initList reads the group back, closes the screen if there are no messages, fills
 * the title bar and picks the chat or system adapter by the first message's type. The row click
 * listener and the public static clickMsg share the same routing by message type, so clickMsg can
 * also be called from outside this screen.
 */
package com.zallevan.virsical.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.ExternalMessageActivity;
import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.activity.pubacount.PublicAccountMessageActivity;
import com.zallevan.virsical.activity.search.adapter.SearchMultiChatAdapter;
import com.zallevan.virsical.activity.search.adapter.SearchMultiSystemAdapter;
import com.zallevan.virsical.activity.search.dto.MessageSearchGroup;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.message.MessageVO;

import java.util.List;

/**
 * 多个消息的搜索结果列表
 */
public class SearchMultiResultActivity extends BaseActivity {


    /**
     * Intent extra key for the message group. initList reads it back with getSerializableExtra, so
     * the value stored under it must be a Serializable MessageSearchGroup.
     */
    public static final String EXT_MESSAGE_GROUP = "ext_message_group";
    SearchMultiChatAdapter chatAdapter = null;
    SearchMultiSystemAdapter systemAdapter = null;
    /**
     * Same list the adapter was built with. The click listener indexes it by row position, so rows
     * and entries line up one to one.
     */
    private List<MessageVO> messages;

    /**
     * The group travels as an intent extra and is read back in initList under EXT_MESSAGE_GROUP.
     */
    public static void start(Activity fullFragment, MessageSearchGroup group) {
        Intent intent = new Intent(fullFragment, SearchMultiResultActivity.class);
        intent.putExtra(EXT_MESSAGE_GROUP, group);
        fullFragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_search_result);

        initList();

    }

    private void initList() {
        ListView listView = (ListView) findViewById(R.id.listview);


        MessageSearchGroup msGroup = (MessageSearchGroup) getIntent().getSerializableExtra(EXT_MESSAGE_GROUP);
        // A null group, a null list and an empty list all close the screen before messages.get(0)
        // below is reached.
        if (msGroup == null || msGroup.getMsgs() == null || msGroup.getMsgs().size() == 0) {
            finish();
            return;
        }
        initTitle(msGroup);
        messages = msGroup.getMsgs();
        // Only the first message decides the adapter for the whole list. For example, if the first
        // message is type 61, every row uses the chat layout, even rows of other types.
        int type = messages.get(0).getMessage().getMsgType();

        // 10: 个人消息, 61: 群消息
        if (type == 10 || type == 61) {
            // Types 10 and 61 use the chat adapter, which picks a placeholder icon per type and
            // labels non-text content. Every other type uses the system adapter.
            chatAdapter = new SearchMultiChatAdapter(this, msGroup.getMsgs());
            listView.setAdapter(chatAdapter);
        } else {
            systemAdapter = new SearchMultiSystemAdapter(this, msGroup.getMsgs());
            listView.setAdapter(systemAdapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                    int position, long id) {
                // The position maps straight into messages, because no header rows are added to
                // this ListView.
                MessageVO msg = messages.get(position);
                clickMsg(msg, SearchMultiResultActivity.this);
            }
        });
    }

    /**
     * The title shows the group's matched content and the toolbar shows the session name. Tapping
     * the toolbar title or the left button closes the screen.
     */
    private void initTitle(MessageSearchGroup msGroup) {
        ((TextView) findViewById(R.id.title_tv)).setText(msGroup.getContent());
        ((TextView) findViewById(R.id.toolbar_title_tv))
                .setText(msGroup.getSessionName());

        findViewById(R.id.toolbar_title_tv).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        findViewById(R.id.toolbar_left_btn).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    /**
     * 点击搜索结果的消息
     *
     * @param msg 消息
     * @param activity
     */
    public static void clickMsg(MessageVO msg, Activity activity) {
        // A null message is ignored, but getMessage() must return non-null, because its type is
        // read next.
        if (msg == null) {
            return;
        }
        int type = msg.getMessage().getMsgType();
        // Type 61 opens the group chat, 82 the public-account screen and 10 the private chat.
        // Every other type, for example 2000, falls to the extension-message screen.
        switch (type) {
            // 群消息
            case 61:
                startGroupMessageActivity(activity, msg);
                break;

            // 公众号
            case 82:
                startPublicAccountMessageActivity(activity, msg);
                break;

            // 个人消息
            case 10:
                startPrivateMessageActivity(activity, msg);
                break;

            default:
                startExtendMessageActivity(activity, msg);
                break;
        }

    }

    /**
     * 扩展消息
     */
    private static void startExtendMessageActivity(Activity activity, MessageVO msg) {
        // Only the session id and name are passed, with the same trailing 0 that every launcher in
        // this class uses.
        ExternalMessageActivity.start(activity, msg.getMessage().getSessionId(),
                msg.getMessage().getSessionName(), 0);
    }

    /**
     * 公众号
     */
    private static void startPublicAccountMessageActivity(Activity activity,
            MessageVO msg) {
        PublicAccountMessageActivity.start(activity, msg.getMessage().getTarget(), msg
                .getMessage().getSessionName(), msg.getMessage().getSessionId(),
                0);
    }

    /**
     * 个人消息
     */
    private static void startPrivateMessageActivity(Activity activity, MessageVO msg) {

        // The chat partner is whoever is not the current user. If the current user is A and sent
        // the message to B, the chat opens with the target B. If B sent it, the chat opens with
        // the sender B.
        String senderId = msg.getMessage().getSenderId();
        MessageActivity.start(
                activity,
                PrefName.getCurrUserId().equals(senderId) ? msg.getMessage()
                        .getTarget() : senderId, msg
                        .getMessage().getSessionId(), msg.getMessage()
                        .getSessionName(), false,
                0);
    }

    /**
     * 群消息
     */
    private static void startGroupMessageActivity(Activity activity, MessageVO msg) {

        // Group chats pass the target as the id and true as the flag, where the private launcher
        // passes false.
        MessageActivity.start(activity, msg.getMessage().getTarget(), msg.getMessage()
                        .getSessionId(),
                msg.getMessage().getSessionName(), true,
                0);
    }
}
