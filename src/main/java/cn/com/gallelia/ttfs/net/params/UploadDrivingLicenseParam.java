package cn.com.gallelia.ttfs.net.params;

/**
 * 关联证件照片: links the photo uploaded to /upload/uploadFileNew.do (its URL) to the member.
 */
public class UploadDrivingLicenseParam extends BaseParam {
    private String pathUrl1;

    @Override
    public String getPath() {
        return "/member/uploadDrivingLicense.do";
    }

    public void setPathUrl1(String pathUrl1) {
        this.pathUrl1 = pathUrl1;
    }
}
