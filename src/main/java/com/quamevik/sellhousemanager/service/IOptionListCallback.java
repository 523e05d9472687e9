/*
 * Listener interface that receives the chosen option string through onOptionListChecked.
 */
package com.quamevik.sellhousemanager.service;

public interface IOptionListCallback {
    public void onOptionListChecked(String option);
}
