/*
 * Shows an update prompt with a version label and scrollable release notes, built from arguments
 * that newInstance stores and onCreate reads back. The update action passes the download URL to
 * UpdateManagerListener.startDownloadTask and closes the dialog. The close button is hidden when
 * type is 0 and otherwise just dismisses. A private routine can also fetch the file itself with
 * OkHttp into the folder from getWebDirectoryPath, showing a spinner and starting the installer
 * once the file arrives.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.util.AppInfoUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pgyersdk.update.UpdateManagerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * App版本升级提示弹出框
 */
public class AppUpdateDialogFragment extends DialogFragment {
    private TextView tv_version;
    private TextView tv_summary;
    private TextView tv_update;
    private ImageButton ib_close;

    private String versionName;
    private String realseNote;
    private String downUrl;
    /**
     * Any value other than 0 keeps the close button visible.
     */
    private int type=0;//0;强制升级，1：不强制升级

    private ProgressDialog progressDialog;

    public static AppUpdateDialogFragment newInstance(String versionName, String realseNote, String downUrl, int type) {

        Bundle args = new Bundle();
        args.putString("versionName",versionName);
        args.putString("realseNote",realseNote);
        args.putString("downUrl",downUrl);
        args.putInt("type",type);
        AppUpdateDialogFragment fragment = new AppUpdateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if(bundle!=null){
            versionName=bundle.getString("versionName");
            realseNote=bundle.getString("realseNote");
            downUrl=bundle.getString("downUrl");
            // getInt returns 0 when the key is absent, so a missing type gives the forced layout
            // without a close button.
            type=bundle.getInt("type");
        }

        setStyle(DialogFragment.STYLE_NORMAL, R.style.MOptionSelectDialog);
        // Back presses and outside taps cannot close the dialog, so with type 0 the update action
        // is the only way out.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_app_update,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_version= (TextView) view.findViewById(R.id.tv_version);
        tv_summary= (TextView) view.findViewById(R.id.tv_summary);
        tv_update= (TextView) view.findViewById(R.id.tv_update);
        ib_close= (ImageButton) view.findViewById(R.id.ib_close);

        if(type==0){
            ib_close.setVisibility(View.GONE);
        }

        tv_summary.setMovementMethod(new ScrollingMovementMethod());
        // A null versionName would show as "V null" through string concatenation.
        tv_version.setText("V "+versionName);
        tv_summary.setText(realseNote);

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The dialog closes right away and does not follow the download's progress.
                UpdateManagerListener.startDownloadTask(getActivity(),downUrl);
                dismiss();
            }
        });

        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Allowing state loss keeps the close from throwing if the activity has already
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
    }

    private void downloadApp(String downUrl){
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在更新，请稍候！");
        progressDialog.show();

        // The name is the text after the last slash: "a/b/app.apk" gives "app.apk", a URL with no
        // slash gives the whole string, and a trailing slash gives an empty name.
        final String fileName=downUrl.substring(downUrl.lastIndexOf("/")+1,downUrl.length());
        OkHttpUtils.get().url(downUrl).build().execute(new FileCallBack(getWebDirectoryPath(getActivity()),fileName) {
            @Override
            public void onError(Call call, Exception e) {
                progressDialog.dismiss();
            }
            @Override
            public void inProgress(float progress, long total) {
            }

            @Override
            public void onResponse(File response) {
                try {
                    // The install path is rebuilt with getContext(), which points to the same
                    // folder the download was written to while the fragment is attached.
                    AppInfoUtil.installApk(getActivity(), getWebDirectoryPath(getContext()) + File.separator + fileName);
                    // The spinner stays up for 1000 ms after the installer is started, through a
                    // Handler created inside this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    },1000);
                } catch (Exception localException) {
                    // Any failure while starting the install only closes the spinner, with no
                    // message to the user.
                    progressDialog.dismiss();
                }
            }
        });
    }

    public static String getWebDirectoryPath(Context context) {
        File localFile;
        // "mounted" is the value of Environment.MEDIA_MOUNTED; when external storage is available
        // an app-named apk folder there is used, otherwise the internal cache directory.
        if (Environment.getExternalStorageState().equals("mounted")) {
            localFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/apk/");
        } else {
            localFile = context.getCacheDir();
        }
        // The mkdirs result is ignored, since it is false when the folder already exists, and the
        // path is returned either way.
        localFile.mkdirs();
        return localFile.getAbsolutePath();
    }
}
