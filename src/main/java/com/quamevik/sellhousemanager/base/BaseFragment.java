package com.quamevik.sellhousemanager.base;

import android.support.v4.app.Fragment;

/**
 * 所有Fragment的基类（support-v4 Fragment）
 */
public class BaseFragment extends Fragment {
}
