/*
 * Holds one entry's id, title, note and view count through plain getters and setters. Unlike the
 * table beans it carries no Dao annotations, and view_times reads 0 until it is set.
 */
package com.valvador.valvador.POJO.Class;

public class ClassHardInfo {
    private String hard_id;
    private String title;
    private String note;
    private int view_times;

    public String getHard_id() {
        return hard_id;
    }

    public void setHard_id(String hard_id) {
        this.hard_id = hard_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getView_times() {
        return view_times;
    }

    public void setView_times(int view_times) {
        this.view_times = view_times;
    }
}
