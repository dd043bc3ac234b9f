package com.zallevan.virsical.server;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HurlStack that streams multipart/form-data bodies (form fields plus files) for requests that
 * implement {@link MultiPart}; every other request goes through the plain HurlStack.
 */
public class MultiPartStack extends HurlStack {
    private static final String BOUNDARY = "----VirsicalFormBoundary7MA4YWxkTrZu0gW";
    private static final String LINE_END = "\r\n";

    public interface MultiPart {
        Map<String, String> getStringParts();

        /** Part name to the files sent under it. */
        Map<String, List<File>> getFileParts();
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        if (!(request instanceof MultiPart)) {
            return super.performRequest(request, additionalHeaders);
        }
        MultiPart multiPart = (MultiPart) request;
        HttpURLConnection connection = createConnection(new URL(request.getUrl()));
        connection.setConnectTimeout(request.getTimeoutMs());
        connection.setReadTimeout(request.getTimeoutMs());
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setChunkedStreamingMode(64 * 1024);
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

        OutputStream out = connection.getOutputStream();
        try {
            if (multiPart.getStringParts() != null) {
                for (Map.Entry<String, String> part : multiPart.getStringParts().entrySet()) {
                    if (part.getValue() == null) {
                        continue;
                    }
                    write(out, "--" + BOUNDARY + LINE_END
                            + "Content-Disposition: form-data; name=\"" + part.getKey() + "\"" + LINE_END
                            + "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
                            + part.getValue() + LINE_END);
                }
            }
            if (multiPart.getFileParts() != null) {
                for (Map.Entry<String, List<File>> part : multiPart.getFileParts().entrySet()) {
                    if (part.getValue() == null) {
                        continue;
                    }
                    for (File file : part.getValue()) {
                        writeFile(out, part.getKey(), file);
                    }
                }
            }
            write(out, "--" + BOUNDARY + "--" + LINE_END);
            out.flush();
        } finally {
            out.close();
        }
        return toHttpResponse(connection);
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    private static void writeFile(OutputStream out, String name, File file) throws IOException {
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        write(out, "--" + BOUNDARY + LINE_END
                + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                + "Content-Type: " + (mime == null ? "application/octet-stream" : mime) + LINE_END + LINE_END);
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        write(out, LINE_END);
    }

    private static HttpResponse toHttpResponse(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        if (code == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
                new ProtocolVersion("HTTP", 1, 1), code, connection.getResponseMessage()));
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream in;
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            in = connection.getErrorStream();
        }
        entity.setContent(in);
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        response.setEntity(entity);
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
            }
        }
        return response;
    }
}
