/*
 * Builds a fixed list of five exam papers in memory, with no network or database access.
 */
package com.valvador.valvador.SyncData;

import com.valvador.valvador.POJO.PapersBean;

import java.util.ArrayList;
import java.util.List;

/**
 *  在线考试同步
 */


public class TestSync {
    public static List<PapersBean> getTests(String category_id,int paper_type,int page_size,int page_index)
    {
        // Each entry gets an id from "1" to "5", a price and a purchase flag of "1" or "0", all
        // stored as strings.
        List<PapersBean> testList = new ArrayList<>();

        PapersBean papersBean = new PapersBean();
        papersBean.setPaper_id("1");
        // A paper_type of 1 puts 综合 into the name and any other value puts 模拟, so type 1 gives
        // 会计基础综合测试01 and type 2 gives 会计基础模拟测试01.
        papersBean.setPaper_name("会计基础"+ (paper_type == 1 ? "综合":"模拟") + "测试01");
        papersBean.setPrice("30");
        papersBean.setPurchase("1");
        testList.add(papersBean);

        papersBean = new PapersBean();
        papersBean.setPaper_id("2");
        papersBean.setPaper_name("会计基础"+ (paper_type == 1 ? "综合":"模拟") + "测试02");
        papersBean.setPrice("20");
        papersBean.setPurchase("1");
        testList.add(papersBean);

        papersBean = new PapersBean();
        papersBean.setPaper_id("3");
        papersBean.setPaper_name("会计基础"+ (paper_type == 1 ? "综合":"模拟") + "测试03");
        papersBean.setPrice("70");
        papersBean.setPurchase("0");
        testList.add(papersBean);

        papersBean = new PapersBean();
        papersBean.setPaper_id("4");
        papersBean.setPaper_name("会计基础"+ (paper_type == 1 ? "综合":"模拟") + "测试04");
        papersBean.setPrice("10");
        papersBean.setPurchase("0");
        testList.add(papersBean);

        papersBean = new PapersBean();
        papersBean.setPaper_id("5");
        papersBean.setPaper_name("会计基础"+ (paper_type == 1 ? "综合":"模拟") + "测试05");
        papersBean.setPrice("80");
        papersBean.setPurchase("1");
        testList.add(papersBean);

        // A new list is built on every call, so changes made by one caller do not reach another.
        return testList;
    }
}
