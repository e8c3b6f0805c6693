/*
 * Builds fixed in-memory lists of favourite courses and favourite Q&A items for display, with no
 * network or storage access. Each call creates new beans, so callers may change the returned lists
 * freely.
 */
package com.valvador.valvador.SyncData;

import com.valvador.valvador.POJO.CollectClassBean;
import com.valvador.valvador.POJO.CollectWendaBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectInfoSync {
    /**
     * 获取收藏的课程
     */
    public List<CollectClassBean> getCollectClassBeans(){
        List<CollectClassBean> classBeans = new ArrayList<>();
        // Always yields three courses with ids "001" to "003". The "00" prefix is simple string
        // concatenation, so an index of 10 would give "0010".
        for (int i = 0;i<3;i++){
            CollectClassBean temp = new CollectClassBean();
            temp.setDesc("狠抓热点考点，打牢基础，提升应试能力。");
            temp.setId("00"+(i+1));
            temp.setImgUrl("http://t12.baidu.com/it/u=2627729012,2757221180&fm=32&s=6FF03AD45F22531708D914660300A074&w=800&h=533&img.JPEG");
            temp.setPrice(200);
            temp.setTeacher("刘德华");
            temp.setTitle("2016年注册会计税法课程");
            classBeans.add(temp);
        }
        return  classBeans;
    }

    /**
     * 获取收藏的问答
     */
    public List<CollectWendaBean> geCollectWendaBeans(){
        List<CollectWendaBean> wendaBeans = new ArrayList<>();
        String[] froms = {"刘德华", "林志玲", "张馨予", "杨幂", "成龙"};
        // The bound of 5 matches the length of froms; a larger bound would throw
        // ArrayIndexOutOfBoundsException at froms[i].
        for (int i = 0;i<5;i++){
            CollectWendaBean temp = new CollectWendaBean();
            temp.setDesc("狠抓热点考点，打牢基础，提升应试能力。");
            temp.setId("00"+(i+1));
            temp.setImgUrl("http://t12.baidu.com/it/u=2627729012,2757221180&fm=32&s=6FF03AD45F22531708D914660300A074&w=800&h=533&img.JPEG");
            // Milliseconds since the epoch, read separately for each item, so the values can
            // differ slightly.
            temp.setDate(new Date().getTime());
            temp.setUpvote(2322);
            temp.setTitle("今日嗅闻：现在80...?");
            temp.setFrom(froms[i]);
            wendaBeans.add(temp);
        }
        return  wendaBeans;
    }
}
