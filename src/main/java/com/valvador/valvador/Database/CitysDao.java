/*
 * Loads province and city names from the database file at dbPath into a CityBean. The file is
 * opened for the query and closed in finally, even after a failure or an early return.
 */
package com.valvador.valvador.Database;

import android.content.Context;
import android.database.Cursor;

import com.valvador.valvador.POJO.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the city file (res/raw/city): table city(id, province, name), one row per city, the rows
 * of a province together in id order.
 */
public class CitysDao extends ENERDBHelper {
    private String dbPath;

    public CitysDao(Context context, String dbPath) {
        super(context, null);
        this.dbPath = dbPath;
    }

    /**
     * Fills bean's province list and, at the same index, each province's city list.
     */
    public void getCity(CityBean bean) {
        Cursor cursor = null;
        try {
            open(dbPath);
            // If the file cannot be opened, the bean is left unchanged.
            if (!isOpen()) {
                return;
            }
            cursor = rawQuery("select province, name from city order by id", null);
            String last = null;
            List<String> cities = null;
            while (cursor.moveToNext()) {
                String province = cursor.getString(0);
                // A new group starts whenever the province changes, so rows (A,x), (A,y), (B,z)
                // give provinces [A,B] and cities [[x,y],[z]]. A province that appears again after
                // a different one gets a second entry.
                if (!province.equals(last)) {
                    last = province;
                    cities = new ArrayList<String>();
                    bean.getProvinceList().add(province);
                    bean.getCityList().add(cities);
                }
                cities.add(cursor.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            close();
        }
    }
}
