// Stand-in for the permission helper's callback (XXPermissions' OnPermissionCallback), which no registry serves.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * Some permissions were denied; never is true when one of them may no longer be asked for (permanently denied).
     */
    void onDenied(List<String> permissions, boolean never);

    /**
     * Some permissions were granted; all is true when every one asked for was.
     */
    void onGranted(List<String> permissions, boolean all);
}
