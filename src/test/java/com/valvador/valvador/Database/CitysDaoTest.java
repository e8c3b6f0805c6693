/*
 * Copies the shipped raw city database into the cache directory and reads it through CitysDao into
 * a CityBean. The bean's province and city lists run in parallel: the city list at a province's
 * index holds that province's cities, with the provincial capital first.
 */
package com.valvador.valvador.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valvador.valvador.POJO.CityBean;
import com.valvador.valvador.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class CitysDaoTest {

    @Test
    public void fillsEachProvinceWithItsCitiesFromTheShippedFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File db = new File(context.getCacheDir(), "city.db");
        // REPLACE_EXISTING lets the copy overwrite a file left in the cache by an earlier run.
        Files.copy(context.getResources().openRawResource(R.raw.city), db.toPath(), StandardCopyOption.REPLACE_EXISTING);

        CityBean bean = new CityBean();
        new CitysDao(context, db.getPath()).getCity(bean);

        assertEquals(12, bean.getProvinceList().size());
        // One city list per province, so the two sizes must be equal.
        assertEquals(bean.getProvinceList().size(), bean.getCityList().size());
        int guangdong = bean.getProvinceList().indexOf("广东省");
        assertEquals("广州市", bean.getCityList().get(guangdong).get(0));
        assertTrue(bean.getCityList().get(guangdong).contains("深圳市"));
        // The capital's entry holds exactly one city.
        assertEquals(1, bean.getCityList().get(bean.getProvinceList().indexOf("北京市")).size());
    }
}
