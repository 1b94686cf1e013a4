/*
 * Picks the quick-register path. Phone codes are requested only when there is no UUID, the login
 * type is 0 and phone registration is available; every other case opens registration through
 * LoginDialog.startRegister.
 */
package com.belsanex.ganga.ui.usercenter;

import android.view.View;

import com.belsanex.ganga.usercenter.info.UserInfo;

/**
 * <p>
 * 快速注册按钮点击监听器
 */
final class QuickRegisterClickListener extends NoDoubleClickListener {
    private LoginDialog dialog;
    
    QuickRegisterClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onNoDoubleClick(View v) {
        FileLogger.log("UserLoginDialog onNoDoubleClick: btn_quick_regist");

        /** 没有游客（uuid）且为普通登录类型 **/
        if (UserInfo.getUUId()==null && UserInfo.getLoginType() == 0) {
            /*
             * 可以手机注册时即刻获取验证码 <br> 否则直接进入快速注册界面
             */
            if(DialogUtil.isPhoneRegisterAvailable(LoginDialog.context)){
                dialog.requestPhoneCodes();
            }else{
                LoginDialog.startRegister(dialog);
            }
        } else {
            // Having a UUID, or any login type other than 0, always goes to the register screen,
            // even when phone registration is available.
            LoginDialog.startRegister(dialog);
        }
    }
}
