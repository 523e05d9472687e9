package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.OptionAnswerEntity;
import com.quamevik.sellhousemanager.bean.rsp.OptionInfoEntity;
import com.quamevik.sellhousemanager.ui.fragment.IOptionItemSelectedListener;
import com.quamevik.sellhousemanager.ui.fragment.OptionListFragment;

import java.util.ArrayList;

public class OptionListActivity extends BaseActivity implements IOptionItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_list);

        Intent intent = getIntent();
        // On recreation savedInstanceState is non-null and the restored fragment is kept. Calling
        // add again would stack a duplicate fragment.
        if (intent != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.base_content,
                            OptionListFragment.newInstance(intent.getExtras()))
                    .commit();
        }
    }

    @Override
    protected void onRightTitleClick() {
        super.onRightTitleClick();

    }

    @Override
    public void onItemSelected(int index, ArrayList<OptionAnswerEntity> selectedList) {

    }

    /**
     * The whole extras bundle, holding "KEY_ENTITY" and "KEY_ITEM_INDEX", is handed unchanged to
     * OptionListFragment.newInstance. The caller gets the result in onActivityResult under
     * reqCode.
     */
    public static void jump2MeForResult(BaseActivity context, OptionInfoEntity infoEntity, int index, int reqCode) {
        Intent intent = new Intent(context, OptionListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_ENTITY", infoEntity);
        bundle.putInt("KEY_ITEM_INDEX", index);

        intent.putExtras(bundle);
        context.startActivityForResult(intent, reqCode);
    }
}
