/*
 * Holds one text value with a selected flag, both set by the constructor and changeable later
 * through setters, and implements Serializable so instances can be serialized.
 */
package com.quamevik.sellhousemanager.bean;

import java.io.Serializable;

public class CommonSelectBean implements Serializable {

    private String content;

    private boolean isChoosed;

    public CommonSelectBean(String content, boolean isChoosed) {
        this.content = content;
        this.isChoosed = isChoosed;
    }

    public String getContent() {
        return content;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Reads and writes the same flag that isChoosed() returns.
     */
    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

}
