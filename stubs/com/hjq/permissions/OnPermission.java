/* Stand-in for the unserved XXPermissions library (com.hjq.permissions): the result callback of a request. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Some or all permissions are granted; isAll is true when every requested one is. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Some permissions are denied; quick is true when one of them is denied for good ("don't ask again"). */
    void noPermission(List<String> denied, boolean quick);
}
