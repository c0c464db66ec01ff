// Stand-in for the broker's backend: a reply that is not a plain success envelope (a business
// error code, an HTML page, a raw body, an HTTP status).
package standin;

public class Reply {
    final int status;
    final String contentType;
    final String body;
    final int code;
    final String msg;
    final Object data;
    byte[] bytes;
    String eTag;

    private Reply(int status, String contentType, String body, int code, String msg, Object data) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /** The envelope with a business code other than 0, e.g. 300101 (token invalid). */
    public static Reply error(int code, String msg) {
        return new Reply(200, null, null, code, msg, null);
    }

    /** The envelope with any code, message and data. */
    public static Reply envelope(int code, String msg, Object data) {
        return new Reply(200, null, null, code, msg, data);
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html, 0, null, null);
    }

    /** A body sent as it is (e.g. an envelope of another shape). */
    public static Reply raw(String contentType, String body) {
        return new Reply(200, contentType, body, 0, null, null);
    }

    /** A stored object's bytes, with its ETag header. */
    public static Reply object(byte[] bytes, String eTag) {
        Reply reply = new Reply(200, "application/octet-stream", null, 0, null, null);
        reply.bytes = bytes;
        reply.eTag = eTag;
        return reply;
    }

    public static Reply status(int status, String msg) {
        return new Reply(status, null, null, status, msg, null);
    }
}
