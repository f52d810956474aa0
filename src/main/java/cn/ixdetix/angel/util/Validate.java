/*
 * Phone check: the whole string must be 1 followed by ten digits, and null fails.
 */
package cn.ixdetix.angel.util;

public class Validate {

    /**
     * 判断是否为有效的手机号：1开头的11位数字
     */
    public static boolean getPhoneBoolean(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
