package org.cocos2dx.javascript;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

/**
 * Umeng keeps the first application it is given for the whole JVM, so this class runs alone in
 * its own (Surefire forks a JVM per class).
 */
public class UmengEventTest extends AppTestBase {

    @Test
    public void umengEventIsStoredForUpload() throws Exception {
        launch();
        await("Umeng's store", () -> activity.getDatabasePath("ua.db").exists());
        AppActivity.setUmengEvent("level_up", "{\"level\":3}");
        controller.pause();
        await("the event in Umeng's store", () -> {
            try (SQLiteDatabase umeng = SQLiteDatabase.openDatabase(activity.getDatabasePath("ua.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
                return DatabaseUtils.longForQuery(umeng, "select count(*) from __et where __e = ?", new String[]{"level_up"}) == 1;
            }
        });
    }
}
