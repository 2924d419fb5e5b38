/*
 * Holds the app's custom JPush message permission name as a compile-time constant.
 */
package com.welnevik.finance;

/**
* 权限声明工具类
 */
public final class PermissionNames{
    //permission name(format:packageName+ ".permission." + permissionName)
    public static final class JpushPermission{
        public static final String JPUSH_MESSAGE = "com.welnevik.finance.permission.JPUSH_MESSAGE";
    }

}
