/*
 * Drives LiveDownloadService through broadcasts under the vod action prefix. It checks both the
 * list the service broadcasts back as "notifyWTKlist" and recording v1's row in the VOD table.
 * setUp inserts that row before creating the service, and tearDown destroys the service before
 * closing the database. VodDownLoader reports every download step on the main looper, so idling
 * that looper is what advances a download.
 */
package com.solvito.tiku.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.gensee.download.VodDownLoadStatus;
import com.solvito.tiku.db.DatabaseUtil;
import com.solvito.tiku.live.vod.VodDownEntity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LiveDownloadServiceTest {

    /**
     * Prefix shared by the commands sent to the service and the list broadcast it sends back.
     */
    private static final String V = "com.solvito.jiazhao.tiku.live.vod.";
    private final Application app = RuntimeEnvironment.getApplication();
    private SQLiteDatabase db;
    private ServiceController<LiveDownloadService> controller;

    @Before
    public void setUp() {
        db = new DatabaseUtil(app).getWritableDatabase();
        // The row starts at status 3, which the shown VodDownLoadStatus names WAIT.
        db.execSQL("insert into " + DatabaseUtil.TABLE_VOD + "(vod_id,status) values('v1','3')");
        controller = Robolectric.buildService(LiveDownloadService.class).create();
    }

    @After
    public void tearDown() {
        controller.destroy();
        db.close();
    }

    /**
     * Reads one column of v1's row as a string. stringForQuery throws if the row is gone, which
     * would fail the test.
     */
    private String column(String column) {
        return DatabaseUtils.stringForQuery(db, "select " + column + " from " + DatabaseUtil.TABLE_VOD + " where vod_id='v1'", null);
    }

    /**
     * Clears earlier broadcasts so that only replies to this command are seen, and delivers the
     * command by idling the main looper. Returns the vodentity list from the last notifyWTKlist
     * broadcast, or null if none was sent.
     */
    private List<VodDownEntity> send(String action, Intent intent) {
        shadowOf(app).clearBroadcastIntents();
        app.sendBroadcast(intent.setAction(V + action));
        shadowOf(Looper.getMainLooper()).idle();
        List<VodDownEntity> list = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ((V + "notifyWTKlist").equals(sent.getAction())) {
                list = (List<VodDownEntity>) sent.getSerializableExtra("vodentity");
            }
        }
        return list;
    }

    @Test
    public void addedRecordingDownloadsAndItsRowFinishes() {
        send("add", new Intent().putExtra("vodId", "v1"));
        // Covers every step of the shown VodDownLoader: each step writes 1024 bytes after 100 ms
        // and adds 25 percent, so four steps (about 0.4 s) reach 100 and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // notifylist.service only asks the service to broadcast its current list.
        List<VodDownEntity> list = send("notifylist.service", new Intent());
        assertEquals("v1", list.get(0).getDownloadId);
        assertEquals(VodDownLoadStatus.FINISH.getStatus(), list.get(0).getnStatus);
        assertEquals(100, list.get(0).getnPercent);
        assertEquals(VodDownLoadStatus.FINISH.getStatus() + "", column("status"));
        // local_path must name the file that the download steps wrote.
        assertTrue(new File(column("local_path")).isFile());
    }

    @Test
    public void commandsBroadcastTheListAndCallbacksKeepOnlyKnownRows() {
        // begin and stop each reply with the list showing the new status, and stop is also written
        // to the row.
        assertEquals(VodDownLoadStatus.START.getStatus(), send("begin", new Intent().putExtra("vodId", "v1")).get(0).getnStatus);
        assertEquals(VodDownLoadStatus.STOP.getStatus(), send("stop", new Intent().putExtra("vodId", "v1")).get(0).getnStatus);
        assertEquals(VodDownLoadStatus.STOP.getStatus() + "", column("status"));
        // delete takes its ids as a string list under vodlist. The reply list is empty because v1
        // was removed.
        assertTrue(send("delete", new Intent().putExtra("vodlist", new ArrayList<>(Arrays.asList("v1")))).isEmpty());
        LiveDownloadService service = controller.get();
        shadowOf(app).clearBroadcastIntents();
        // Callbacks for v9, which has no row, leave v1 untouched: status stays STOP and local_path
        // still reads as empty. Exactly one broadcast is sent for the two calls.
        service.onDLStop("v9");
        service.onDLFinish("v9", "/x");
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        assertEquals(VodDownLoadStatus.STOP.getStatus() + "", column("status"));
        assertEquals("", column("local_path"));
        // For a known row, onDLPrepare writes status "100", which lies outside the 1 to 7 range of
        // VodDownLoadStatus.
        service.onDLPrepare("v1");
        assertEquals("100", column("status"));
    }
}
