/*
 * Holds a class id and name for sign-up.
 */
package com.valvador.valvador.POJO.Sign;

public class SignClass {
    /**
     * classid is an int here, while the other beans keep class ids as Strings, so matching them
     * needs a conversion.
     */
    private int classid;
    private String classname;

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }
}
