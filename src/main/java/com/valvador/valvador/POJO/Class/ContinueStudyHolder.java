/*
 * Carries one response: rec_code and rec_msg, a list of ClassInfo and an int total_time. It has
 * plain accessors only, with no checks and no defaults beyond zero and null.
 */
package com.valvador.valvador.POJO.Class;

import com.valvador.valvador.POJO.ClassInfo;

import java.util.List;

public class ContinueStudyHolder {
    int rec_code;
    String rec_msg;
    List<ClassInfo> classes_list;
    int total_time;

    public int getRec_code() {
        return rec_code;
    }

    public void setRec_code(int rec_code) {
        this.rec_code = rec_code;
    }

    public String getRec_msg() {
        return rec_msg;
    }

    public void setRec_msg(String rec_msg) {
        this.rec_msg = rec_msg;
    }

    public List<ClassInfo> getClasses_list() {
        return classes_list;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getClasses_list.
     */
    public void setClasses_list(List<ClassInfo> classes_list) {
        this.classes_list = classes_list;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }
}
