/*
 * Joins ints with commas and no spaces; {4, 7} gives "4,7" and an empty array gives an empty
 * string, while a null array throws.
 */
package com.quamevik.sellhousemanager.util.takePic;

public class TypeConversionUtil {

    /**
     * int 数组转为逗号分隔的字符串，如 "1,2,3"
     */
    public static String joinWithCommas(int[] ids) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(ids[i]);
        }
        return builder.toString();
    }
}
