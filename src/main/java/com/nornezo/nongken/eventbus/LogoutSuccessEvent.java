package com.nornezo.nongken.eventbus;

/**
 * 退出登录成功事件
 */
public class LogoutSuccessEvent {

    /**
     * 注销事件,无数据载体
     */
    public LogoutSuccessEvent() {
    }

}
