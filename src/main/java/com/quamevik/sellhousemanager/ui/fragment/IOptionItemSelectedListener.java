/*
 * Callback run when a questionnaire option is picked, giving its position and the current answers.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import com.quamevik.sellhousemanager.bean.rsp.OptionAnswerEntity;

import java.util.ArrayList;

/**
 * 问卷选项选中回调
 */
public interface IOptionItemSelectedListener {
    void onItemSelected(int position, ArrayList<OptionAnswerEntity> answers);
}
