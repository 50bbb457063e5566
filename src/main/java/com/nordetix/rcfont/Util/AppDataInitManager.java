/*
 * Copies two bundled text-sticker asset folders into the unzip directory and registers each one as
 * a local font row in the font database. initFont checks that storage is mounted and reads a
 * persisted version number under a lock. If work is needed, startInit raises the isIniting flag
 * and runs the copy and the database writes on a new thread. The version is saved only after both
 * finish, and the flag is then cleared.
 */
package com.nordetix.rcfont.Util;

import android.content.Context;

import com.nordetix.commenratedialoglib.SharedPreferencesLibUtil;
import com.nordetix.layoutlib.utils.FileUtil;
import com.nordetix.rcfont.Constants;
import com.nordetix.rcfont.bean.FontBean;
import com.nordetix.rcfont.db.FontDatabase;

import java.io.File;

public class AppDataInitManager {
    private static final String PREF_NAME_APP_INIT = "app_init";
    private static final String PREF_KEY_FONT_INITED = "font_inited_version";
    private static final int INIT_FONT_VERSION = 1;

    /**
     * Overwritten by every getInstance call; writeFontToDb hands this to the database, not the
     * context passed to initFont.
     */
    private static Context mContext;
    private static final AppDataInitManager mInstance = new AppDataInitManager();
    private boolean isIniting = false;

    private AppDataInitManager() {

    }

    public static final AppDataInitManager getInstance(Context context) {
        mContext = context;
        return mInstance;
    }

    public synchronized void initFont(Context context) {
        if (FileUtil.isExternalStorageMounted()) {
            if (isNeedInit(context)) {
                startInit(context.getApplicationContext());
            }
        }
    }

    private synchronized void setInitState(boolean state) {
        this.isIniting = state;
    }

    private void startInit(final Context context) {
        // Raised while initFont still holds the lock, so a second initFont call made while the
        // thread runs sees it and starts no second copy.
        setInitState(true);
        Thread thread = new Thread() {
            @Override
            public void run() {
                initLocalFont(context);
                // Saved only after the copying and database writes return, so if the process dies
                // mid-way the stored value stays at 0 and the next initFont repeats the work.
                setFontInited(context);
                setInitState(false);
            }
        };
        thread.start();
    }

    private boolean isNeedInit(Context context) {
        // The stored value defaults to 0 when it was never written and becomes 1 after
        // setFontInited, so the work runs again only if the preference is cleared.
        return isDataInited(context) < 1 && !isIniting;
    }

    private int isDataInited(Context context) {
        return SharedPreferencesLibUtil.getInt(context, PREF_NAME_APP_INIT, PREF_KEY_FONT_INITED, 0);
    }

    private void setFontInited(Context context) {
        SharedPreferencesLibUtil.setInt(context, PREF_NAME_APP_INIT, PREF_KEY_FONT_INITED, INIT_FONT_VERSION);
    }

    private void initLocalFont(Context context) {
        CommUtil.copyAssets(context, "text_sticker_01", Constants.TEXT_UNZIP_DIR + "/text_sticker_01/");
        CommUtil.copyAssets(context, "text_sticker_02", Constants.TEXT_UNZIP_DIR + "/text_sticker_02/");

        // The two built-in entries get fixed negative ids, -1 and -2; orgName only builds the
        // config path, for example TEXT_UNZIP_DIR/text_sticker_01/font_info.config.
        writeFontToDb(-1, "bestwishes", "text_sticker_01");
        writeFontToDb(-2, "loveyou", "text_sticker_02");
    }

    private void writeFontToDb(int id, String unzipPath, String orgName) {
        FontBean fontBean = new FontBean();
        fontBean.setId(id);
        fontBean.setUnZipName(unzipPath);
        fontBean.setLocal(true);
        fontBean.setConfigPath(Constants.TEXT_UNZIP_DIR + File.separator + orgName + File.separator + "font_info.config");
        FontDatabase.getInstance(mContext).updateFont(fontBean);
    }

}
