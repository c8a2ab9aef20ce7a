// Stand-in for Umeng's SHARE_MEDIA (com.umeng.socialize.bean), which no registry serves: the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN
}
