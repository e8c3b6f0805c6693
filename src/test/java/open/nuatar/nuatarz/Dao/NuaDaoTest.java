package open.nuatar.nuatarz.Dao;

import static org.junit.Assert.assertEquals;


import com.valvador.valvador.POJO.CacheVideo;
import com.valvador.valvador.POJO.HomeMenuBean;
import com.valvador.valvador.POJO.Wenda.Wenda;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import open.nuatar.nuatarz.Dao.Condition.Condition;
import open.nuatar.nuatarz.Dao.Condition.OrderBy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NuaDaoTest {

    private static HomeMenuBean bean(String name, int isHomeShow, int openCount) {
        HomeMenuBean b = new HomeMenuBean();
        b.setName1(name);
        b.setDescription(name);
        b.setIsHomeShow(isHomeShow);
        b.setOpenCount(openCount);
        return b;
    }

    private static List<String> names(List<HomeMenuBean> beans) {
        List<String> names = new ArrayList<>();
        for (HomeMenuBean b : beans) {
            names.add(b.getName1());
        }
        return names;
    }

    @Test
    public void homeGridMenuIsStoredOrderedUpdatedAndDeleted() {
        NuaDao dao = new NuaDao(RuntimeEnvironment.getApplication());
        dao.create(HomeMenuBean.class);
        HomeMenuBean all = bean("全部课程", 1, 0);
        dao.insert(all);
        dao.insert(bean("问答", 1, 2));
        dao.insert(bean("在线练习", 0, 5));
        dao.insert(bean("更多", 1, -30));
        Condition home = Condition.Where().And("isHomeShow", " = ", 1).OrderBy("openCount", OrderBy.DESC);
        assertEquals(Arrays.asList("问答", "全部课程", "更多"), names(dao.select(HomeMenuBean.class, home)));

        all.setOpenCount(3);
        dao.update(all);
        List<HomeMenuBean> shown = dao.select(HomeMenuBean.class, home);
        assertEquals(Arrays.asList("全部课程", "问答", "更多"), names(shown));
        assertEquals(3, shown.get(0).getOpenCount());

        dao.delete(all);
        assertEquals(Arrays.asList("在线练习", "问答", "更多"),
                names(dao.select(HomeMenuBean.class, Condition.Where().OrderBy("openCount", OrderBy.DESC))));
    }

    @Test
    public void wendaRowsKeepTheirTextAndAreClearedByCondition() {
        NuaDao dao = new NuaDao(RuntimeEnvironment.getApplication());
        dao.create(Wenda.class);
        Wenda w = new Wenda();
        w.setAsk_id("7");
        w.setTitle("what's 1+1?");
        w.setIs_good("1");
        dao.insert(w);
        w.setAsk_id("8");
        w.setIs_good("0");
        dao.insert(w);

        List<Wenda> good = dao.select(Wenda.class, Condition.Where("is_good", "=", "1"));
        assertEquals(1, good.size());
        assertEquals("what's 1+1?", good.get(0).getTitle());

        dao.delete(Wenda.class, Condition.Where());
        assertEquals(0, dao.select(Wenda.class).size());
    }

    @Test
    public void cachedVideoSizesAreStored() {
        NuaDao dao = new NuaDao(RuntimeEnvironment.getApplication());
        dao.create(CacheVideo.class);
        CacheVideo v = new CacheVideo();
        v.setFile_size(262144);
        v.setDownload_size(1024);
        v.setDownloaded(1);
        dao.insert(v);

        CacheVideo stored = dao.select(CacheVideo.class).get(0);
        assertEquals(262144, stored.getFile_size());
        assertEquals(1024, stored.getDownload_size());
        assertEquals(1, stored.getDownloaded());
    }
}
