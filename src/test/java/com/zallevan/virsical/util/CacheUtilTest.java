package com.zallevan.virsical.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zallevan.virsical.DownloadFile;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.personal.PersonalSettingActivity_;
import com.zallevan.virsical.mydownload.FileDownLoad;
import com.zallevan.virsical.mydownload.dao.DownLoadFileDataDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static com.zallevan.virsical.TestApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilTest {

    @Test
    public void clearingTheCacheShowsItsSizeThenDeletesTheFilesAndDownloadRecordsButKeepsPictures() throws Exception {
        Activity main = TestApp.login("bob", "bob123");
        File downloaded = new File(FileDownLoad.getDownloadDirPatch(), "old-report.pdf");
        downloaded.getParentFile().mkdirs();
        Files.write(downloaded.toPath(), new byte[3 * 1024 * 1024]);
        File picture = new File(FileUtil.getCacheFilePath(), CacheUtil.PICASSO_CACHE_DIR + "/avatar.png");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[1024]);
        DownloadFile record = new DownloadFile();
        record.setUrl("http://files/old-report.pdf");
        record.setFileName(downloaded.getName());
        record.setFilePath(downloaded.getParent());
        record.setStatus(FileDownLoad.STATUS_FINISH);
        DownLoadFileDataDao.INSTANCE.insertDownLoadInfo(record);

        Activity settings = TestApp.open(new Intent(main, PersonalSettingActivity_.class));
        TestApp.click(settings, R.id.clear_rl);
        Activity menu = TestApp.next(settings);
        TestApp.click(menu, R.id.clear_rl);
        Activity clear = TestApp.next(menu);
        TextView size = clear.findViewById(R.id.sizeTv);
        idleUntil(() -> clear.findViewById(R.id.clearBtn).isEnabled());
        assertTrue(size.getText().toString(), size.getText().toString().startsWith("3"));

        TestApp.click(clear, R.id.clearBtn);
        idleUntil(() -> clear.findViewById(R.id.finisBtn).isShown());
        assertFalse(downloaded.exists());
        assertTrue(picture.exists());
        assertEquals(FileDownLoad.STATUS_NOT_START, FileDownLoad.getFileDownloadStatus("http://files/old-report.pdf"));
    }
}
