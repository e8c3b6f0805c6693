/*
 * Exercises NuaDao against the database Robolectric provides. A table is created from an annotated
 * class, then rows are inserted, selected through Condition filters and ordering, updated and
 * deleted as single objects, lists and arrays. Each test builds a new NuaDao on the application
 * context and calls create before any other call. Mark is a local @Table class used to check @ID
 * numbering and float columns. The Ioc test fills Mark's private fields from a map without any
 * database.
 */
package open.nuatar.nuatarz.Dao;

import static org.junit.Assert.assertEquals;


import com.valvador.valvador.POJO.CacheVideo;
import com.valvador.valvador.POJO.HomeMenuBean;
import com.valvador.valvador.POJO.Wenda.Wenda;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import open.nuatar.nuatarz.Dao.Condition.Condition;
import open.nuatar.nuatarz.Dao.Condition.OrderBy;
import open.nuatar.nuatarz.Dao.annotation.Column;
import open.nuatar.nuatarz.Dao.annotation.ID;
import open.nuatar.nuatarz.Dao.annotation.Table;
import open.nuatar.nuatarz.Ioc.Ioc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NuaDaoTest {

    /**
     * The fields are private. The outer test class can still read and write them directly because
     * Mark is nested in it.
     */
    @Table("mark")
    public static class Mark {
        @ID
        private Integer id;
        @Column
        private String title;
        @Column
        private float score;
    }

    /**
     * name1 and description get the same value; only name1 is compared through names().
     */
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
        // isHomeShow = 1 drops 在线练习. openCount DESC then gives 问答 (2), 全部课程 (0), 更多 (-30), so the
        // negative count sorts last.
        Condition home = Condition.Where().And("isHomeShow", " = ", 1).OrderBy("openCount", OrderBy.DESC);
        assertEquals(Arrays.asList("问答", "全部课程", "更多"), names(dao.select(HomeMenuBean.class, home)));

        all.setOpenCount(3);
        // The object inserted first is updated with openCount 3, which moves it to the top of the
        // same query.
        dao.update(all);
        List<HomeMenuBean> shown = dao.select(HomeMenuBean.class, home);
        assertEquals(Arrays.asList("全部课程", "问答", "更多"), names(shown));
        assertEquals(3, shown.get(0).getOpenCount());

        dao.delete(all);
        // Without the filter, 在线练习 (5) returns and leads. The deleted 全部课程 is gone.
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
        // The same object is inserted again with a changed ask_id, giving two rows with the same
        // title.
        w.setAsk_id("8");
        w.setIs_good("0");
        dao.insert(w);

        List<Wenda> good = dao.select(Wenda.class, Condition.Where("is_good", "=", "1"));
        assertEquals(1, good.size());
        // The title with an apostrophe and a plus sign reads back unchanged.
        assertEquals("what's 1+1?", good.get(0).getTitle());

        // An empty Where deletes every row of the table.
        dao.delete(Wenda.class, Condition.Where());
        assertEquals(0, dao.select(Wenda.class).size());
    }

    @Test
    public void listsAndArraysReachEveryRow() {
        NuaDao dao = new NuaDao(RuntimeEnvironment.getApplication());
        dao.create(HomeMenuBean.class);
        List<HomeMenuBean> list = Arrays.asList(bean("问答", 1, 1), bean("资讯", 1, 2));
        HomeMenuBean[] array = {bean("继续教育", 1, 3), bean("更多", 1, 4)};
        dao.insert(list);
        dao.insert(array);
        Condition byCount = Condition.Where().OrderBy("openCount", OrderBy.ASC);
        // Ascending openCount 1, 2, 3, 4 keeps the insertion order across the list and the array.
        assertEquals(Arrays.asList("问答", "资讯", "继续教育", "更多"), names(dao.select(HomeMenuBean.class, byCount)));

        list.get(1).setOpenCount(9);
        array[0].setOpenCount(8);
        array[1].setOpenCount(0);
        dao.update(list);
        dao.update(array);
        // The new counts are 问答 1, 资讯 9, 继续教育 8, 更多 0, so ascending order is 更多, 问答, 继续教育, 资讯.
        assertEquals(Arrays.asList("更多", "问答", "继续教育", "资讯"), names(dao.select(HomeMenuBean.class, byCount)));

        dao.delete(list);
        dao.delete(array);
        assertEquals(0, dao.select(HomeMenuBean.class).size());
    }

    @Test
    public void idColumnNumbersTheRowsAndFloatsReadBack() {
        NuaDao dao = new NuaDao(RuntimeEnvironment.getApplication());
        dao.create(Mark.class);
        Mark mark = new Mark();
        mark.title = "first";
        mark.score = 1.5f;
        // id is never set. The same object inserted twice gives two rows, and the second is read
        // back with id 2.
        dao.insert(mark);
        mark.title = "second";
        dao.insert(mark);
        List<Mark> marks = dao.select(Mark.class, Condition.Where().OrderBy("id", OrderBy.ASC));
        assertEquals(2, marks.size());
        assertEquals(Integer.valueOf(2), marks.get(1).id);
        assertEquals("second", marks.get(1).title);
        // 1.5 is exact in binary, so a zero delta is enough.
        assertEquals(1.5f, marks.get(1).score, 0f);
    }

    @Test
    public void iocFillsPrivateFieldsFromAMap() throws Exception {
        Map<String, Object> map = new HashMap<>();
        // The map keys match Mark's field names, and each value has that field's type.
        map.put("id", 7);
        map.put("title", "from map");
        map.put("score", 2.5f);
        assertEquals("from map", Ioc.instanceObjectFromMap(map, Mark.class).title);
    }

    @Test
    public void cachedVideoSizesAreStored() {
        NuaDao dao = new NuaDao(RuntimeEnvironment.getApplication());
        dao.create(CacheVideo.class);
        CacheVideo v = new CacheVideo();
        // Each size is stored and read back unchanged; 262144 also checks a value above 65535.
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
