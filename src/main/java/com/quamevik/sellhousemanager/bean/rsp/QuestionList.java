/*
 * Holds two groups of option entries, demand and feature, and derives answer data from them.
 * getAnswerList flattens each entry's feed list into one list, and isKeyAllAnsered checks that
 * every entry marked as key has at least one feed item.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import java.util.ArrayList;

public class QuestionList {
    /**
     * These are label constants for section titles. No field in this class is tied to TITLE_BASE.
     */
    public static final String TITLE_DEMAND = "意向信息";
    public static final String TITLE_BASE = "基本信息";
    public static final String TITLE_FEATURE = "特征信息";
    private ArrayList<OptionInfoEntity> demand;
    private ArrayList<OptionInfoEntity> feature;


    public ArrayList<OptionInfoEntity> getDemand() {//意向
        return demand;
    }

    public void setDemand(ArrayList<OptionInfoEntity> demand) {
        this.demand = demand;
    }

    public ArrayList<OptionInfoEntity> getFeature() {//特征
        return feature;
    }

    public void setFeature(ArrayList<OptionInfoEntity> feature) {
        this.feature = feature;
    }

    /**
     * Demand entries are visited first, then feature entries, and each entry's feed list is
     * appended in order. A null group or a null feed list is skipped. For example, two demand
     * entries with 2 and 0 feeds and a null feature group give a list of 2 items.
     */
    public ArrayList<OptionAnswerEntity> getAnswerList() {
        ArrayList<OptionAnswerEntity> list = new ArrayList<>();
        if (demand != null) {
            for (OptionInfoEntity info : demand) {
                if (info.getFeedList() != null) {
                    list.addAll(info.getFeedList());
                }
            }
        }
        if (feature != null) {
            for (OptionInfoEntity info : feature) {
                if (info.getFeedList() != null) {
                    list.addAll(info.getFeedList());
                }
            }
        }
        // When no answers are found, the result is null rather than an empty list, so callers must
        // check for null.
        return list.size() == 0 ? null : list;
    }

    /**
     * The method returns false at the first key entry whose feed list is null or empty, checking
     * demand before feature. Entries not marked as key are ignored. With both groups null, or no
     * key entries at all, it returns true.
     */
    public boolean isKeyAllAnsered() {
        if (demand != null) {
            for (OptionInfoEntity info : demand) {
                if (info.isKey() && (info.getFeedList() == null || info.getFeedList().size() == 0)) {
                    return false;
                }
            }
        }

        if (feature != null) {
            for (OptionInfoEntity info : feature) {
                if (info.isKey() && (info.getFeedList() == null || info.getFeedList().size() == 0)) {
                    return false;
                }
            }
        }
        return true;
    }
}
