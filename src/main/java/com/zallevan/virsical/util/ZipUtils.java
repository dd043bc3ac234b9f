/*
 * Writes files and folders into a zip archive, and extracts archives in three ways: every entry,
 * only entries whose names contain a given string, or the entries of a password-protected archive
 * read through EncryptZipInput. Zipping walks each input recursively through zipFile, which adds
 * one entry per regular file. All three extract paths resolve each entry against the target folder
 * and reject any whose canonical path falls outside it before writing.
 */
package com.zallevan.virsical.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import nochump.util.zip.EncryptZipEntry;
import nochump.util.zip.EncryptZipInput;

/** 压缩解压zip文件 */
public class ZipUtils {

    /**
     * Size of both the copy buffers and the buffered stream wrappers: 1024 * 1024 = 1,048,576
     * bytes, allocated again for each file or entry copied.
     */
    private static final int BUFF_SIZE = 1024 * 1024; // 1M Byte

    /**
     * Password passed to EncryptZipInput by unzipContactsFile; no other method uses it.
     */
    private static final String CONTACTS_ZIP_PASSWORD = "ZIP_PASSWORD_PLACEHOLDER";

    /**
     * Each collection element becomes a top-level entry, and a folder's name becomes the prefix of
     * its contents. ZipOutputStream rejects a second entry with an equal name, so two inputs with
     * the same name make this throw.
     */
    public static void zipFiles(Collection<File> resFileList, File zipFile) throws IOException {
        ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), BUFF_SIZE));
        for (File resFile : resFileList) {
            zipFile(resFile, zipout, "");
        }
        zipout.close();
    }

    /**
     * Sets the comment before close because ZipOutputStream writes the archive comment into the
     * end record it produces when the stream is finished.
     */
    public static void zipFiles(Collection<File> resFileList, File zipFile, String comment) throws IOException {
        ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), BUFF_SIZE));
        for (File resFile : resFileList) {
            zipFile(resFile, zipout, "");
        }
        zipout.setComment(comment);
        zipout.close();
    }

    /**
     * Any exception inside the try block, including the IOException for an escaping entry, is
     * rethrown as a RuntimeException. Files that already exist at a target path are overwritten.
     */
    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        long startMillis = System.currentTimeMillis();
        if (!zipFile.exists()) {
            throw new RuntimeException(zipFile.getPath() + "所指文件不存在");
        }
        ZipFile zfile = null;
        try {
            zfile = new ZipFile(zipFile);

            Enumeration<?> zList = zfile.entries();
            while (zList.hasMoreElements()) {
                ZipEntry ze = (ZipEntry) zList.nextElement();
                System.out.println("解压" + ze.getName());
                // Canonical resolution collapses '..' segments. For folderPath /data/out, the
                // entry ../etc/x resolves to /data/etc/x, which does not start with /data/out/, so
                // extraction stops. The trailing separator also rejects a sibling folder such as
                // /data/out2.
                if (!new File(folderPath + "/" + ze.getName()).getCanonicalPath().startsWith(new File(folderPath).getCanonicalPath() + File.separator)) {
                    throw new IOException("Entry is outside of the target dir: " + ze.getName());
                }
                if (ze.isDirectory()) {
                    String dirstr = folderPath + "/" + ze.getName();
                    new File(dirstr).mkdirs();
                    continue;
                }
                File f = new File(folderPath + "/" + ze.getName());
                // Parents are created here too, because an archive need not list directory entries
                // before the files inside them.
                if (!f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                }
                f.createNewFile();

                InputStream is = zfile.getInputStream(ze);
                OutputStream os = new FileOutputStream(f);

                byte[] buf = new byte[BUFF_SIZE];
                int read = 0;
                while ((read = is.read(buf)) != -1) {
                    os.write(buf, 0, read);
                }
                os.close();
                is.close();
            }
            long endMillis = System.currentTimeMillis();
            System.out.println("解压完成，耗时：" + (endMillis - startMillis) + " ms");
        } catch (Exception e) {
            throw new RuntimeException("unzip error from ZipUtils", e);
        } finally {
            // Runs on success and on failure; a failed close is only printed, so it cannot replace
            // the exception already being thrown.
            if (zfile != null) {
                try {
                    zfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解压zip包中的某些文件
     *
     * @param zipFile    zip文件
     * @param folderPath 解压到本地路径
     * @param file       要解压的文件名
     * @return 解压出来的文件列表
     */
    public static ArrayList<File> upZipSelectedFile(File zipFile, String folderPath, String file) throws IOException {
        // Matching uses String.contains on the full entry name, so file "a.txt" also selects
        // "data.txt" and "x/a.txt". Matches are returned in enumeration order, and any existing
        // file at a target path is replaced.
        ArrayList<File> fileList = new ArrayList<>();
        File desDir = new File(folderPath);
        // mkdir creates only the last level; if that fails, the mkdirs call for each matched entry
        // still builds the full path.
        if (!desDir.exists()) {
            desDir.mkdir();
        }
        ZipFile zf = new ZipFile(zipFile);
        Enumeration<?> entries = zf.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = ((ZipEntry) entries.nextElement());
            if (entry.getName().contains(file)) {
                InputStream in = zf.getInputStream(entry);
                String desPath = folderPath + File.separator + entry.getName();
                File desFile = new File(desPath);
                // Same containment test as in upZipFile. Here it runs after the entry stream is
                // opened, but before anything is written.
                if (!desFile.getCanonicalPath().startsWith(desDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }
                if (!desFile.exists()) {
                    File fileParentDir = desFile.getParentFile();
                    if (!fileParentDir.exists()) {
                        fileParentDir.mkdirs();
                    }
                    desFile.createNewFile();
                }
                OutputStream out = new FileOutputStream(desFile);
                byte buffer[] = new byte[BUFF_SIZE];
                int realLength;
                while ((realLength = in.read(buffer)) > 0) {
                    out.write(buffer, 0, realLength);
                }
                in.close();
                out.close();
                fileList.add(desFile);
            }
        }
        return fileList;
    }

    public static ArrayList<String> getEntriesNames(File zip) throws IOException {
        ArrayList<String> entryNames = new ArrayList<>();
        Enumeration<?> entries = getEntriesEnumeration(zip);
        while (entries.hasMoreElements()) {
            ZipEntry entry = ((ZipEntry) entries.nextElement());
            entryNames.add(getEntryName(entry));
        }
        return entryNames;
    }

    /**
     * The ZipFile opened here is not closed by this method, so the returned enumeration stays
     * readable after the method returns.
     */
    public static Enumeration<?> getEntriesEnumeration(File zipFile) throws IOException {
        ZipFile zf = new ZipFile(zipFile);
        return zf.entries();
    }

    public static String getEntryComment(ZipEntry entry) throws UnsupportedEncodingException {
        return entry.getComment();
    }

    public static String getEntryName(ZipEntry entry) throws UnsupportedEncodingException {
        return entry.getName();
    }

    private static void zipFile(File resFile, ZipOutputStream zipout, String rootpath) throws IOException {
        // Builds the entry path relative to the top input. With rootpath "" and folder docs, the
        // path is "docs"; its child a.txt then gives docs + File.separator + a.txt, which contains
        // a backslash on Windows.
        rootpath = rootpath + (rootpath.trim().length() == 0 ? "" : File.separator) + resFile.getName();
        // Folders get no entry of their own, only their files, so an empty folder leaves nothing
        // in the archive.
        if (resFile.isDirectory()) {
            File[] fileList = resFile.listFiles();
            for (File file : fileList) {
                zipFile(file, zipout, rootpath);
            }
        } else {
            byte buffer[] = new byte[BUFF_SIZE];
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(resFile), BUFF_SIZE);
            zipout.putNextEntry(new ZipEntry(rootpath));
            int realLength;
            while ((realLength = in.read(buffer)) != -1) {
                zipout.write(buffer, 0, realLength);
            }
            in.close();
            // closeEntry ends this entry so the next putNextEntry can begin. The single
            // ZipOutputStream is shared by the whole recursion and closed only by zipFiles.
            zipout.flush();
            zipout.closeEntry();
        }
    }

    /***
     *  联系人备份文件解压
     * @param zipFile zip文件
     * @param filePath 解压到本地路径
     * @throws IOException
     */
    public static void unzipContactsFile(File zipFile, String filePath) throws IOException {
        Util.print("开始解压有密码的zip文件：" + zipFile.getPath());
        FileInputStream fis = new FileInputStream(zipFile);
        // Entries are pulled one at a time, and the loop ends when getNextEntry returns null.
        EncryptZipInput zis = new EncryptZipInput(fis, CONTACTS_ZIP_PASSWORD);
        EncryptZipEntry entry;
        int number = 0;
        while (null != (entry = zis.getNextEntry())) {
            // Each entry is held whole in memory before writing, so memory use grows with the
            // largest entry.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] cache = new byte[1024];
            int len;
            while ((len = zis.read(cache)) > 0) {
                baos.write(cache, 0, len);
            }

            byte[] buffer = baos.toByteArray();
            baos.close();
            // The escape check runs after the bytes are read but before FileUtil.byte2File is
            // handed the folder and the entry name.
            if (!new File(filePath, entry.getName()).getCanonicalPath().startsWith(new File(filePath).getCanonicalPath() + File.separator)) {
                throw new IOException("Entry is outside of the target dir: " + entry.getName());
            }
            FileUtil.byte2File(buffer, filePath, entry.getName());
            number++;
        }
        zis.close();
        fis.close();
        // An archive that yields no entries at all is reported as an IOException with no message.
        if (number == 0) {
            Util.print("未得到解压文件");
            throw new IOException();
        }
    }
}
