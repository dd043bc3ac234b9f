/*
 * Reports document and category clicks to the document server as fire-and-forget JSON PUT
 * requests. clickCategory and clickDoc each build a DocClickData with one id as a string, an empty
 * string in the other id slot, and the current token, then pass it to putClickData.
 */
package com.zallevan.virsical.idoc.util;

import android.support.annotation.NonNull;

import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.idoc.model.DocClickData;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;

public class DocClickStatistics {

  /**
   * 添加单位点击
   * @param categoryId
   */
  public static void clickCategory(int categoryId) {
    putClickData(new DocClickData("", categoryId + "", PrefName.getToken()));
  }

  public static void clickDoc(int docId) {
    putClickData(new DocClickData(docId + "", "", PrefName.getToken()));
  }

  public static void putClickData(DocClickData clickData) {
    ObjectNetworkHelper objectNetworkHelper =
        new ObjectNetworkHelper(new RequestListener<BaseResult>() {
          @Override
          public void success(@NonNull BaseResult resultGeneric) {
            //do nothing
          }

          @Override
          public void onError(String code, String errorMsg) {
            //do nothing
          }
        });
    // The URL joins the DOC server base with the click path; the listener ignores both outcomes,
    // so failures are dropped.
    objectNetworkHelper.sendPutJsonRequest(
        ServerUrlType.DOC.getUrl() + "/rest/documentService/click", clickData, clickData);
  }
}
