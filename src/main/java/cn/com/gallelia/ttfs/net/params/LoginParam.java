/*
 * Posts mobile and pswd as plain form fields to the login path; a null one is left out, so set
 * both before sending.
 */
package cn.com.gallelia.ttfs.net.params;

/**
 * 登录: the mobile number and the password.
 */
public class LoginParam extends BaseParam {
    private String mobile;
    private String pswd;

    @Override
    public String getPath() {
        return "/member/login.do";
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPswd(String pswd) {
        this.pswd = pswd;
    }
}
