/*
 * Defines the profile-editing contract: the View callbacks deliver the loaded profile, the upload
 * outcome and save success, and the Presenter declares the three operations the activity triggers.
 * The isNickName and type arguments pass through updateInfo unchanged and come back in
 * updateInfoSuccess.
 */
package com.welrorio.fanxian.app.mine.info;

import com.welrorio.fanxian.common.BasePresenter;
import com.welrorio.fanxian.common.BaseView;
import com.welrorio.fanxian.model.BaseInfo;

import java.io.File;
import java.util.HashMap;

public interface InfoEditContract {
    interface View extends BaseView<Presenter> {
        void userProfileSuccess(BaseInfo info);           // 获取资料成功
        void uploadFileSuccess(int type, String url);     // 上传成功
        void uploadFileError(String errMsg);              // 上传失败
        void updateInfoSuccess(boolean isNickName, HashMap<String, Object> map, int type);         // 修改信息完成
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        abstract void userProfile();                                  // 获取个人资料
        abstract void uploadFile(int type, File file);         // 上传头像或背景文件
        abstract void updateInfo(boolean isNickName, HashMap<String, Object> map, int type);                // 更新个人资料信息  isNickName是否是修改昵称 map修改的信息字段 type修改的类型
    }
}
