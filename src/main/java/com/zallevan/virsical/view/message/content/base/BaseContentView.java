/*
 * Gives message content views their long-press option menus. Each popup method builds a
 * VSelectDialog from string-resource labels, and its listener maps the tapped row index back to an
 * action on the MessageVO captured when the menu was built. The variants differ only in which rows
 * they list. WithRevoke adds a revoke row, History drops delete and revoke, and Secret offers
 * little beyond delete. Image, video and text menus put their own rows first, and the voice option
 * menus start with a playback-mode toggle. Message actions go to deleteMsg, addCollect,
 * forwardMsg, revokeMsg, saveImage and saveVideo. Copying, opening text, speaker switching and
 * voice-to-text forward or collect are handled here.
 */
package com.zallevan.virsical.view.message.content.base;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.util.AttributeSet;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.TextContentActivity;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.VSelectDialog;
import com.zallevan.virsical.view.VoiceViewMaker;

/**
 * 消息主体
 *
 */

public abstract class BaseContentView extends BaseView {

    /**
     * Each constructor forwards unchanged to the BaseView constructor of the same shape, and this
     * class declares no fields of its own, so there is nothing further to initialise.
     */
    public BaseContentView(Context context) {
        super(context);
    }

    public BaseContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @CallSuper
    protected void convertVoice2Text(MessageVO vo) {
    }

    protected void cancelConvertVoice2Text(MessageVO vo) {
    }

    /**
     * 弹出选项
     *
     * @param msgvo messagevo
     */
    protected void popupOptionDialog(final MessageVO msgvo) {
        // Builds the basic three-row menu, and the array order is the contract. The listener
        // receives the tapped row's zero-based index as which, so row 0 deletes, 1 collects and 2
        // forwards. Inserting or reordering a label without shifting the case numbers would run
        // the wrong action under the visible label.
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(
                getContext());
        builder.setItems(new String[]{
                        getContext().getString(R.string.message_session_del_text),
                        getContext().getString(R.string.message_send_opt_collect),
                        getContext().getString(R.string.message_forward)},
                null, new VSelectDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // An index with no matching case does nothing. msgvo is the final
                        // parameter captured by the anonymous listener, so the action applies to
                        // the message the menu was opened for, whatever the view shows by the time
                        // of the tap.
                        switch (which) {
                            case 0: // 删除
                                deleteMsg(msgvo);
                                break;
                            case 1: // 收藏
                                addCollect(msgvo);
                                break;
                            case 2: // 转发
                                forwardMsg(msgvo);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * 弹出语音选项
     *
     * @param msgvo    messagevo
     * @param isExpand 是否展开
     */
    protected void popupWavOptionDialog(final MessageVO msgvo,
                                        final boolean isExpand) {
        // Five-row voice menu. The first label is chosen from VoiceViewMaker.isPlaySpeaker() when
        // the menu is built and names the mode to switch to: with speaker playback it offers the
        // headphone label, otherwise the speaker label. The last label depends on isExpand in the
        // same way, giving the cancel text when it is true and the convert text when it is false.
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(
                getContext());
        builder.setItems(new String[]{
                        getContext().getString(VoiceViewMaker.isPlaySpeaker() ? R.string.play_wav_headphone : R.string.play_wav_speaker),
                        getContext().getString(R.string.message_session_del_text),
                        getContext().getString(R.string.message_send_opt_collect),
                        getContext().getString(R.string.message_forward),
                        getContext().getString(isExpand ? R.string.message_cance_wav_to_text : R.string.message_convert_wav_to_text)},
                null, new VSelectDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        switch (which) {
                            // Row 0 changes the global playback mode through switchWavMode and
                            // never reads msgvo.
                            case 0: // 语音模式
                                switchWavMode();
                                break;
                            case 1: // 删除
                                deleteMsg(msgvo);
                                break;
                            case 2: // 收藏
                                addCollect(msgvo);
                                break;
                            case 3: // 转发
                                forwardMsg(msgvo);
                                break;
                            case 4: // 语音转换
                                // isExpand is the value captured when the menu was built, not
                                // re-read at tap time, so the action always matches the label the
                                // user saw: true calls cancelConvertVoice2Text and false calls
                                // convertVoice2Text.
                                if (isExpand)
                                    cancelConvertVoice2Text(msgvo);
                                else
                                    convertVoice2Text(msgvo);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * 弹出选项(带撤回按钮)
     *
     * @param msgvo messagevo
     */
    protected void popupOptionDialogWithRevoke(final MessageVO msgvo) {
        // Same three rows as popupOptionDialog with revoke appended as row 3. Keeping revoke last
        // leaves delete, collect and forward at 0–2, the same indices as the plain menu.
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(
                getContext());
        builder.setItems(new String[]{
                        getContext().getString(R.string.message_session_del_text),
                        getContext().getString(R.string.message_send_opt_collect),
                        getContext().getString(R.string.message_forward),
                        getContext().getString(R.string.message_revoke)},
                null, new VSelectDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        switch (which) {
                            case 0: // 删除
                                deleteMsg(msgvo);
                                break;
                            case 1: // 收藏
                                addCollect(msgvo);
                                break;
                            case 2: // 转发
                                forwardMsg(msgvo);
                                break;
                            case 3: // 撤回
                                // No eligibility check happens here; the only gate on revoking is
                                // which popup variant the caller chooses to open.
                                revokeMsg(msgvo);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * 弹出语音选项(带撤回按钮)
     *
     * @param msgvo    messagevo
     * @param isExpand 是否展开
     */
    protected void popupWavOptionDialogWithRevoke(final MessageVO msgvo, final boolean isExpand) {
        // Six-row voice menu: toggle, delete, collect, forward, revoke, conversion. Because revoke
        // sits before the conversion row, conversion moves from index 4 in popupWavOptionDialog to
        // 5 here. For example, tapping the sixth row gives which = 5 and runs the isExpand branch.
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(getContext());
        builder.setItems(new String[]{
                        getContext().getString(VoiceViewMaker.isPlaySpeaker() ? R.string.play_wav_headphone : R.string.play_wav_speaker),
                        getContext().getString(R.string.message_session_del_text),
                        getContext().getString(R.string.message_send_opt_collect),
                        getContext().getString(R.string.message_forward),
                        getContext().getString(R.string.message_revoke),
                        getContext().getString(isExpand ? R.string.message_cance_wav_to_text : R.string.message_convert_wav_to_text)},
                null, new VSelectDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        switch (which) {
                            case 0: // 语音模式
                                switchWavMode();
                                break;
                            case 1: // 删除
                                deleteMsg(msgvo);
                                break;
                            case 2: // 收藏
                                addCollect(msgvo);
                                break;
                            case 3: // 转发
                                forwardMsg(msgvo);
                                break;
                            case 4: // 撤回
                                revokeMsg(msgvo);
                                break;
                            case 5: // 语音转换
                                // Same captured-isExpand rule as the five-row menu; only the case
                                // number differs.
                                if (isExpand)
                                    cancelConvertVoice2Text(msgvo);
                                else
                                    convertVoice2Text(msgvo);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * History voice menu: toggle, collect, forward, with no delete, revoke or conversion rows. Its
     * indices differ from the live menu (collect is 1 here, 2 there), so cases cannot be copied
     * between the two unchanged.
     */
    protected void popupWavOptionDialogHistory(final MessageVO msgvo) {
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(
                getContext());
        builder.setItems(new String[]{
                        getContext().getString(VoiceViewMaker.isPlaySpeaker() ? R.string.play_wav_headphone : R.string.play_wav_speaker),
                        getContext().getString(R.string.message_send_opt_collect),
                        getContext().getString(R.string.message_forward)},
                null, new VSelectDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        switch (which) {
                            case 0: // 语音模式
                                switchWavMode();
                                break;
                            case 1: // 收藏
                                addCollect(msgvo);
                                break;
                            case 2: // 转发
                                forwardMsg(msgvo);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * History menu for generic content, offering only collect at index 0 and forward at index 1.
     */
    protected void popupOptionDialogHistory(final MessageVO msgvo) {
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(
                getContext());
        builder.setItems(new String[]{
                        getContext().getString(R.string.message_send_opt_collect),
                        getContext().getString(R.string.message_forward)},
                null, new VSelectDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        switch (which) {
                            case 0: // 收藏
                                addCollect(msgvo);
                                break;
                            case 1: // 转发
                                forwardMsg(msgvo);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * 弹出选项
     *
     * @param msgvo messagevo
     */
    protected void popupImgOptionDialog(final MessageVO msgvo) {
        // Image menu. A save row is placed first, pushing delete, collect and forward to indices
        // 1–3.
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(
                getContext());
        builder.setItems(new String[]{
                        getContext().getString(R.string.message_session_save_pic),
                        getContext().getString(R.string.message_session_del_text),
                        getContext().getString(R.string.message_send_opt_collect),
                        getContext().getString(R.string.message_forward)},
                null, new VSelectDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        switch (which) {
                            case 0: // 保存图片
                                // saveImage is given only the URL from msgvo.getPicUrl(), whereas
                                // the video menus pass the whole message to saveVideo.
                                saveImage(msgvo.getPicUrl());
                                break;
                            case 1: // 删除
                                deleteMsg(msgvo);
                                break;
                            case 2: // 收藏
                                addCollect(msgvo);
                                break;
                            case 3: // 转发
                                forwardMsg(msgvo);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * 弹出选项(带撤回按钮)
     *
     * @param msgvo messagevo
     */
    protected void popupImgOptionDialogWithRevoke(final MessageVO msgvo) {
        // Image menu with revoke appended as row 4 after the same four rows as
        // popupImgOptionDialog.
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(
                getContext());
        builder.setItems(new String[]{
                        getContext().getString(R.string.message_session_save_pic),
                        getContext().getString(R.string.message_session_del_text),
                        getContext().getString(R.string.message_send_opt_collect),
                        getContext().getString(R.string.message_forward),
                        getContext().getString(R.string.message_revoke)},
                null, new VSelectDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        switch (which) {
                            case 0: // 保存图片
                                saveImage(msgvo.getPicUrl());
                                break;
                            case 1: // 删除
                                deleteMsg(msgvo);
                                break;
                            case 2: // 收藏
                                addCollect(msgvo);
                                break;
                            case 3: // 转发
                                forwardMsg(msgvo);
                                break;
                            case 4: // 撤回
                                revokeMsg(msgvo);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * History image menu: save, collect, forward at indices 0–2; delete and revoke are absent.
     */
    protected void popupImgOptionDialogHistory(final MessageVO msgvo) {
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(
                getContext());
        builder.setItems(new String[]{
                        getContext().getString(R.string.message_session_save_pic),
                        getContext().getString(R.string.message_send_opt_collect),
                        getContext().getString(R.string.message_forward)},
                null, new VSelectDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        switch (which) {
                            case 0: // 保存图片
                                saveImage(msgvo.getPicUrl());
                                break;
                            case 1: // 收藏
                                addCollect(msgvo);
                                break;
                            case 2: // 转发
                                forwardMsg(msgvo);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * 弹出视频选项
     *
     * @param msgvo messagevo
     */
    protected void popupVideoOptionDialog(final MessageVO msgvo) {
        // Video menu laid out like the image one, save, delete, collect, forward, but its save row
        // passes msgvo itself to saveVideo.
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(
                getContext());
        builder.setItems(new String[]{
                        getContext().getString(R.string.message_session_save_video),
                        getContext().getString(R.string.message_session_del_text),
                        getContext().getString(R.string.message_send_opt_collect),
                        getContext().getString(R.string.message_forward)},
                null, new VSelectDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        switch (which) {
                            case 0: // 保存视频
                                saveVideo(msgvo);
                                break;
                            case 1: // 删除
                                deleteMsg(msgvo);
                                break;
                            case 2: // 收藏
                                addCollect(msgvo);
                                break;
                            case 3: // 转发
                                forwardMsg(msgvo);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * 弹出视频选项(带撤回按钮)
     *
     * @param msgvo messagevo
     */
    protected void popupVideoOptionDialogWithRevoke(final MessageVO msgvo) {
        // Video menu with revoke appended as index 4, leaving the first four rows aligned with
        // popupVideoOptionDialog.
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(
                getContext());
        builder.setItems(new String[]{
                        getContext().getString(R.string.message_session_save_video),
                        getContext().getString(R.string.message_session_del_text),
                        getContext().getString(R.string.message_send_opt_collect),
                        getContext().getString(R.string.message_forward),
                        getContext().getString(R.string.message_revoke)},
                null, new VSelectDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        switch (which) {
                            case 0: // 保存视频
                                saveVideo(msgvo);
                                break;
                            case 1: // 删除
                                deleteMsg(msgvo);
                                break;
                            case 2: // 收藏
                                addCollect(msgvo);
                                break;
                            case 3: // 转发
                                forwardMsg(msgvo);
                                break;
                            case 4: // 撤回
                                revokeMsg(msgvo);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * History video menu: save, collect, forward at indices 0–2.
     */
    protected void popupVideoOptionDialogHistory(final MessageVO msgvo) {
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(
                getContext());
        builder.setItems(new String[]{
                        getContext().getString(R.string.message_session_save_video),
                        getContext().getString(R.string.message_send_opt_collect),
                        getContext().getString(R.string.message_forward)},
                null, new VSelectDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        switch (which) {
                            case 0: // 保存视频
                                saveVideo(msgvo);
                                break;
                            case 1: // 收藏
                                addCollect(msgvo);
                                break;
                            case 2: // 转发
                                forwardMsg(msgvo);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * 弹出选项
     *
     * @param msgvo messagevo
     */
    protected void popupTextOptionDialog(final MessageVO msgvo) {
        // Text menu with five rows: copy, open in TextContentActivity, delete, collect, forward.
        // Copy and open both read msgvo.getMessage().getContent() when the row is tapped, not when
        // the menu is built.
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(
                getContext());
        builder.setItems(new String[]{
                        getContext().getString(R.string.message_session_copy_text),
                        getContext().getString(R.string.message_session_zoom_text),
                        getContext().getString(R.string.message_session_del_text),
                        getContext().getString(R.string.message_send_opt_collect),
                        getContext().getString(R.string.message_forward)},
                null, new VSelectDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        switch (which) {
                            case 0: // 复制文本
                                // The clipboard service is looked up from the view's context on
                                // each tap. setText replaces whatever the clipboard held with the
                                // message content.
                                ClipboardManager clipboard = (ClipboardManager) getContext()
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                // msgvo.getMessage() has to be non-null here, otherwise this tap
                                // throws a NullPointerException.
                                clipboard.setText(msgvo.getMessage().getContent());
                                break;
                            case 1: // 查看文本，内容作为 action 传递
                                intent.setAction(msgvo.getMessage().getContent());
                                // The content travels only as the intent action, so the receiving
                                // activity must read it back from getAction(). No
                                // FLAG_ACTIVITY_NEW_TASK is set, so the view's context has to be
                                // an Activity for startActivity to succeed.
                                intent.setClass(getContext(), TextContentActivity.class);
                                getContext().startActivity(intent);
                                break;
                            case 2: // 删除
                                deleteMsg(msgvo);
                                break;
                            case 3: // 收藏
                                addCollect(msgvo);
                                break;
                            case 4: // 转发
                                forwardMsg(msgvo);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * 弹出选项(带撤回按钮)
     *
     * @param msgvo messagevo
     */
    protected void popupTextOptionDialogWithRevoke(final MessageVO msgvo) {
        // Text menu with revoke added as row 5 after the five rows of popupTextOptionDialog, so
        // the first five cases match that method one for one.
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(
                getContext());
        builder.setItems(new String[]{
                        getContext().getString(R.string.message_session_copy_text),
                        getContext().getString(R.string.message_session_zoom_text),
                        getContext().getString(R.string.message_session_del_text),
                        getContext().getString(R.string.message_send_opt_collect),
                        getContext().getString(R.string.message_forward),
                        getContext().getString(R.string.message_revoke)},
                null, new VSelectDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        switch (which) {
                            case 0: // 复制文本
                                ClipboardManager clipboard = (ClipboardManager) getContext()
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(msgvo.getMessage().getContent());
                                break;
                            case 1: // 查看文本，内容作为 action 传递
                                intent.setAction(msgvo.getMessage().getContent());
                                intent.setClass(getContext(), TextContentActivity.class);
                                getContext().startActivity(intent);
                                break;
                            case 2: // 删除
                                deleteMsg(msgvo);
                                break;
                            case 3: // 收藏
                                addCollect(msgvo);
                                break;
                            case 4: // 转发
                                forwardMsg(msgvo);
                                break;
                            case 5: // 撤回
                                revokeMsg(msgvo);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * History text menu: copy, open, collect, forward. With delete removed, collect and forward
     * shift to indices 2 and 3, one lower than in the live text menu.
     */
    protected void popupTextOptionDialogHistory(final MessageVO msgvo) {
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(
                getContext());
        builder.setItems(new String[]{
                        getContext().getString(R.string.message_session_copy_text),
                        getContext().getString(R.string.message_session_zoom_text),
                        getContext().getString(R.string.message_send_opt_collect),
                        getContext().getString(R.string.message_forward)},
                null, new VSelectDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        switch (which) {
                            case 0: // 复制文本
                                ClipboardManager clipboard = (ClipboardManager) getContext()
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(msgvo.getMessage().getContent());
                                break;
                            case 1: // 查看文本，内容作为 action 传递
                                intent.setAction(msgvo.getMessage().getContent());
                                intent.setClass(getContext(), TextContentActivity.class);
                                getContext().startActivity(intent);
                                break;
                            case 2: // 收藏
                                addCollect(msgvo);
                                break;
                            case 3: // 转发
                                forwardMsg(msgvo);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * Secret-message menu with delete as its only row, so only which = 0 triggers anything.
     */
    protected void popupSecretOptionDialog(final MessageVO msgvo) {
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(getContext());
        builder.setItems(new String[]{getContext().getString(R.string.message_session_del_text)}, null, new VSelectDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                switch (i) {
                    case 0:
                        deleteMsg(msgvo);
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Secret menu with two rows: delete at 0 and revoke at 1. The cases carry no labels, so keep
     * them in step with the array order by hand.
     */
    protected void popupSecretOptionDialogWithRevoke(final MessageVO msgvo) {
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(getContext());
        builder.setItems(new String[]{getContext().getString(R.string.message_session_del_text), getContext().getString(R.string.message_revoke)}, null, new VSelectDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        deleteMsg(msgvo);
                        break;
                    case 1:
                        revokeMsg(msgvo);
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Secret voice menu: playback toggle at 0 and delete at 1. There is no collect, forward or
     * conversion row.
     */
    protected void popupWavSecretOptionDialog(final MessageVO msgvo) {
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(getContext());
        builder.setItems(new String[]{
                        getContext().getString(VoiceViewMaker.isPlaySpeaker() ? R.string.play_wav_headphone : R.string.play_wav_speaker),
                        getContext().getString(R.string.message_session_del_text)},
                null, new VSelectDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        switch (i) {
                            case 0: // 语音模式
                                switchWavMode();
                                break;
                            case 1:
                                deleteMsg(msgvo);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * Secret voice menu with revoke as a third row at index 2. The toggle label is chosen the same
     * way as in the other voice menus.
     */
    protected void popupWavSecretOptionDialogWithRevoke(final MessageVO msgvo) {
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(getContext());
        builder.setItems(new String[]{
                        getContext().getString(VoiceViewMaker.isPlaySpeaker() ? R.string.play_wav_headphone : R.string.play_wav_speaker),
                        getContext().getString(R.string.message_session_del_text),
                        getContext().getString(R.string.message_revoke)},
                null, new VSelectDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                switchWavMode();
                                break;
                            case 1:
                                deleteMsg(msgvo);
                                break;
                            case 2:
                                revokeMsg(msgvo);
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * Menu for a string the caller passes as text alongside the voice message msgvo. The rows run
     * copy, forward, collect, which puts forward before collect, unlike the other menus, so case 1
     * forwards and case 2 collects.
     */
    protected void popupWavTextDialog(final String text, final MessageVO msgvo) {
        final VSelectDialog.Builder builder = new VSelectDialog.Builder(getContext());
        builder.setItems(new String[]{getContext().getString(R.string.message_session_copy_text),
                        getContext().getString(R.string.message_forward),
                        getContext().getString(R.string.message_send_opt_collect)},
                null, new VSelectDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        switch (i) {
                            case 0:
                                // Copies the text parameter, not msgvo's content.
                                copyText(text);
                                break;
                            case 1:
                                // Forward and collect each call buildWavMsg2Text separately, so
                                // each receives its own plain-text message carrying text rather
                                // than the voice message msgvo.
                                forwardMsg(buildWavMsg2Text(text, msgvo));
                                break;
                            case 2:
                                addCollect(buildWavMsg2Text(text, msgvo));
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * Returns msg.clone() retyped as ContentType.TEXT_PLAIN with its inner message content set to
     * text, so downstream forward and collect handle it as an ordinary text message.
     */
    private MessageVO buildWavMsg2Text(String text, MessageVO msg) {
        MessageVO clone = msg.clone();
        clone.setContentType(ContentType.TEXT_PLAIN);
        clone.getMessage().setContent(text);
        return clone;
    }

    /**
     * Same clipboard write as the text menus, but for any string the caller supplies.
     */
    private void copyText(String text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }

    /**
     * Switches the mode first, then reads isPlaySpeaker() again to choose the toast, so the toast
     * reflects the state after the switch: true shows the speaker success text, false the
     * headphone one.
     */
    private void switchWavMode() {
        VoiceViewMaker.switchSpeakType();
        ToastUtils.sendSuccessVToast(VoiceViewMaker.isPlaySpeaker() ?
                R.string.play_wav_speaker_set_success : R.string.play_wav_headphone_set_success);
    }
}
