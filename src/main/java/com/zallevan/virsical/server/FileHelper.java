/*
 * Downloads a URL with a Volley FileRequest and writes the returned bytes to a file path,
 * reporting the saved file or an error to an optional listener. The helper itself is both the
 * success and the error listener. The path is held in a field between downloadFile and onResponse.
 */
package com.zallevan.virsical.server;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zallevan.virsical.util.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class FileHelper implements Response.Listener<byte[]>,Response.ErrorListener {
	
    private FileRequestListener listener;
 
    /**
     * Overwritten by every downloadFile call; onResponse writes to whatever path is stored when
     * the response arrives.
     */
    private String storePath="";

    protected FileRequest downloadFile(String url,Map<String,String> map) {
        return new FileRequest(Request.Method.GET, url,FileHelper.this,FileHelper.this,map);
    }
 
    public void downloadFile(String url,String path,Map<String,String> map,Object tag) {
        storePath=path;
        RequestManager.INSTANCE.addRequest(downloadFile(url,map),tag);
    }

	@Override
	public void onErrorResponse(VolleyError volley) {
		if (listener != null) {
			// The error code is always empty here, and the VolleyError details are not passed on.
			listener.onError("", "文件下载失败");
		}
	}
 
    @Override
    public void onResponse(byte[] response) {
        if (response==null)
        	return;
        try {
        	// 文件，字符串，json等都可以以这个方法返回
            final ByteArrayInputStream result = new ByteArrayInputStream(response);
 
            File storeFile=new File(storePath);
 
            String pathStr=storeFile.getPath();
            String fileName=storeFile.getName();
            // Strips the file name to get the parent directory; for example, "/sdcard/app/a.pdf"
            // gives "/sdcard/app/". mkdir creates only that last directory, not any missing
            // ancestors.
            File paFile=new File(pathStr.substring(0, pathStr.length()-fileName.length()));
            if(!paFile.exists()){
            	paFile.mkdir();
            }
 
            // 先将芬在内存中，然后从内存中写入sd卡
            storeFile.createNewFile();
            
            storeFile.createNewFile();
 
            FileOutputStream outStream = null;
 
            outStream = new FileOutputStream(storeFile);
            try {
 
            byte[] buffer = new byte[1024];
 
            int length;
 
            // Copies from the in-memory array to the file in chunks of up to 1024 bytes.
            while ((length = result.read(buffer))!= -1) {
                outStream.write(buffer, 0, length);
            }
 
            result.close();
            outStream.flush();
            } finally {
                outStream.close();
            }
            
            if (listener != null) {
            	listener.success(storeFile);
            }
        } catch (IOException ioException) {
        	// I/O failures and any other exception both reach onError, with different messages,
        	// and success is not called.
        	ioException.printStackTrace();
            if (listener != null) {
            	listener.onError("", "文件下载失败");
            }
        } catch (Exception exception) {
        	Util.print(getClass(), "UNABLE TO DOWNLOAD FILE", Log.INFO);
        	exception.printStackTrace();
        	if (listener != null) {
            	listener.onError("", "UNABLE TO DOWNLOAD FILE");
            }
        }
    }
 
    public void setListener(FileRequestListener listener) {
        this.listener = listener;
    }
 
 
}
