/*
 * Records a new follow-up for a customer. The user picks a follow-up method from two radio groups,
 * an intention level when the caller asks for one, and an intention product type loaded from the
 * server. They type or dictate a description, and the title bar's right button validates the form
 * and posts the record. Dictation goes through the iFlytek recognizer and its text is appended to
 * the description. The voice panel and the soft keyboard exclude each other: opening the panel
 * hides the keyboard, and a layout listener closes the panel when the keyboard appears.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.IntentionProductBean;
import com.quamevik.sellhousemanager.bean.IntentionProductItem;
import com.quamevik.sellhousemanager.bean.req.CustomersFollowVo;
import com.quamevik.sellhousemanager.bean.rsp.OperateCustomerContact;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.fragment.SimpleOptionListDialogFragment;
import com.quamevik.sellhousemanager.util.HttpDictionary;
import com.quamevik.sellhousemanager.util.IflytekJsonParser;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.quamevik.sellhousemanager.view.ItemSelectedView;
import com.quamevik.sellhousemanager.view.WaveformView;
import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CustomerAddFollowActivity extends BaseActivity implements
        View.OnClickListener {
    private RadioGroup rgFollowType;
    private RadioGroup rgFollowType1;
    private RadioButton rbDoor;
    private RadioButton rbCall;
    private RadioButton rbMobile;
    private RadioButton rbVisit;
    private RadioButton rbMessage;
    private RadioButton rbWeiXin;
    private RadioButton rbOther;

    private EditText edDescription;
    private TextView tvDescriptionNum;
    /**
     * 0 means no method chosen yet; onClick sets a code from 1 to 7, and verifyInputValid refuses
     * to save while it is still 0.
     */
    private int followType = 0;// 跟进方式
    /**
     * Values 1 to 4 preselect rbA to rbD in initView; when isShow is false this value is sent back
     * to the server unchanged.
     */
    private int level;// 意向意度
    private int customerId;
    private int demandId;
    private String intentionProduct;

    private RadioButton rbA;
    private RadioButton rbB;
    private RadioButton rbC;
    private RadioButton rbD;
    private RadioGroup rgLevel;

    private boolean isShow = false;
    private View lineLevel;

    private TextView tvChoose;
    private TextView tvLevel;
    private ScrollView root_scrollview;
    private WaveformView waveformView;

    private boolean isKeyBoradVisible = false;
    private int keyboardHeight;
    private int statusBarHeight;
    private boolean isShowKeyboard;
    private InputMethodManager inputmanger;

    private String[] intentProducts = {"住宅", "公寓", "别墅", "商业", "储藏室", "地下室", "车库", "车位"};
    private ItemSelectedView isv_intent_product;
    private View layout_voice;

    private List<IntentionProductItem> mAll = new ArrayList<>();
    /**
     * Holds the server's product id of the chosen item, not its position in mData; -1 means
     * nothing chosen and blocks saving in verifyInputValid.
     */
    private int selected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_add_follow);
        // Without extras, level stays 0, isShow stays false, and customerId and demandId stay 0
        // rather than the -1 defaults used when only a key is missing.
        if (getIntent().getExtras() != null) {
            level = getIntent().getExtras().getInt("level");
            isShow = getIntent().getExtras().getBoolean("isShow");
            customerId = getIntent().getIntExtra("customerId", -1);
            demandId = getIntent().getIntExtra("demandId", -1);
            intentionProduct = getIntent().getStringExtra("intentionProduct");
        }
        // The extras must be read first, because initView uses level and isShow to preselect a
        // level button and to hide the level row.
        initView();
        initData();
        initVocieRecognizer();
        initInputKeyborad();
    }

    private void initInputKeyborad() {
        // The status bar height is the baseline: a visible-frame gap no larger than it counts as
        // "keyboard hidden".
        statusBarHeight = getStatusBarHeight(getApplicationContext());
        root_scrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root_scrollview.getWindowVisibleDisplayFrame(r);
                int screenHeight = root_scrollview.getRootView().getHeight();
                // Example: a root view 1920 px tall, a visible frame from 75 to 1920 and a 75 px
                // status bar give a diff of 75, so the keyboard is hidden. If the frame bottom
                // drops to 1100, the diff is 895, the keyboard counts as shown and keyboardHeight
                // becomes 820.
                int heightDiff = screenHeight - (r.bottom - r.top);
                // keyboardHeight is captured only once, on the first layout pass that finds a gap
                // larger than the status bar.
                if (keyboardHeight == 0) {
                    if (heightDiff > statusBarHeight) {
                        keyboardHeight = heightDiff - statusBarHeight;
                    }
                }
                // isShowKeyboard changes only on a transition, so closeVoiceInput runs once each
                // time the keyboard opens, not on every layout pass.
                if (isShowKeyboard) {
                    if (heightDiff <= statusBarHeight) {
                        isShowKeyboard = false;
                        Log.d(TAG, "onGlobalLayout() called 键盘已经收起" );
                    }
                } else if (heightDiff > statusBarHeight) {
                    isShowKeyboard = true;
                    Log.d(TAG, "onGlobalLayout() called 键盘已经弹出" );
                    closeVoiceInput();

                }
            }
        });
    }

    /**
     * Reads the system's internal status_bar_height resource id by reflection and converts it to
     * pixels. Any exception returns 0, and then every positive gap in onGlobalLayout counts as an
     * open keyboard.
     */
    public static int getStatusBarHeight(Context context) {
        int sbar = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }

    private void initVocieRecognizer() {
        // A single Toast is created here and reused by showTip, so a new message replaces the one
        // on screen instead of queueing behind it.
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
        // createUtility must run before createRecognizer; the success or failure of initialisation
        // is reported later to mInitListener.
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        //参数设置
        // 设置前端点静音超时时间
        mIat.setParameter("vad_bos", "5000");
        //设置静音停止录音时间
        mIat.setParameter("vad_eos", "10000");

    }

    private Toast mToast;
    /**
     * Posted rather than called directly, so the scroll to the bottom happens after the voice
     * panel has been laid out and can be brought into view.
     */
    private Runnable scrollRunnable = new Runnable() {
        public void run() {
            root_scrollview.fullScroll(ScrollView.FOCUS_DOWN);
        }
    };

    private void showTip(final String str) {
        mToast.setText(str);
        mToast.show();
    }

    // 语音听写对象
    private SpeechRecognizer mIat;

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            // A code of 0 is success; any other code is shown to the user.
            if (code != 0) {
                showTip("初始化失败，错误码：" + code);
            }

        }
    };

    /**
     * Holds the code from the last startListening call; 0 means the recognizer started, anything
     * else is shown as a dictation failure.
     */
    int ret = 0;// 函数调用返回值

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
        }

        @Override
        public void onError(SpeechError error) {
            // Tips：
            // 错误码：10118(您没有说话)，可能是录音机权限被禁，需要提示用户打开应用的录音权限。
            // 如果使用本地功能（语记）需要提示用户开启语记的录音权限。
            showTip(error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            ret = mIat.startListening(mRecognizerListener);
            if (ret != 0) {
                showTip("听写失败,错误码：" + ret);
            }
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, results.getResultString());
            printResult(results);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.d(TAG, "返回音频数据：volume=" + volume + "  data=" + data.length);
            // The volume is scaled down by 20 for the waveform; for example, a volume of 10
            // becomes an amplitude of 0.5.
            waveformView.updateAmplitude(volume * 1.0f / 20);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Parses one iFlytek JSON result into plain text and appends it to whatever the field already
     * holds. When the combined length would pass 250 characters, a tip is shown, but the text is
     * still appended.
     */
    private void printResult(RecognizerResult results) {
        String text = IflytekJsonParser.parseIatResult(results.getResultString());
        Log.d(TAG, "printResult() text = [" + text + "]");
        if ((edDescription.getText().length() + text.length()) > 250) {
            showTip("输入的内容超出限制长度");
        }
        edDescription.setText(edDescription.getText() + text);
        // Moves the cursor to the end so that the next dictated fragment follows the previous one.
        edDescription.setSelection(edDescription.getText().length());

    }

    private void initView() {

        setTitle("新增跟进");
        setRightTilteText("保存");

        lineLevel = findViewById(R.id.line_level);
        tvChoose = (TextView) findViewById(R.id.tv_choose);
        tvLevel = (TextView) findViewById(R.id.tv_level);
        rgLevel = (RadioGroup) findViewById(R.id.rg_level);

        rbA = (RadioButton) findViewById(R.id.rb_a);
        rbB = (RadioButton) findViewById(R.id.rb_b);
        rbC = (RadioButton) findViewById(R.id.rb_c);
        rbD = (RadioButton) findViewById(R.id.rb_d);

        // Any level outside 1 to 4, including the 0 set when there are no extras, leaves every
        // level button unchecked.
        switch (level) {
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

        // When isShow is false, the whole level row is hidden and verifyInputValid skips the level
        // check.
        if (!isShow) {
            lineLevel.setVisibility(View.GONE);
            tvChoose.setVisibility(View.GONE);
            tvLevel.setVisibility(View.GONE);
            rgLevel.setVisibility(View.GONE);
        }

        setTitleBarClickListener(new ITitleBarClickListener() {
            @Override
            public void onRightClick() {
                StatisticsUtil.statisticsEvent(CustomerAddFollowActivity.this, "客户跟进",
                        "客户跟进-新增跟进-保存");
                if (verifyInputValid()) {
                    // This lookup is safe to dereference only when isShow is true, because
                    // verifyInputValid then guarantees that a level button is checked.
                    RadioButton checkedButton = (RadioButton) findViewById(rgLevel
                            .getCheckedRadioButtonId());
                    CustomersFollowVo addFollow = new CustomersFollowVo();
                    addFollow.setCustomerId(customerId);
                    addFollow.setCustomerDemandId(demandId);
                    addFollow.setType(followType);
                    addFollow.setIntentionProduct(selected);
                    if (isShow) {
                        // The level is rebuilt from the checked button's label through
                        // HttpDictionary, not from the button's id.
                        level = HttpDictionary.parseIntentionLevel(checkedButton
                                .getText()
                                .toString());
                    }
                    addFollow.setLevel(level);
                    addFollow.setContent(edDescription.getText().toString());

                    // Posts the follow-up as JSON. The screen stays open until the server replies.
                    HttpService.post("/api/v1/customerFollow", new Gson().toJson(addFollow),
                            new NetResponse<OperateCustomerContact>() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    toastMsg("新增跟进 onError");
                                }

                                @Override
                                public void onResponse(NetResult<OperateCustomerContact> response) {
                                    // A code of 0 is success: RESULT_OK is returned to the caller
                                    // and the screen closes. Any other code keeps the form open
                                    // with the server's message.
                                    if (response.getCode() == 0) {
                                        toastMsg("新增跟进 成功");
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        toastMsg("新增跟进 失败：" + response.getMsg());
                                    }
                                }
                            });

                    Bundle b = new Bundle();
                    b.putInt("followType", followType);
                    b.putInt("level", level);
                    b.putString("desc", edDescription.getText().toString());
                }
            }
        });

        edDescription = (EditText) findViewById(R.id.ed_description);
        tvDescriptionNum = (TextView) findViewById(R.id.tv_description_input_num);
        edDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 50. Dictated text can go past that
                // figure, because printResult checks against 250.
                tvDescriptionNum.setText(s.length() + "/50");
            }
        });

        rgFollowType = (RadioGroup) findViewById(R.id.rg_follow);
        rgFollowType1 = (RadioGroup) findViewById(R.id.rg_follow1);
        rbDoor = (RadioButton) findViewById(R.id.rb_door);
        rbCall = (RadioButton) findViewById(R.id.rb_call);
        rbMobile = (RadioButton) findViewById(R.id.rb_mobile);
        rbVisit = (RadioButton) findViewById(R.id.rb_visit);
        rbMessage = (RadioButton) findViewById(R.id.rb_message);
        rbWeiXin = (RadioButton) findViewById(R.id.rb_weixin);
        rbOther = (RadioButton) findViewById(R.id.rb_other);

        // All seven method buttons route to this activity's onClick, which keeps the two groups
        // exclusive and sets followType.
        rbDoor.setOnClickListener(this);
        rbCall.setOnClickListener(this);
        rbMobile.setOnClickListener(this);
        rbVisit.setOnClickListener(this);
        rbMessage.setOnClickListener(this);
        rbWeiXin.setOnClickListener(this);
        rbOther.setOnClickListener(this);

        root_scrollview = (ScrollView) findView(R.id.root_scrollview);
        waveformView = (WaveformView) findView(R.id.waveform_view);
        layout_voice = findView(R.id.layout_voice);
        tv_voice_input = (TextView) findView(R.id.tv_voice_input);
        tv_voice_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "isListening=" + mIat.isListening());
                // Taps while the recognizer is already listening are ignored. The voice panel
                // opens only when startListening returns 0.
                if (!mIat.isListening()) {
                    ret = mIat.startListening(mRecognizerListener);
                    if (ret != 0) {
                        showTip("听写失败,错误码：" + ret);
                    } else {
                        showVoiceInput();
                    }
                }
            }
        });

        findView(R.id.tv_stop_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeVoiceInput();
            }
        });

        isv_intent_product = (ItemSelectedView) findViewById(R.id.isv_intent_product);
        isv_intent_product.setSummaryColor(ContextCompat.getColor(getBaseContext(), R.color
                .font_gray_color));
    }

    /**
     * Hides the soft keyboard from the focused view's window before showing the panel, so the
     * keyboard listener does not immediately close the panel again.
     */
    private void showVoiceInput() {
        if (inputmanger == null) {
            inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputmanger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        layout_voice.setVisibility(View.VISIBLE);
        root_scrollview.post(scrollRunnable);
        // Calls startListening again with the same listener, which was already started by the tap
        // handler.
        mIat.startListening(mRecognizerListener);
    }

    /**
     * Hides the panel, then stops the recording and cancels the session, so no pending result is
     * appended after the panel closes.
     */
    private void closeVoiceInput() {
        layout_voice.setVisibility(View.GONE);
        mIat.stopListening();
        mIat.cancel();
    }

    private void initData() {
        getIntentionIndex();
    }

    private IntentionProductItem[] mData;
    private TextView tv_voice_input;

    /**
     * On a network error the failure is only logged, so mData stays null and tapping the product
     * selector later shows the "no data" toast.
     */
    private void getIntentionIndex() {

        HttpService.get("/api/v1/app/customer/getProductType", new NetResponse<IntentionProductBean>
                () {
            @Override
            public void onError(Call call, Exception e) {
                Log.d(TAG, "onError: " + e.toString());
            }

            @Override
            public void onResponse(NetResult<IntentionProductBean> response) {
                if (response.getCode() == 0) {
                    // The list is passed on only when the server returns code 0.
                    setIntentionListData(response.getData().typeList);
                } else {
                    toastMsg("获取意向业态 失败：" + response.getMsg());
                }
            }
        });
    }

    /**
     * 设置意向业态选择列表框
     */
    private void setIntentionListData(List<IntentionProductItem> intentionList) {
        // The click listener for isv_intent_product is attached only here, once the list has
        // arrived; before that, tapping the selector has no handler from this class.
        mData = intentionList.toArray(new IntentionProductItem[0]);

        isv_intent_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mData && mData.length != 0) {
                    SimpleOptionListDialogFragment selectLoupanNameDialog =
                            SimpleOptionListDialogFragment
                                    .newInstance("意向业态", mData,
                                            selected);
                    selectLoupanNameDialog.setSelectedListener(new
                            SimpleOptionListDialogFragment.OnItemSelctedListener() {
                                @Override
                                public void onItemSelected(int which) {
                                    // Stores the product id from the tapped entry and shows that
                                    // entry's display text as the selector's summary.
                                    selected = mData[which].getProductId();
                                    isv_intent_product.setSummary(mData[which].getDisplayValue());
                                }
                            });
                    selectLoupanNameDialog.show(getSupportFragmentManager(), "product");
                }else {
                    toastMsg("暂无数据，请重试");
                }
            }
        });

    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: follow-up
     * method, then level (only when isShow), then description, then product type.
     */
    private boolean verifyInputValid() {
        Log.d("verifyInputValid", "" + isShow);
        if (isShow) {
            if (followType == 0) {
                toastMsg("请选择跟进方式");
                return false;
            }
            if (rgLevel.getCheckedRadioButtonId() == -1) {
                toastMsg("请选择意向级别");
                return false;
            }
            if (TextUtils.isEmpty(edDescription.getText().toString())) {
                toastMsg("请输入跟进内容");
                return false;
            }
        } else {
            if (followType == 0) {
                toastMsg("请选择跟进方式");
                return false;
            }
            if (TextUtils.isEmpty(edDescription.getText().toString())) {
                toastMsg("请输入跟进内容");
                return false;
            }
        }
        // The product type is required in both modes, because selected is sent as the intention
        // product on every save.
        if (selected < 0) {
            toastMsg("请选择意向业态");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The seven buttons sit in two RadioGroups, so checking a button in one group clears the
        // other group; this keeps exactly one method checked across both. The codes sent are door
        // 1, mobile 2, call 3, visit 4, message 5, weixin 6 and other 7.
        switch (v.getId()) {

            case R.id.rb_door:
                followType = 1;
                rgFollowType1.clearCheck();
                break;
            case R.id.rb_call:
                followType = 3;
                rgFollowType1.clearCheck();
                break;
            case R.id.rb_mobile:
                followType = 2;
                rgFollowType1.clearCheck();
                break;
            case R.id.rb_visit:
                followType = 4;
                rgFollowType1.clearCheck();
                break;
            case R.id.rb_message:
                followType = 5;
                rgFollowType.clearCheck();
                break;
            case R.id.rb_weixin:
                followType = 6;
                rgFollowType.clearCheck();
                break;
            case R.id.rb_other:
                followType = 7;
                rgFollowType.clearCheck();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and cancels any running dictation before destroy releases the recognizer, so no
        // callback reaches the views after the activity is gone.
        super.onDestroy();
        mIat.stopListening();
        mIat.cancel();
        mIat.destroy();
    }
}
