/*
 * Lets the user pick a customer level (1 to 4) and a follow status (1 or 2) as search filters,
 * then hands both back to the screen that opened it. Starting values come from the launching
 * intent's extras and pre-check the matching radio buttons. Button clicks update the level and
 * followStatus fields, which hold all the state this screen keeps. The title bar's right action
 * puts both fields into a result intent with RESULT_OK and finishes, so the caller only sees them
 * if it started this activity for a result. A value of 0 means no filter for either field, and the
 * reset button restores that.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class CustomerSeniorSearchActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup rgLevel;
    private RadioButton rbA;
    private RadioButton rbB;
    private RadioButton rbC;
    private RadioButton rbD;
    private RadioGroup rgStatus;
    private RadioButton rbFirstVisit;
    private RadioButton rbReturn;

    /**
     * 0 means no level chosen; 1 to 4 map to rbA through rbD.
     */
    private int level;
    /**
     * 0 means no status chosen, 1 is first visit and 2 is return.
     */
    private int followStatus;
    private Button btReset;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_senior_search);
        initView();
        initEvent();
    }


    private void initView() {
        // If there are no extras, both fields stay 0, and Bundle.getInt also gives 0 for a missing
        // key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            level = bundle.getInt("level");
            followStatus = bundle.getInt("followStatus");
        }

        setTitle("高级搜索");
        setRightTilteText("确定");
        setTitleBarClickListener(new ITitleBarClickListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("followStatus", followStatus);
                bundle.putInt("level", level);
                intent.putExtras(bundle);
                CustomerSeniorSearchActivity.this.setResult(RESULT_OK, intent);
                CustomerSeniorSearchActivity.this.finish();
            }
        });
        rgLevel = (RadioGroup) findViewById(R.id.rg_level);
        rbA = (RadioButton) findViewById(R.id.rb_a);
        rbB = (RadioButton) findViewById(R.id.rb_b);
        rbC = (RadioButton) findViewById(R.id.rb_c);
        rbD = (RadioButton) findViewById(R.id.rb_d);
        rgStatus = (RadioGroup) findViewById(R.id.rg_status);
        rbFirstVisit = (RadioButton) findViewById(R.id.rb_first_visit);
        rbReturn = (RadioButton) findViewById(R.id.rb_return);
        btReset = (Button) findViewById(R.id.bt_reset);
        // For example, level 3 checks rbC; a value outside 1 to 4 checks nothing but stays in the
        // field and is sent back unchanged on confirm.
        if(level!=0){
            switch (level){
                case 1:
                    rbA.setChecked(true);
                    break;
                case 2:
                    rbB.setChecked(true);
                    break;
                case 3:
                    rbC.setChecked(true);
                    break;
                case 4:
                    rbD.setChecked(true);
                    break;
            }
        }
        // A status other than 1 or 2 leaves both buttons unchecked but is still kept and returned.
        if(followStatus!=0){
            if(followStatus==1){
                rbFirstVisit.setChecked(true);
            }
            if(followStatus==2){
                rbReturn.setChecked(true);
            }
        }

    }

    private void initEvent() {
        rbA.setOnClickListener(this);
        rbB.setOnClickListener(this);
        rbC.setOnClickListener(this);
        rbD.setOnClickListener(this);
        rbFirstVisit.setOnClickListener(this);
        rbReturn.setOnClickListener(this);
        btReset.setOnClickListener(this);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The fields change only on clicks, not on RadioGroup check changes, so the setChecked
        // calls in initView do not reach this method; the fields already hold those values.
        switch (v.getId()) {
            case R.id.rb_a:
                level = 1;
                break;
            case R.id.rb_b:
                level = 2;
                break;
            case R.id.rb_c:
                level = 3;
                break;
            case R.id.rb_d:
                level = 4;
                break;
            case R.id.rb_first_visit:
                followStatus = 1;
                break;
            case R.id.rb_return:
                followStatus = 2;
                break;
            case R.id.bt_reset:
                resetAllRadioButtonStatus();
                break;
        }
    }

    private void resetAllRadioButtonStatus() {
        // clearCheck only unchecks the views, and nothing copies the groups' state into the
        // fields, so they must be zeroed by hand.
        rgLevel.clearCheck();
        rgStatus.clearCheck();
        followStatus=0;
        level = 0;
    }


}
