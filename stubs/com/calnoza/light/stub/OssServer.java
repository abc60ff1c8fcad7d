package com.calnoza.light.stub;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;

import static fi.iki.elonen.NanoHTTPD.newFixedLengthResponse;

/**
 * Stand-in for Aliyun OSS (the object storage the app uploads materials to) and for the STS
 * server that hands out its temporary tokens. Path-style requests (/bucket/key): put object,
 * initiate / upload part / list parts / complete / abort multipart upload, get object with Range;
 * GET /sts answers a token as OSSAuthCredentialsProvider reads it. Objects and parts are files
 * under a temp folder; answers are the XML the OSS SDK parses. Authentication is not checked.
 */
public class OssServer {

    private static final Pattern PART_NUMBER = Pattern.compile("<PartNumber>(\\d+)</PartNumber>");

    private final File root;
    /** Upload id → its bucket/key; its parts lie in root/uploads/id/number. */
    private final Map<String, String> uploads = new ConcurrentHashMap<>();

    private final NanoHTTPD http;

    private OssServer(int port) throws IOException {
        root = Files.createTempDirectory("oss").toFile();
        http = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                return OssServer.this.serve(session);
            }
        };
    }

    public static OssServer start(int port) throws IOException {
        OssServer server = new OssServer(port);
        server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return server;
    }

    public void stop() {
        http.stop();
    }

    /** The stored object bucket/key (a path-style path without the leading slash). */
    public File object(String bucketAndKey) {
        return new File(root, "objects/" + bucketAndKey);
    }

    Response serve(IHTTPSession session) {
        try {
            byte[] body = readBody(session);
            String path = session.getUri().substring(1);
            Map<String, String> query = query(session.getQueryParameterString());
            Method method = session.getMethod();
            if (path.equals("sts")) {
                // Every request gets the same fixed key, secret, token and far-off expiry, unlike
                // a real STS issuer, which hands out fresh temporary credentials for each grant.
                return json("{\"StatusCode\":200,\"AccessKeyId\":\"STS.stub\",\"AccessKeySecret\":\"stub\","
                        + "\"SecurityToken\":\"stub\",\"Expiration\":\"2099-01-01T00:00:00Z\"}");
            }
            String uploadId = query.get("uploadId");
            if (uploadId != null && !path.equals(uploads.get(uploadId))) {
                return error(Response.Status.NOT_FOUND, "NoSuchUpload", "The specified upload does not exist.");
            }
            if (method == Method.POST && query.containsKey("uploads")) {
                String id = UUID.randomUUID().toString().replace("-", "");
                uploads.put(id, path);
                return xml("<InitiateMultipartUploadResult>" + bucketKey(path) + "<UploadId>" + id
                        + "</UploadId></InitiateMultipartUploadResult>");
            }
            if (method == Method.PUT) {
                // Parts of any size and any part number are stored here, while OSS only accepts
                // part numbers from 1 to 10000 and, on completion, refuses parts under 100 KB
                // other than the last.
                File file = uploadId != null ? part(uploadId, Integer.parseInt(query.get("partNumber"))) : object(path);
                write(file, new ByteArrayInputStream(body), true);
                Response response = xml("");
                response.addHeader("ETag", etag(file));
                return response;
            }
            if (method == Method.GET && uploadId != null) {
                return listParts(path, uploadId, query);
            }
            if (method == Method.POST && uploadId != null) {
                return complete(path, uploadId, new String(body, "UTF-8"));
            }
            if (method == Method.DELETE && uploadId != null) {
                uploads.remove(uploadId);
                delete(new File(root, "uploads/" + uploadId));
                return newFixedLengthResponse(Response.Status.NO_CONTENT, "application/xml", "");
            }
            if (method == Method.GET && object(path).isFile()) {
                return get(object(path), session.getHeaders().get("range"));
            }
            return error(Response.Status.NOT_FOUND, "NoSuchKey", "The specified key does not exist.");
        } catch (Exception e) {
            return error(Response.Status.INTERNAL_ERROR, "InternalError", String.valueOf(e));
        }
    }

    private Response listParts(String path, String uploadId, Map<String, String> query) throws Exception {
        int marker = query.containsKey("part-number-marker") ? Integer.parseInt(query.get("part-number-marker")) : 0;
        int max = query.containsKey("max-parts") ? Integer.parseInt(query.get("max-parts")) : 1000;
        StringBuilder parts = new StringBuilder();
        int next = marker;
        boolean truncated = false;
        for (Map.Entry<Integer, File> entry : parts(uploadId).entrySet()) {
            if (entry.getKey() <= marker) {
                continue;
            }
            if (next - marker >= max) {
                truncated = true;
                break;
            }
            next = entry.getKey();
            parts.append("<Part><PartNumber>").append(next)
                    .append("</PartNumber><LastModified>2017-01-01T00:00:00.000Z</LastModified><ETag>")
                    .append(etag(entry.getValue())).append("</ETag><Size>").append(entry.getValue().length())
                    .append("</Size></Part>");
        }
        return xml("<ListPartsResult>" + bucketKey(path) + "<UploadId>" + uploadId + "</UploadId><PartNumberMarker>"
                + marker + "</PartNumberMarker><NextPartNumberMarker>" + next + "</NextPartNumberMarker><MaxParts>"
                + max + "</MaxParts><IsTruncated>" + truncated + "</IsTruncated>" + parts + "</ListPartsResult>");
    }

    /** Joins the parts the body names, in its order, into the object. */
    private Response complete(String path, String uploadId, String body) throws Exception {
        Map<Integer, File> parts = parts(uploadId);
        Matcher matcher = PART_NUMBER.matcher(body);
        File target = object(path);
        boolean append = false;
        while (matcher.find()) {
            // Only the PartNumber of each entry is read: the ETag the client sends is never
            // compared, and parts are joined in whatever order the body lists them, whereas OSS
            // answers InvalidPart for a mismatched ETag and InvalidPartOrder for numbers that are
            // not ascending.
            File part = parts.get(Integer.parseInt(matcher.group(1)));
            if (part == null) {
                return error(Response.Status.BAD_REQUEST, "InvalidPart", "Part " + matcher.group(1) + " was not uploaded.");
            }
            write(target, new FileInputStream(part), !append);
            append = true;
        }
        uploads.remove(uploadId);
        delete(new File(root, "uploads/" + uploadId));
        return xml("<CompleteMultipartUploadResult><Location>/" + path + "</Location>" + bucketKey(path) + "<ETag>"
                + etag(target) + "</ETag></CompleteMultipartUploadResult>");
    }

    /** The object, or the bytes of a "bytes=first-last" range (last optional) with 206. */
    private Response get(File file, String range) throws Exception {
        long length = file.length();
        long first = 0;
        long last = length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            // A suffix range such as bytes=-500 is not read as the last 500 bytes, as OSS reads
            // it: its empty first bound goes to Long.parseLong and the request ends in
            // InternalError.
            first = Long.parseLong(bounds[0]);
            if (!bounds[1].isEmpty()) {
                last = Math.min(last, Long.parseLong(bounds[1]));
            }
        }
        RandomAccessFile in = new RandomAccessFile(file, "r");
        byte[] bytes = new byte[(int) Math.max(0, last - first + 1)];
        in.seek(first);
        in.readFully(bytes);
        in.close();
        Response response = newFixedLengthResponse(range == null ? Response.Status.OK : Response.Status.PARTIAL_CONTENT,
                "application/octet-stream", new ByteArrayInputStream(bytes), bytes.length);
        if (range != null) {
            response.addHeader("Content-Range", "bytes " + first + "-" + last + "/" + length);
        }
        response.addHeader("ETag", etag(file));
        return response;
    }

    private File part(String uploadId, int number) {
        return new File(root, "uploads/" + uploadId + "/" + number);
    }

    private Map<Integer, File> parts(String uploadId) {
        Map<Integer, File> parts = new TreeMap<>();
        File[] files = new File(root, "uploads/" + uploadId).listFiles();
        if (files != null) {
            for (File file : files) {
                parts.put(Integer.parseInt(file.getName()), file);
            }
        }
        return parts;
    }

    private static String bucketKey(String path) {
        int slash = path.indexOf('/');
        return "<Bucket>" + path.substring(0, slash) + "</Bucket><Key>" + path.substring(slash + 1) + "</Key>";
    }

    private static byte[] readBody(IHTTPSession session) throws IOException {
        String length = session.getHeaders().get("content-length");
        byte[] body = new byte[length == null ? 0 : Integer.parseInt(length)];
        InputStream in = session.getInputStream();
        for (int read = 0; read < body.length; ) {
            int n = in.read(body, read, body.length - read);
            if (n < 0) {
                throw new IOException("body cut short");
            }
            read += n;
        }
        return body;
    }

    private static Map<String, String> query(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                map.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void write(File file, InputStream in, boolean replace) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file, !replace);
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
    }

    private static String etag(File file) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        StringBuilder hex = new StringBuilder("\"");
        for (byte b : md5.digest(Files.readAllBytes(file.toPath()))) {
            hex.append(String.format("%02X", b));
        }
        return hex.append('"').toString();
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }

    private static Response xml(String body) {
        Response response = newFixedLengthResponse(Response.Status.OK, "application/xml",
                body.isEmpty() ? "" : "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body);
        // Every answer carries the same request id, unlike OSS, which gives each request its own.
        response.addHeader("x-oss-request-id", "stub");
        return response;
    }

    private static Response json(String body) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", body);
    }

    private static Response error(Response.Status status, String code, String message) {
        Response response = newFixedLengthResponse(status, "application/xml",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                        + "</Message><RequestId>stub</RequestId><HostId>127.0.0.1</HostId></Error>");
        response.addHeader("x-oss-request-id", "stub");
        return response;
    }
}
