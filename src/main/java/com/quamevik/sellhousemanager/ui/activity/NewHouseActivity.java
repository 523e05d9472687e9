package com.quamevik.sellhousemanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.ui.fragment.PropertyFragmentNew;

public class NewHouseActivity extends BaseActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context, such as the application
     * context.
     */
    public static void jump2Me(Context context, int houseType) {
        Intent intent = new Intent(context, NewHouseActivity.class);
        intent.putExtra("houseType", houseType);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation, because the fragment manager restores it
        // after recreation. houseType defaults to 1 when absent.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                .replace(R.id.base_content, PropertyFragmentNew.newInstance(getIntent().getIntExtra("houseType", 1)), "new")
                .commit();
    }
}
