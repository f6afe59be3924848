package cn.com.gallelia.ttfs.utils.imageupload;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A multipart upload for UploadService: its id, the URL it is posted to, the plain fields and the
 * files.
 */
public class UploadRequest {
    final Context context;
    final String uploadId;
    final String url;
    final Map<String, String> parameters = new LinkedHashMap<>();
    final List<FileToUpload> files = new ArrayList<>();

    /**
     * @param uploadId names the upload in the reports that AbstractUploadServiceReceiver hears
     */
    public UploadRequest(Context context, String uploadId, String url) {
        this.context = context.getApplicationContext();
        this.uploadId = uploadId;
        this.url = url;
    }

    public void addParameter(String name, String value) {
        parameters.put(name, value);
    }

    /**
     * @param path        the file to send
     * @param parameterName the form field that carries it
     * @param fileName    the name the server is told
     * @param contentType its type, e.g. "application/octet-stream"
     */
    public void addFileToUpload(String path, String parameterName, String fileName, String contentType) {
        files.add(new FileToUpload(path, parameterName, fileName, contentType));
    }

    static class FileToUpload {
        final String path;
        final String parameterName;
        final String fileName;
        final String contentType;

        FileToUpload(String path, String parameterName, String fileName, String contentType) {
            this.path = path;
            this.parameterName = parameterName;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }
}
