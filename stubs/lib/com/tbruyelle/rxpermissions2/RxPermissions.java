// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry serves: asks for runtime
// permissions through the project's permission helper (XXPermissions) and answers whether all were granted.
package com.tbruyelle.rxpermissions2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import io.reactivex.Observable;

public class RxPermissions {

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public RxPermissions(Fragment fragment) {
        this(fragment.requireActivity());
    }

    /** Emits once: true when every permission is granted (at once when they already are). */
    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> denied, boolean never) {
                emitter.onNext(false);
                emitter.onComplete();
            }

            @Override
            public void onGranted(List<String> granted, boolean all) {
                if (all) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }
        }));
    }
}
