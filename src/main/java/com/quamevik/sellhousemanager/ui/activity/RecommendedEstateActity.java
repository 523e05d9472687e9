/*
 * Shows a screen whose only content is a property-list fragment built from two strings carried by
 * the launching intent. jump2Me stores the name and project ids under the extra keys that onCreate
 * reads back, so the key strings in both places must stay identical.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.ui.fragment.PropertyFragmentNewNoFilter;

public class RecommendedEstateActity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建PropertyFragmentNewNoFilter
        getSupportFragmentManager().beginTransaction().replace(R.id.base_content,
                PropertyFragmentNewNoFilter.newInstance(getIntent().getStringExtra("recommendedName"), getIntent().getStringExtra("recommendProjectIds"))).commit();
    }

    public static void jump2Me(Context context, String recommendedName, String recommendProjectIds) {
        Intent intent = new Intent(context, RecommendedEstateActity.class);
        intent.putExtra("recommendProjectIds", recommendProjectIds);
        intent.putExtra("recommendedName", recommendedName);
        // This flag lets the activity start from a non-activity context, such as an application
        // context, which Android otherwise rejects.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean needTitleBar() {
        return false;
    }
}
