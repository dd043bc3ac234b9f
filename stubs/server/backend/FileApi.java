// Stand-in backend: the file store (base STO): resumable chunked upload keyed by the file's md5
// (getChunkedFile, saveChunkedFile); what was uploaded is then served under /files/ (Backend.putFile).
package backend;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Backend.reply;

public final class FileApi {

    private static final Pattern RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");

    private static FileApi current;

    private final Map<String, ByteArrayOutputStream> partial = new HashMap<>();
    private final Map<String, String> done = new HashMap<>();
    private final Map<String, String> fromTypes = new HashMap<>();
    private final Map<String, Long> received = new HashMap<>();

    /** The address a finished upload is served at, or null. */
    public static synchronized String uploaded(String md5) {
        return current.done.get(md5);
    }

    /** The bytes sent for an md5 over all its blocks, taken or not (a resumed upload sends only the rest). */
    public static synchronized long received(String md5) {
        return current.received.getOrDefault(md5, 0L);
    }

    /** What the uploader said the file is for (chat, groupNotice, headimg ...). */
    public static synchronized String fromType(String md5) {
        return current.fromTypes.get(md5);
    }

    void register(Backend backend) {
        current = this;
        backend.on("/storage/file/getChunkedFile", c -> {
            synchronized (FileApi.class) {
                String md5 = c.param("fileToken");
                ByteArrayOutputStream part = partial.get(md5);
                return reply("resObj", reply("fileUrl", done.get(md5), "fileLength", part == null ? 0 : part.size()));
            }
        });
        backend.on("/storage/file/saveChunkedFile", c -> {
            synchronized (FileApi.class) {
                String md5 = c.param("fileToken");
                Matcher range = RANGE.matcher(String.valueOf(c.range));
                ByteArrayOutputStream part = partial.computeIfAbsent(md5, k -> new ByteArrayOutputStream());
                received.merge(md5, (long) c.raw.length, Long::sum);
                if (md5 == null || md5.isEmpty() || !range.matches() || Long.parseLong(range.group(1)) != part.size()) {
                    return reply("success", false, "message", "The upload should go on from byte " + part.size());
                }
                part.write(c.raw, 0, c.raw.length);
                fromTypes.put(md5, c.param("fromType"));
                if (!range.group(2).equals(range.group(3))) {
                    return reply("success", true);
                }
                String name = c.param("fileName");
                String url = backend.putFile(name == null || name.isEmpty() ? md5 : name, partial.remove(md5).toByteArray());
                done.put(md5, url);
                return reply("success", true, "fileUrl", url);
            }
        });
    }
}
