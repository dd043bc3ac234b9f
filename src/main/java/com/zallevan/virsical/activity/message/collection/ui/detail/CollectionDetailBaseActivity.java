package com.zallevan.virsical.activity.message.collection.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.MessageForwardActivity;
import com.zallevan.virsical.activity.message.collection.CollectionModel;
import com.zallevan.virsical.activity.message.collection.bean.CollectionVO;
import com.zallevan.virsical.activity.message.collection.ui.CollectionBaseActivity;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.mina.utils.MinaUtils;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.VAlertDialog;

/**
 * Shows one favourite (extra ext_collection_vo_to_show). Deleting returns the deleted favourite
 * under the same key; in pick mode (action_to_send_in_message) "send" returns it under
 * ext_select_collection_message, otherwise the favourite is forwarded.
 */
public abstract class CollectionDetailBaseActivity extends BaseActivityWithPattern {

    protected CollectionVO collectionVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        collectionVO = (CollectionVO) getIntent().getSerializableExtra(CollectionBaseActivity.EXT_COLLECTION_VO_TO_SHOW);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    protected void initBaseView(@StringRes int title) {
        setToolbarTitle(title);
        showToolbarRightImageBtn(R.drawable.icon_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertToDelete();
            }
        });
        final boolean toSend = "action_to_send_in_message".equals(getIntent().getAction());
        showToolbarRightBtn(toSend ? R.string.btn_send : R.string.message_forward, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toSend) {
                    setResult(RESULT_OK, new Intent().putExtra(CollectionBaseActivity.EXT_SELECT_COLLECTION_VO, collectionVO));
                    finish();
                } else {
                    MessageVO msgVO = collectionVO.createMsgVO();
                    msgVO.getMessage().setMsgType(10);
                    msgVO.getMessage().setMarkId(MinaUtils.generateUUID());
                    MessageForwardActivity.forwardMessage(CollectionDetailBaseActivity.this, msgVO);
                }
            }
        });
    }

    private void alertToDelete() {
        new VAlertDialog.Builder(this).setTitle(R.string.collection_delete_alert)
                .setPositiveButton(R.string.btn_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CollectionModel.getInstance().deleteCollection(collectionVO, new CollectionModel.OnDeleteListener() {
                            @Override
                            public void onSuccess(CollectionVO vo) {
                                setResult(RESULT_OK, new Intent().putExtra(CollectionBaseActivity.EXT_COLLECTION_VO_TO_SHOW, vo));
                                finish();
                            }

                            @Override
                            public void onFailed(String errorMessage) {
                                ToastUtils.sendErrorVToast(errorMessage);
                            }
                        });
                    }
                }).show();
    }
}
