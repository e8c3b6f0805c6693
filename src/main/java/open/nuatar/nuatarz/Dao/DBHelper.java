/*
 * Keeps one SQLiteOpenHelper per application context and can seed its database file from a bundled
 * asset before that helper is used. The version is fixed at 1 and onCreate and onUpgrade do
 * nothing, so the helper never builds or migrates tables itself.
 */
package open.nuatar.nuatarz.Dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import open.nuatar.nuatarz.Tools.FileManager;
import open.nuatar.nuatarz.Tools.Md5;

/**
 * The NuaDao database "nuatarz"+Md5(package+"nuatarz")[0..10]+".sqlite"; tables come from NuaDao.create.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper instance;
    private Context context;

    private DBHelper(Context context) {
        super(context, getDBName(context), null, 1);
        this.context = context;
    }

    private static String getDBName(Context context) {
        // The name depends only on the package, so each app gets its own stable file name.
        return "nuatarz" + Md5.getMD5Str(context.getPackageName() + "nuatarz").substring(0, 10) + ".sqlite";
    }

    /**
     * One helper per Application.
     */
    public static synchronized DBHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A null instance or one made for another application context is replaced.
        if (instance == null || instance.context != app) {
            instance = new DBHelper(app);
        }
        return instance;
    }

    /**
     * Copies assets/fileName over the database file when delExist is true or no database exists yet.
     */
    public static DBHelper getInstanceFromAssets(String fileName, Context context, boolean delExist) {
        File db = context.getDatabasePath(getDBName(context));
        // The copy happens before getInstance, so the helper returned opens the copied file.
        if (delExist || !db.exists()) {
            try {
                FileManager.PrepareDir(db.getPath());
                InputStream in = context.getAssets().open(fileName);
                FileOutputStream out = new FileOutputStream(db);
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();
            } catch (Exception e) {
                // Any copy failure is only logged, and the helper is still returned.
                e.printStackTrace();
            }
        }
        return getInstance(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
