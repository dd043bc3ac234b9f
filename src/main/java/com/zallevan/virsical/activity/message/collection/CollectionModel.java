/*
 * Manages the user's message collection against the server and a local table. updateData sends a
 * list request, replaces the whole local table with the server's list on success, and reports it
 * through OnUpdateListener. It also returns whatever the table holds when the method returns.
 * addCollection and deleteCollection each send one GET request and report only through their
 * listeners, without touching the table. Conversions go DTO to CollectionItem to CollectionVO, and
 * the VO lists are sorted.
 */
package com.zallevan.virsical.activity.message.collection;

import android.support.annotation.NonNull;

import com.zallevan.virsical.CollectionItem;
import com.zallevan.virsical.CollectionItemDao;
import com.zallevan.virsical.activity.message.collection.bean.CollectionDto;
import com.zallevan.virsical.activity.message.collection.bean.CollectionVO;
import com.zallevan.virsical.activity.message.collection.bean.GetCollectionResult;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.database.DaoManager;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.AESUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CollectionModel {
    private static CollectionModel mCollectionModel;

    /**
     * Created on first use and then shared by all callers.
     */
    public static CollectionModel getInstance() {
        if (mCollectionModel == null) {
            mCollectionModel = new CollectionModel();
        }
        return mCollectionModel;
    }

    private CollectionItemDao getDao() {
        return DaoManager.getDaoSession().getCollectionItemDao();
    }

    /**
     * The return value is read from the local table right after the request is sent. The server's
     * list reaches the caller only through updateListener.onFinish.
     */
    public List<CollectionVO> updateData(final OnUpdateListener updateListener) {
        ObjectNetworkHelper helper = new ObjectNetworkHelper(new RequestListener<GetCollectionResult>() {
            @Override
            public void success(@NonNull GetCollectionResult object) {
                List<CollectionItem> list = dtos2Items(object.getResObjs());
                // The server list is treated as the full set: every local row is deleted before
                // the new rows are inserted in one transaction. A null getResObjs() becomes an
                // empty list, which clears the table.
                getDao().deleteAll();
                getDao().insertInTx(list);
                if (updateListener != null) {
                    updateListener.onFinish(items2Vos(list));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (updateListener != null) {
                    updateListener.onFailed(errorMessage);
                }
            }
        });
        helper.sendGETRequest(PrefName.getServerUrl() + "/vclient/msg/listCollection",
                null, this);

        return items2Vos(DaoManager.getDaoSession().getCollectionItemDao().loadAll());
    }

    public void addCollection(MessageVO messageVO, final OnInsertListener insertListener) {
        ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(new RequestListener<BaseResult>() {
            @Override
            public void success(@NonNull BaseResult object) {
                if (insertListener != null) {
                    insertListener.onSuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (insertListener != null) {
                    insertListener.onFailed(errorMessage);
                }
            }
        });
        // messageVO.getMessage() must be non-null.
        ContentType contentType = ContentType.getType(messageVO.getMessage().getContentType());
        String content = messageVO.getMessage().getContent();
        // Plain text is encrypted with AESUtil and retagged TEXT_CYBER_AES before it is sent.
        // Other content types are sent unchanged.
        if (contentType == ContentType.TEXT_PLAIN) {
            contentType = ContentType.TEXT_CYBER_AES;
            content = AESUtil.Encrypt(content);
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("contentType", contentType.toString()));
        params.add(new BasicNameValuePair("senderPic", messageVO.getMessage().getSenderPic()));
        params.add(new BasicNameValuePair("senderName", messageVO.getMessage().getSenderName()));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("source", messageVO.getMessage().getSource()));
        params.add(new BasicNameValuePair("extAttr0", messageVO.getMessage().getExtAttr0()));
        params.add(new BasicNameValuePair("extAttr1", messageVO.getMessage().getExtAttr1()));
        params.add(new BasicNameValuePair("extAttr2", messageVO.getMessage().getExtAttr2()));

        networkHelper.sendGETRequest(PrefName.getServerUrl() + "/vclient/msg/addCollection", params, this);
    }

    public void deleteCollection(final CollectionVO vo, final OnDeleteListener deleteListener) {
        ObjectNetworkHelper helper = new ObjectNetworkHelper(new RequestListener<BaseResult>() {
            @Override
            public void success(@NonNull BaseResult object) {
                if (deleteListener != null) {
                    // Hands back the same vo so the caller can remove it. The local table is not
                    // updated here, so the next updateData replaces it anyway.
                    deleteListener.onSuccess(vo);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (deleteListener != null) {
                    deleteListener.onFailed(errorMessage);
                }
            }
        });

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", "" + vo.getCollectionItem().getId()));
        helper.sendGETRequest(PrefName.getServerUrl() + "/vclient/msg/delCollection", params, this);
    }

    /**
     * Null input gives an empty list, and each DTO makes its own CollectionItem through create().
     */
    private static List<CollectionItem> dtos2Items(List<CollectionDto> dtos) {
        List<CollectionItem> items = new ArrayList<>();
        if (dtos != null) {
            for (CollectionDto dto : dtos) {
                items.add(dto.create());
            }
        }
        return items;
    }

    /**
     * Null input gives an empty list. The result is sorted by CollectionVO's natural order, so
     * both updateData paths return lists in the same order.
     */
    private static List<CollectionVO> items2Vos(List<CollectionItem> items) {
        List<CollectionVO> vos = new ArrayList<>();
        if (items != null) {
            for (CollectionItem item : items) {
                vos.add(new CollectionVO(item));
            }
        }
        Collections.sort(vos);
        return vos;
    }


    /**
     * onFinish receives the sorted VOs of the rows just stored, and onFailed receives the server's
     * error message.
     */
    public interface OnUpdateListener {
        void onFinish(List<CollectionVO> data);

        void onFailed(String errorMessage);
    }

    public interface OnDeleteListener {
        void onSuccess(CollectionVO vo);

        void onFailed(String errorMessage);
    }

    public interface OnInsertListener {
        void onSuccess();

        void onFailed(String errorMessage);
    }
}
