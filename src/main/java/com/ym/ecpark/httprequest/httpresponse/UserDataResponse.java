/*
 * Exposes profile data as public String fields. toString lists them in a fixed order.
 */
package com.ym.ecpark.httprequest.httpresponse;

/**
 * 获取个人资料，修改个人资料
 *
 */
public class UserDataResponse extends BaseResponse {

    private static final long serialVersionUID = -1015843085424748626L;

    //头像图片LOGO
    public String headphoto;
    //用户昵称
    public String nickname;
    //男（默认）,女
    public String sex;
    //生日
    public String birthday;

    /**
     * 0:未拓展该功能
     * 1:初级车主
     * 2:高级车主
     * */
    public String grade;

    @Override
    public String toString() {
        // Fields are joined with no separator between them, and null fields print as the text
        // null.
        return "UserInfoResponse{" +
                "headphoto=" + headphoto +
                "nickname=" + nickname +
                "sex=" + sex +
                "birthday=" + birthday +
                "grade=" + grade;
    }
}
