/*
 * Runs a multipart/form-data POST for an UploadRequest on a new thread and reports through
 * LocalBroadcastManager. upload first builds the plain fields in memory and the file part headers,
 * so that it knows the exact body length. It then streams the fields, each file with its header
 * and line end, and the closing boundary, counting bytes in a Progress that broadcasts each new
 * whole percentage. startUpload's thread sends the final report once upload returns or throws:
 * either completion with the status code and body, or an error carrying the exception.
 */
package cn.com.gallelia.ttfs.utils.imageupload;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sends an UploadRequest as a multipart/form-data POST on a thread of its own. It reports by local
 * broadcasts, which reach AbstractUploadServiceReceiver on the main thread: the percentage sent
 * as it grows, then either the server's status and body or the error.
 */
public class UploadService {
    /**
     * These names and values are the contract that AbstractUploadServiceReceiver reads; its switch
     * dispatches on the STATUS_ values.
     */
    static final String ACTION = "cn.com.gallelia.ttfs.imageupload.STATUS";
    static final String EXTRA_ID = "id";
    static final String EXTRA_STATUS = "status";
    static final String EXTRA_PROGRESS = "progress";
    static final String EXTRA_CODE = "code";
    static final String EXTRA_BODY = "body";
    static final String EXTRA_ERROR = "error";
    static final int STATUS_PROGRESS = 1;
    static final int STATUS_ERROR = 2;
    static final int STATUS_COMPLETED = 3;

    private static final String LINE = "\r\n";

    public static void startUpload(final UploadRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent report;
                try {
                    // An IOException or RuntimeException becomes an error report with the
                    // exception attached; any other Throwable ends the thread without a final
                    // report.
                    report = upload(request);
                } catch (IOException | RuntimeException e) {
                    report = report(request, STATUS_ERROR).putExtra(EXTRA_ERROR, e);
                }
                send(request, report);
            }
        }, "upload-" + request.uploadId).start();
    }

    /** Posts the request; returns the completion report. */
    private static Intent upload(UploadRequest request) throws IOException {
        // A random UUID with its hyphens removed gives a boundary that is unlikely to occur inside
        // the file contents.
        String boundary = "----upload" + UUID.randomUUID().toString().replace("-", "");
        // Each file part is its header, the file and a line end; the fields come first.
        ByteArrayOutputStream fields = new ByteArrayOutputStream();
        for (Map.Entry<String, String> parameter : request.parameters.entrySet()) {
            write(fields, "--" + boundary + LINE
                    + "Content-Disposition: form-data; name=\"" + parameter.getKey() + "\"" + LINE + LINE
                    + parameter.getValue() + LINE);
        }
        List<byte[]> headers = new ArrayList<>();
        // total must equal the bytes written later, because setFixedLengthStreamingMode makes the
        // connection expect exactly that many. It counts the fields, each header plus the file's
        // length on disk plus CRLF, then the end boundary. For example, 100 bytes of fields and
        // one 120-byte header with a 1000-byte file give 1222 plus the end. A file that changes
        // size in between makes the count wrong.
        long total = fields.size();
        for (UploadRequest.FileToUpload file : request.files) {
            byte[] header = ("--" + boundary + LINE
                    + "Content-Disposition: form-data; name=\"" + file.parameterName
                    + "\"; filename=\"" + file.fileName + "\"" + LINE
                    + "Content-Type: " + file.contentType + LINE + LINE).getBytes(StandardCharsets.UTF_8);
            headers.add(header);
            total += header.length + new File(file.path).length() + LINE.length();
        }
        byte[] end = ("--" + boundary + "--" + LINE).getBytes(StandardCharsets.UTF_8);
        total += end.length;

        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setFixedLengthStreamingMode(total);
            OutputStream out = connection.getOutputStream();
            Progress progress = new Progress(request, total);
            fields.writeTo(out);
            // The fields are written in one piece, so their progress is added at once.
            progress.add(fields.size());
            byte[] buffer = new byte[8192];
            for (int i = 0; i < request.files.size(); i++) {
                out.write(headers.get(i));
                progress.add(headers.get(i).length);
                try (InputStream in = new FileInputStream(request.files.get(i).path)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        progress.add(n);
                    }
                }
                write(out, LINE);
            }
            out.write(end);
            out.close();
            // The CRLFs after the files and the end boundary are counted in one step after
            // closing. When each file read its recorded length, this brings sent up to total and
            // the last report to 100.
            progress.add(LINE.length() * request.files.size() + end.length);

            int code = connection.getResponseCode();
            // A status of 400 or more carries its body on the error stream, which can be null,
            // hence the check below.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return report(request, STATUS_COMPLETED).putExtra(EXTRA_CODE, code)
                    .putExtra(EXTRA_BODY, new String(body.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            // Disconnecting in finally releases the connection whether the response was read or
            // something threw.
            connection.disconnect();
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static Intent report(UploadRequest request, int status) {
        return new Intent(ACTION).putExtra(EXTRA_ID, request.uploadId).putExtra(EXTRA_STATUS, status);
    }

    private static void send(UploadRequest request, Intent report) {
        LocalBroadcastManager.getInstance(request.context).sendBroadcast(report);
    }

    /** Counts the bytes sent and reports each new whole percentage. */
    private static class Progress {
        private final UploadRequest request;
        private final long total;
        private long sent;
        /**
         * Starting at -1 makes the first add always broadcast, even a 0 percentage.
         */
        private int percent = -1;

        Progress(UploadRequest request, long total) {
            this.request = request;
            this.total = total;
        }

        void add(long bytes) {
            sent += bytes;
            // Math.max guards against division by zero. For example, 512 of 2048 bytes gives 25,
            // and the next broadcast waits until the integer percentage changes.
            int now = (int) (sent * 100 / Math.max(1, total));
            if (now != percent) {
                percent = now;
                send(request, report(request, STATUS_PROGRESS).putExtra(EXTRA_PROGRESS, now));
            }
        }
    }
}
