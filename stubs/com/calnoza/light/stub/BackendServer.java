package com.calnoza.light.stub;

import com.calnoza.light.model.HistoryFilm;
import com.calnoza.light.model.OrderItem;
import com.calnoza.light.model.UserInfo;
import com.calnoza.light.model.UserMaterialDTO;
import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the app's backend (R.string.api_root_url), which can't be had: it answers the
 * calls of rest.MyRestClient from its own state. Users by phone and the SMS codes it "sent"
 * (sentCode); sign-in with the code (a phone signing in for the first time becomes a user with no
 * orders); each user's orders by status ("0" in progress, "1" finished) with paging, renaming and
 * deleting (an order in progress can't be deleted); samples per order, whose video (a small real
 * mp4 shipped beside this file) is served at /video/; materials per order. Images at /image/ are a
 * plain generated PNG. Answers are {status (1 = success), errMsg, data} in JSON.
 */
public class BackendServer {

    private static final long BASE_TIME = 1500000000000L;
    private static final long HOUR = 3600 * 1000L;
    private static final String JSON = "application/json; charset=utf-8";

    private final NanoHTTPD http;
    private final Gson gson = new Gson();
    private final Random random = new Random(2017);
    private final Map<String, UserInfo> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, OrderItem> orders = new LinkedHashMap<>();
    private final Map<String, List<HistoryFilm>> samples = new HashMap<>();
    private final List<UserMaterialDTO> materials = new ArrayList<>();
    private int lastUserId, lastOrder, lastSampleId, lastMaterialId;
    private final byte[] video;
    private final byte[] image;

    private BackendServer(int port) throws IOException {
        http = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                return BackendServer.this.serve(session);
            }

            @Override
            protected boolean useGzipWhenAccepted(Response r) {
                return false;
            }
        };
        video = readVideo();
        image = plainPng();
    }

    /** Starts on the port (0: any free one) with the seed data: two users, the first with orders. */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            server.seed();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + http.getListeningPort() + path;
    }

    /**
     * User 1 (13800138000): 12 orders in progress (every third one with a sample, the next with
     * materials only, the next with neither; the newest has neither) and 3 finished ones with
     * samples. User 2 (13900139000) has no orders.
     */
    private void seed() {
        UserInfo user = addUser("13800138000", "张三");
        addUser("13900139000", "李四");
        for (int i = 1; i <= 3; i++) {
            addOrder(user.getUserId(), 1, 2, 2);
        }
        for (int i = 1; i <= 12; i++) {
            addOrder(user.getUserId(), 0, i % 3 == 1 ? (i == 1 ? 2 : 1) : 0, i % 3 == 0 ? 0 : 2);
        }
    }

    public synchronized UserInfo addUser(String phone, String userName) {
        UserInfo user = new UserInfo();
        user.setUserId(++lastUserId);
        user.setPhone(phone);
        user.setUserName(userName);
        user.setAvatar(url("/image/avatar" + lastUserId + ".png"));
        user.setWeChatOpenId("wx" + lastUserId);
        user.setPassword("");
        users.put(phone, user);
        return user;
    }

    /** A new order (newer than all before) of the user, status 0 or 1, with its samples and materials. */
    public synchronized OrderItem addOrder(int userId, int status, int sampleCount, int materialCount) {
        OrderItem order = new OrderItem();
        lastOrder++;
        order.setOrderNo(String.format("LT2017%06d", lastOrder));
        order.setUserId(String.valueOf(userId));
        order.setOrderStatus(status);
        order.setFilmTitle("我的影片" + lastOrder);
        order.setTitle(order.getFilmTitle());
        order.setCreateTime(BASE_TIME + lastOrder * 24 * HOUR);
        order.setMaterialNumber(0);
        orders.put(order.getOrderNo(), order);
        List<HistoryFilm> films = new ArrayList<>();
        samples.put(order.getOrderNo(), films);
        for (int v = 1; v <= sampleCount; v++) {
            HistoryFilm film = new HistoryFilm(order.getCreateTime() + v * HOUR, String.valueOf(v), 3,
                    video.length, url("/image/cover.png"), ++lastSampleId, status == 1 && v == sampleCount ? 1 : 0,
                    "mp4", url("/video/" + lastSampleId + ".mp4"), order.getOrderNo(), 1, false);
            films.add(0, film);
            order.setSampleId(film.getSampleId());
            order.setSampleVersion(film.getSampleVersion());
            order.setSampleUrl(film.getSampleUrl());
            order.setSampleCoverPageUrl(film.getCoverPageUrl());
            order.setSampleDuration(film.getSmapleDuration());
            order.setSampleCreateTime(String.valueOf(film.getCreateTime()));
        }
        for (int m = 1; m <= materialCount; m++) {
            UserMaterialDTO material = new UserMaterialDTO();
            material.setOrderNo(order.getOrderNo());
            material.setPicture(m % 2 == 1);
            material.setMaterialName(material.isPicture() ? "照片" + m + ".png" : "视频" + m + ".mp4");
            material.setCoverpageUrl(url("/image/material.png"));
            material.setMaterialUrl(material.isPicture() ? material.getCoverpageUrl() : url("/video/material.mp4"));
            material.setMaterialDuration(material.isPicture() ? null : 3);
            material.setSize(material.isPicture() ? image.length : video.length);
            addMaterial(material);
        }
        return order;
    }

    /** The code last sent to the phone and not yet used, or null. */
    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    /** The order as the server holds it now, or null once deleted. */
    public synchronized OrderItem order(String orderNo) {
        return orders.get(orderNo);
    }

    public synchronized List<HistoryFilm> samples(String orderNo) {
        return samples.get(orderNo);
    }

    public synchronized List<UserMaterialDTO> materials(String orderNo) {
        List<UserMaterialDTO> list = new ArrayList<>();
        for (UserMaterialDTO material : materials) {
            if (material.getOrderNo().equals(orderNo)) {
                list.add(material);
            }
        }
        return list;
    }

    private synchronized NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
        try {
            String uri = session.getUri();
            Map<String, String> p = session.getParms();
            if (uri.startsWith("/video/")) {
                return file("video/mp4", video);
            } else if (uri.startsWith("/image/")) {
                return file("image/png", image);
            }
            Object answer;
            switch (uri) {
                case "/user/code":
                    answer = sendCode(p.get("phone"));
                    break;
                case "/user/login":
                    answer = login(p.get("phone"), p.get("code"));
                    break;
                case "/order/list":
                    answer = listOrders(p.get("status"), Integer.parseInt(p.get("userId")),
                            Integer.parseInt(p.get("page")), Integer.parseInt(p.get("limit")));
                    break;
                case "/order/delete":
                    answer = deleteOrder(p.get("orderNo"));
                    break;
                case "/order/rename":
                    answer = renameOrder(p.get("orderNo"), p.get("name"));
                    break;
                case "/order/samples":
                    answer = orders.containsKey(p.get("orderNo")) ? ok(samples.get(p.get("orderNo"))) : fail("订单不存在");
                    break;
                case "/material/list":
                    answer = orders.containsKey(p.get("orderNo")) ? ok(materials(p.get("orderNo"))) : fail("订单不存在");
                    break;
                case "/material/add":
                    Map<String, String> body = new HashMap<>();
                    session.parseBody(body);
                    answer = addMaterial(gson.fromJson(body.get("postData"), UserMaterialDTO.class));
                    break;
                case "/material/delete":
                    answer = deleteMaterial(Integer.parseInt(p.get("id")));
                    break;
                default:
                    return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "not found");
            }
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, JSON, gson.toJson(answer));
        } catch (Exception e) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, NanoHTTPD.MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    private Object sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        codes.put(phone, String.format("%04d", random.nextInt(10000)));
        Map<String, Object> data = new HashMap<>();
        data.put("status", users.containsKey(phone) ? "1" : "0");
        return ok(data);
    }

    private Object login(String phone, String code) {
        String sent = codes.get(phone);
        if (sent == null) {
            return fail("请先获取验证码");
        } else if (!sent.equals(code)) {
            return fail("验证码错误");
        }
        codes.remove(phone);
        UserInfo user = users.get(phone);
        return ok(user != null ? user : addUser(phone, "用户" + phone.substring(7)));
    }

    private Object listOrders(String status, int userId, int page, int limit) {
        List<OrderItem> list = new ArrayList<>();
        for (OrderItem order : orders.values()) {
            if (order.getUserId().equals(String.valueOf(userId)) && String.valueOf(order.getOrderStatus()).equals(status)) {
                list.add(0, order);
            }
        }
        int from = Math.min(list.size(), Math.max(page - 1, 0) * limit);
        Map<String, Object> pager = new HashMap<>();
        pager.put("total", list.size());
        pager.put("list", new ArrayList<>(list.subList(from, Math.min(list.size(), from + limit))));
        return ok(pager);
    }

    private Object deleteOrder(String orderNo) {
        OrderItem order = orders.get(orderNo);
        if (order == null) {
            return fail("订单不存在");
        } else if (order.getOrderStatus() == 0) {
            return fail("订单正在制作中，不能删除");
        }
        orders.remove(orderNo);
        samples.remove(orderNo);
        materials.removeAll(materials(orderNo));
        return ok(null);
    }

    private Object renameOrder(String orderNo, String name) {
        OrderItem order = orders.get(orderNo);
        if (order == null) {
            return fail("订单不存在");
        } else if (name == null || name.trim().isEmpty()) {
            return fail("订单名称不能为空");
        }
        order.setFilmTitle(name.trim());
        order.setTitle(name.trim());
        return ok(null);
    }

    /** Records a material; the order's cover is that of its first material. */
    private Object addMaterial(UserMaterialDTO material) {
        OrderItem order = orders.get(material.getOrderNo());
        if (order == null) {
            return fail("订单不存在");
        }
        material.setId(++lastMaterialId);
        materials.add(material);
        countMaterials(order);
        return ok(material);
    }

    private Object deleteMaterial(int id) {
        for (UserMaterialDTO material : materials) {
            if (material.getId() == id) {
                materials.remove(material);
                countMaterials(orders.get(material.getOrderNo()));
                return ok(null);
            }
        }
        return fail("素材不存在");
    }

    private void countMaterials(OrderItem order) {
        List<UserMaterialDTO> list = materials(order.getOrderNo());
        order.setMaterialNumber(list.size());
        order.setCoverUrl(list.isEmpty() ? null : list.get(0).getCoverpageUrl());
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 1);
        answer.put("errMsg", "");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(String errMsg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 0);
        answer.put("errMsg", errMsg);
        return answer;
    }

    private static NanoHTTPD.Response file(String mimeType, byte[] bytes) {
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, mimeType, new ByteArrayInputStream(bytes), bytes.length);
    }

    /** The sample video: sample.mp4 beside this file, from the class path or the source folder. */
    private static byte[] readVideo() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("sample.mp4");
        if (in == null) {
            in = new FileInputStream("stubs/com/calnoza/light/stub/sample.mp4");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** A 64 x 64 PNG of one colour. */
    private static byte[] plainPng() throws IOException {
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, 0x5C6BC0);
        picture.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }
}
