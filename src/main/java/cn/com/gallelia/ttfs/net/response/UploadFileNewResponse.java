package cn.com.gallelia.ttfs.net.response;

/**
 * The answer of /upload/uploadFileNew.do: the stored file's URL.
 */
public class UploadFileNewResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
