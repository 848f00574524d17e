/*
 * Wraps Android runtime-permission checks and requests, plus two explanation dialogs, for an
 * activity. The check methods read the current grant state through ContextCompat. setPermission
 * asks the system only when the permission is missing, and the answer arrives later in the
 * activity's permission callback under the given request code. One dialog sends the user to this
 * app's system details page; the other hands the user's choice back to a Rationale from the
 * com.yanzhenjie permission library. Permission names and request codes are kept as static fields
 * for callers to pass in.
 */
package com.dralador.xueersi.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.yanzhenjie.permission.Rationale;

public class PermissionSetUtil {
    //未授权时请求该权限
    public  static void setPermission(Activity activity,String permissionType, int resultCode){
        // When the permission is already granted no request is made, so no permission callback
        // follows for that call and callers must not wait for one.
        boolean notGranted = ContextCompat.checkSelfPermission(activity, permissionType) != PackageManager.PERMISSION_GRANTED;
        if (notGranted) {
            ActivityCompat.requestPermissions(activity, new String[]{permissionType}, resultCode);
        }
    }

    //判断权限是否授权
    public  static boolean isPermissioned(Activity activity,String permissionType){
        return ContextCompat.checkSelfPermission(activity, permissionType) == PackageManager.PERMISSION_GRANTED;
    }
    //判断读写权限都授权，23以下返回false
    public static boolean isAllPermissioned(Activity activity){
        boolean isAllPermissioned=false;
        // Below API 23 the result stays false even though permissions there are granted at install
        // time, so callers see older devices as not fully granted.
        if (Build.VERSION.SDK_INT >= 23) {
            if(isPermissioned(activity,READ_EXTERNAL_STORAGE)&&isPermissioned(activity,WRITE_EXTERNAL_STORAGE)){
                isAllPermissioned=true;
            }
        }
        return isAllPermissioned;
    }
    // 判断权限是否打开：没权限时提示用户并返回true，有权限返回false
    //23以下不弹提示，直接返回true
    public static boolean isPermissionStarted(Activity activity,String permission,int resultCode) {
        boolean isPermissionStarted = false;
        // The result is true below API 23 with no toast, and true after a toast on API 23 or later
        // when the permission is missing; it is false only on API 23 or later with the grant.
        // Example: API 22 gives true, API 26 denied gives a toast and true, API 26 granted gives
        // false.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showShortToast(activity,"读写权限未开启，请在设置里面打开");
                return true;
            }
        } else {
            isPermissionStarted = true;
        }
        return isPermissionStarted;
    }

    //缺少权限时, 弹框，是否前往应用设置界面，以便打开权限
    public static void permissionInfo(final Context context,String permissionInfo){
        // The positive button casts the context to Activity, so this overload needs an Activity
        // context; the negative button only toasts where to enable the permission by hand.
        new AlertDialog.Builder(context).setTitle("友情提示：")
                .setMessage(permissionInfo)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSystemSetting((Activity)context);
                        dialog.cancel();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtil.showShortToast(context, "获取权限失败,在设置-应用-学而思-权限中开启相应权限！");
                        dialog.cancel();
                    }
                }).show();
    }
    //缺少权限时弹框，由rationale继续或取消权限申请
    public static void permissionInfo(final Context context, String permissionInfo,final Rationale rationale){
        // Unlike the overload above, neither button opens settings: the positive one calls
        // rationale.resume() to continue the pending request and the negative one calls
        // rationale.cancel(). Dismissing the dialog without a button, such as with back, calls
        // neither.
        new AlertDialog.Builder(context).setTitle("友情提示：")
                .setMessage(permissionInfo)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        rationale.resume();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        rationale.cancel();
                    }
                }).show();
    }

    // 打开 App 的详情设置页面
    private static void openSystemSetting(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI built from this app's own package name makes the settings app open this
        // app's details page rather than a list.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }





    // android 6.0权限校验
    public static final int CODE_MULTI_PERMISSION = 1001;
    /**
     * Aliases of Manifest permission names to pass as permissionType; they are mutable statics,
     * not constants.
     */
    public static String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static String CAMERA = Manifest.permission.CAMERA;
    public static String BLUETOOTH = Manifest.permission.BLUETOOTH;
    public static String BLUETOOTH_ADMIN = Manifest.permission.BLUETOOTH_ADMIN;
    public static String BLUETOOTH_PRIVILEGED = Manifest.permission.BLUETOOTH_PRIVILEGED;
    public static String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static String WRITE_SETTINGS= Manifest.permission.WRITE_SETTINGS;
    public static String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;

    public  static String ACCESS_WIFI_STATE = Manifest.permission.ACCESS_WIFI_STATE;  //允许程序获取当前wifi接入的状态相关信息
    public  static String CHANGE_NETWORK_STATE = Manifest.permission.CHANGE_NETWORK_STATE;  //允许程序改变网络连接状态


    public static int REQUEST_CODE = 1;

    /**
     * Request codes to pass as resultCode; the callback's requestCode is how the activity tells
     * which request finished, so each value must stay distinct from the others here, including
     * 1001 to 1003 and REQUEST_CODE.
     */
    public static final int CODE_WRITE_SETTINGS = 106;
    public static final int CODE_CHANGE_NETWORK_STATE = 105;
    public static final int CODE_WRITE_EXTERNAL_STORAGE = 104;    //读写权限
    public static final int CODE_READ_EXTERNAL_STORAGE = 103;     //读写权限
    public static final int CODE_CAMERA = 102;     //相机权限
    public static final int CODE_READ_PHONE_STATE = 101;     //手机信息权限
    public static final int CODE_RECORD_AUDIO = 100;        //录音权限
    public static final int CODE_ACCESS_WIFI_STATE = 107;  //wifi信息权限

    public static final int CODE_VOICE_PERMISSION = 1002;   // 语音通信授权
    public static final int CODE_RECORD_PERMISSION = 1003;  // 语音录音权限
}
