package cn.com.gallelia.ttfs.net.params;

/**
 * 提交身份认证: the member's real name and ID number, sent for review.
 */
public class UploadLicenseParam extends BaseParam {
    private String idCard;
    private String memberName;

    @Override
    public String getPath() {
        return "/member/uploadLicense.do";
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
