// Stand-in for Umeng share com.umeng.socialize.bean.SHARE_MEDIA: the share platforms the app lists.
package com.umeng.socialize.bean;

/**
 * Only five platforms are listed, where Umeng's enum has many more.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE
}
