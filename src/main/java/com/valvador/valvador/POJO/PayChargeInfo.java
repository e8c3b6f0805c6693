/*
 * Charge response with a numeric code, a message, a balance flag and a charge value.
 */
package com.valvador.valvador.POJO;

public class PayChargeInfo {
    /**
     * rec_code is an int and reads 0 until set.
     */
    private int rec_code;
    private String rec_msg;
    /**
     * balance_enough and charge are Strings, so callers parse them before any numeric or
     * true/false test.
     */
    private String balance_enough;
    private String charge;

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

    public String getBalance_enough() {
        return balance_enough;
    }

    public void setBalance_enough(String balance_enough) {
        this.balance_enough = balance_enough;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }
}
