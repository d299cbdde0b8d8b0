// Stand-in for RxPermissions (com.tbruyelle.rxpermissions): runtime permissions as an rx Observable.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import rx.Observable;

/**
 * 运行时权限查询。{@link #request} 发出当前是否全部已授权；未全部授权且宿主是 Activity 时
 * 同时向用户申请，结果不再回传，用户授权后再次请求即得到 true。
 */
public class RxPermissions {
    private static final int REQUEST_CODE = 1;
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    /** A new instance bound to {@code context}, so no Activity is kept beyond its caller. */
    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    /** Emits once, on subscription: true when every one of {@code permissions} is granted. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    Context host = context;
                    while (!(host instanceof Activity) && host instanceof ContextWrapper) {
                        host = ((ContextWrapper) host).getBaseContext();
                    }
                    if (host instanceof Activity) {
                        ActivityCompat.requestPermissions((Activity) host, permissions, REQUEST_CODE);
                    }
                    return false;
                }
            }
            return true;
        });
    }
}
