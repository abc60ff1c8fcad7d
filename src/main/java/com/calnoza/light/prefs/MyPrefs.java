package com.calnoza.light.prefs;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultLong;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 *描述：配置文件
 */
@SharedPref(SharedPref.Scope.UNIQUE)
public interface MyPrefs {
    /**
     * accessToken
     */
    @DefaultString("")
    String accessToken();

    /**
     * expireTime
     */
    @DefaultLong(0)
    long expireTime();

    /**
     * refreshTime
     */
    @DefaultLong(0)
    long refreshTime();

    /**
     * 是否开启网络提醒
     */
    @DefaultBoolean(true)
    boolean isCellular();

    /**
     * 服务是否在运行
     */
    @DefaultBoolean(true)
    boolean isService();

    /**
     * userId
     */
    @DefaultInt(0)
    int userId();

    /**
     * userName
     */
    @DefaultString("")
    String userName();

    /**
     * 手机号码
     */
    @DefaultString("")
    String phone();

    /**
     * 版本号
     */
    @DefaultInt(1)
    int verCode();

    /**
     * 计时器状态
     */
    @DefaultLong(0)
    long timerCode();

    /**
     * 用户账号
     */
    @DefaultString("")
    String userAccount();

    /**
     * 头像
     */
    @DefaultString("")
    String avatar();

    /**
     * 微信id
     */
    @DefaultString("")
    String weChatId();

    /**
     * password
     */
    @DefaultString("")
    String password();

    /**
     * 是否显示编辑提示
     */
    @DefaultBoolean(true)
    boolean showEditTip();

    /**
     * 显示聊天室
     */
    @DefaultBoolean(true)
    boolean isShowChat();
}
