/*
 * Holds only a main method that prints a fixed greeting.
 */
package com.valvador.valvador.Util;

public class HttpUtil {

    public static void main(String[] args) {
        System.out.print("hello world!");
    }

}
