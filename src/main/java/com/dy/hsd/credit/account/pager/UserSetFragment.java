/*
 * Settings page: the support row dials a fixed number, the about row opens UserCenter2Activity,
 * and the version row shows the installed version name and starts an update check on tap. The
 * check needs storage write permission on API 23 and above. It records the installed version code
 * in ApkInfo, fetches the latest version info from the server, and offers an update only when the
 * server's code is higher. Confirming opens a progress dialog and downloads the APK to external
 * storage. The install screen opens only if the download was not cancelled and its package name
 * and signatures match the installed app. The fields myApkinfo, dialog and downLoadCancel carry
 * state between these steps.
 */
package com.dy.hsd.credit.account.pager;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.CallPhoneUtils;
import android.dy.util.ToastUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.UserCenter2Activity;
import com.dy.hsd.credit.util.FileProvider7;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 设置界面
 */
public class UserSetFragment extends DyBasePager {

    @Override
    protected View titleBarSet() {
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("设置");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                getActivity().finish();
            }
        });
        return title;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_set_up;
    }

    @Override
    protected void onCreateViewContent(View view) {
        TextView txtTell = (TextView) view.findViewById(R.id.txt_view0);
        // The shown and dialed numbers are separate literals, so both must be changed together.
        txtTell.setText("400-0000-000");
        txtTell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallPhoneUtils cp = new CallPhoneUtils();
                cp.callTell(mContext, "400-0000-000");

            }
        });
        view.findViewById(R.id.txt_view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UserCenter2Activity.class);
                intent.putExtra("tab", "aboutUs");
                startActivity(intent);
            }
        });
        TextView txtView = (TextView) view.findViewById(R.id.txt_view2);
        // If the package lookup fails, the row keeps the layout's text but still starts the update
        // check on tap.
        try {
            PackageInfo pkg = getActivity().getPackageManager().getPackageInfo
                    (getActivity().getPackageName(), 0);
            int versionCode = pkg.versionCode;
            txtView.setText("当前版本:v_" + pkg.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initViewContent();
            }
        });
    }

    @Override
    protected void fromNetGetData() {//用于获取网络数据   加载界面



    }


    /**
     * The request code that onRequestPermissionsResult matches to resume the update check.
     */
    private static final int CODE_FOR_WRITE_EXTERNAL = 2;

    private void initViewContent() {
        //版本检测
        //由于 Android 6.0 权限处理，首先需要检测是否拥有读写内存卡权限。
        if (Build.VERSION.SDK_INT >= 23) {
            int hasExternalPermission = getActivity().checkSelfPermission(Manifest.permission
                    .WRITE_EXTERNAL_STORAGE);
            if (hasExternalPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        CODE_FOR_WRITE_EXTERNAL);
            } else {
                check_update();
            }
        } else {
            //小于23可以直接执行相关的操作，并跳过 onRequestPermissionsResult()方法。
            check_update();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]
            permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //文件读写的权限申请结果
        if (requestCode == CODE_FOR_WRITE_EXTERNAL) {
            // Only one permission is requested, so checking index 0 covers it. Empty arrays, as
            // from an interrupted request, count as a denial.
            if (permissions.length > 0 && grantResults.length > 0 &&
                    permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //成功 开始读写操作
                check_update();
            } else {
                //权限被拒绝 提示用户
                Toast.makeText(getActivity(), "您禁止了存储器访问权限，部分功能将无法正常使用，" +
                        "如有需要，请到手机权限设置处进行修改！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A fresh ApkInfo is made on each check. The confirm button reads the download URL from here,
     * not from the dialog's arguments.
     */
    private ApkInfo myApkinfo;
    /**
     * Set by the progress dialog's cancel button and reset in initDownloadDialog. It is read only
     * when a download succeeds, so a cancelled download finishes but is not opened for install.
     */
    private boolean downLoadCancel = false;


    private void check_update() {
        //检测版本更新
        myApkinfo = new ApkInfo();
        // If this lookup fails, the old version code stays 0, so any positive server code counts
        // as newer.
        try {
            PackageInfo pkg = getActivity().getPackageManager().getPackageInfo
                    (getActivity().getPackageName(), 0);
            int versionCode = pkg.versionCode;
            myApkinfo.setOldVersionCode(versionCode);
            myApkinfo.setOldVersionName(pkg.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //获取版本号
        final RequestParams params = new RequestParams(AppConfig.url1 +
                "m=MemberApi&c=User&a=edition");
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // rtnMsg "1" marks success; otherwise result is shown as the toast text.
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject json = new JSONObject(result);
                        String versioncode = json.optString("versioncode");
                        String downdress = json.optString("downdress");
                        String versionname = json.optString("versionname");
                        String remark = json.optString("remark");
                        myApkinfo.setNewVersionName(versionname);
                        // optInt gives 0 for a missing or non-numeric code, so no update is
                        // offered. For example, installed 12 and server "13" shows the dialog;
                        // server "12" shows the no-update toast.
                        myApkinfo.setNewVersionCode(json.optInt("versioncode"));
                        myApkinfo.setChangeInfo(remark);
                        myApkinfo.setDownLoadUrl(downdress);
                        if (myApkinfo.getOldVersionCode() < myApkinfo.getNewVersionCode()) {
                            showAlertDialog(versioncode, downdress, versionname, remark);
                        } else {
                            ToastUtils.getInstance().msg("暂无最新版本信息");
                        }
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // The loading view is hidden first and re-shown only for state 1. States 3 and 4
                // show the error text, and any other state leaves it hidden.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 3) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

    /**
     * Pairs the installed version, filled from PackageManager, with the server's version, download
     * URL and change notes.
     */
    public static class ApkInfo {
        private String downLoadUrl;
        private int newVersionCode;
        private int oldVersionCode;
        private String newVersionName;
        private String oldVersionName;
        private String changeInfo;

        public String getDownLoadUrl() {
            return downLoadUrl;
        }

        public void setDownLoadUrl(String downLoadUrl) {
            this.downLoadUrl = downLoadUrl;
        }

        public int getNewVersionCode() {
            return newVersionCode;
        }

        public void setNewVersionCode(int newVersionCode) {
            this.newVersionCode = newVersionCode;
        }

        public int getOldVersionCode() {
            return oldVersionCode;
        }

        public void setOldVersionCode(int oldVersionCode) {
            this.oldVersionCode = oldVersionCode;
        }

        public String getNewVersionName() {
            return newVersionName;
        }

        public void setNewVersionName(String newVersionName) {
            this.newVersionName = newVersionName;
        }

        public String getOldVersionName() {
            return oldVersionName;
        }

        public void setOldVersionName(String oldVersionName) {
            this.oldVersionName = oldVersionName;
        }

        public String getChangeInfo() {
            return changeInfo;
        }

        public void setChangeInfo(String changeInfo) {
            this.changeInfo = changeInfo;
        }
    }

    /**
     * The message is built from name and remark only. The back key can dismiss the dialog because
     * it is cancelable.
     */
    public void showAlertDialog(String bianhao, String dz, String name, String remark) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_banben,
                null);
        TextView textView = (TextView) view.findViewById(R.id.text_xinxi);
        textView.setText("现检测到您有新版本V" + name
                + "，其中有" + remark + "，请立即更新，享受新功能带给您的体验！");
        view.findViewById(R.id.text_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        view.findViewById(R.id.text_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // The progress dialog must exist before downloadApk runs, because the download
                // callbacks dismiss and update the dialog field.
                initDownloadDialog();
                downloadApk(myApkinfo.getDownLoadUrl());
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void downloadApk(String url) {//下载apk
        RequestParams params = new RequestParams(url);
        // The file is saved in an "sdh" folder under the external storage root, and a cache max
        // age of 0 forces a fresh download.
        params.setSaveFilePath(Environment.getExternalStorageDirectory() + "/"
                + "sdh" + "/");
        params.setAutoRename(true);
        // 不使用缓存
        params.setCacheMaxAge(0);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // The progress dialog is dismissed on both success and error, before anything else
                // happens.
                dialog.dismiss();
                // 下载apk成功
                if (!downLoadCancel) {
                    // A package that is unreadable, unsigned, or signed differently from this app
                    // is rejected with a toast instead of being installed.
                    if (!isSignedAsInstalledApp(result)) {
                        ToastUtils.getInstance().msg("安装包校验失败");
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri apkUri;
                    //判断是否是AndroidN以及更高的版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        apkUri = FileProvider7.getUriForFile(getActivity(), result);
                        //添加这一句表示对目标应用临时授权该Uri所代表的文件
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(result),
                                "application/vnd.android.package-archive");
                    }
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                ToastUtils.getInstance().msg("下载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                Log.i("devdebug", "current：" + current + "，total：" + total);
                // Progress is a percentage of the bytes received; for example, 3 MB of 12 MB gives
                // 25 on the dialog's 0–100 scale.
                float progress = ((float) current / (float) total) * 100;
                Log.i("devdebug", "progress=" + progress);
                dialog.setProgress((int) progress);
            }
        });
    }


    /**
     * Returns true only when the archive parses, carries at least one signature, and has the same
     * package name and an equal signature array, in order, as the installed app. A null file
     * returns false.
     */
    private boolean isSignedAsInstalledApp(File apk) {
        if (apk == null) {
            return false;
        }
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getActivity().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return TextUtils.equals(archive.packageName, own.packageName)
                    && Arrays.equals(archive.signatures, own.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The download progress dialog, recreated for each download by initDownloadDialog.
     */
    private ProgressDialog dialog;

    private void initDownloadDialog() {
        dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back and outside taps are blocked, so the cancel button is the only way to close it, and
        // it sets downLoadCancel.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("下载进度");
        dialog.setMax(100);
        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downLoadCancel = true;
                        dialog.dismiss();
                    }
                });
        dialog.setMessage("正在下载，请稍后...");
        downLoadCancel = false;
        dialog.show();
    }

}
