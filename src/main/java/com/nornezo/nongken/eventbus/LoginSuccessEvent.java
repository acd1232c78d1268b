package com.nornezo.nongken.eventbus;

/**
 * 登录成功事件
 */
public class LoginSuccessEvent {

    /**
     * 注册事件, 无需数据载体
     */
    public LoginSuccessEvent() {
    }

}
