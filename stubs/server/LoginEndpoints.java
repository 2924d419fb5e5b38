// Stands in for the app's API server: login, captcha, registration, passwords, logout and feedback.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import static server.Reply.map;

/** Users log in with phone and password; after FREE_TRIES failed logins the captcha of their phone is asked. */
final class LoginEndpoints {
    /** Failed logins allowed before /api/checkbadcount answers check=true. */
    static final int FREE_TRIES = 3;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** 3x5 bitmaps of the digits 0-9, one bit a cell, top row first. */
    private static final int[] DIGITS = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};

    private LoginEndpoints() {
    }

    static void install(ApiServer server) {
        // loginversiontwo.LoginActivity: telephone → data.isExist
        server.route("/api/validateTelephone", (p, s) ->
                Reply.ok(map("isExist", s.userByPhone(p.require("telephone")) != null)));

        // both login screens: userName → data.check (captcha needed), data.isexist
        server.route("/api/checkbadcount", (p, s) -> {
            State.User u = s.userByPhone(p.get("userName", ""));
            return Reply.ok(map("check", u != null && u.badCount >= FREE_TRIES, "isexist", u != null));
        });

        // both login screens: userName, passwd, validateCode → data.user; a new token each time.
        server.route("/api/pclogin", (p, s) -> {
            String phone = p.require("userName");
            String passwd = p.require("passwd");
            State.User u = s.userByPhone(phone);
            if (u == null) {
                throw new ApiError(Reply.NOT_FOUND, "该手机号未注册");
            }
            if (u.badCount >= FREE_TRIES) {
                String code = s.captchas.remove(phone);
                if (code == null || !code.equals(p.get("validateCode"))) {
                    throw ApiError.badParam("图形验证码错误");
                }
            }
            if (!u.password.equals(passwd)) {
                u.badCount++;
                throw ApiError.badParam("用户名或密码错误");
            }
            u.badCount = 0;
            s.issueToken(u);
            return Reply.ok(map("user", user(u)));
        });

        // register.RegisterActivtity: telephone, passwd → data.user (the new user, logged in).
        server.route("/api/register", (p, s) -> {
            String phone = p.require("telephone");
            String passwd = password(p);
            if (!phone.matches("1\\d{10}")) {
                throw ApiError.badParam("手机号格式不正确");
            }
            if (s.userByPhone(phone) != null) {
                throw ApiError.badParam("该手机号已注册");
            }
            State.User u = new State.User();
            for (State.User other : s.users) {
                u.id = Math.max(u.id, other.id);
            }
            u.id++;
            u.telephone = phone;
            u.password = passwd;
            u.userKey = Integer.toString(100000 + RANDOM.nextInt(900000), 36).toUpperCase();
            u.createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            s.users.add(u);
            s.issueToken(u);
            return Reply.ok(map("user", user(u)));
        });

        // register.ForgetPasswordActivityNew: telephone, passwd → the password is set; old sessions end.
        server.route("/api/resetPassword", (p, s) -> {
            State.User u = s.userByPhone(p.require("telephone"));
            String passwd = password(p);
            if (u == null) {
                throw new ApiError(Reply.NOT_FOUND, "该手机号未注册");
            }
            u.password = passwd;
            u.badCount = 0;
            u.accessToken = null;
            return Reply.ok(null);
        });

        // account.ChangepasswordActivity: userId, accessToken, oldPasswd, passwd.
        server.route("/api/user/changePassword", (p, s) -> {
            State.User u = s.requireSession(p);
            String passwd = password(p);
            if (!u.password.equals(p.get("oldPasswd"))) {
                throw ApiError.badParam("原密码错误");
            }
            u.password = passwd;
            return Reply.ok(null);
        });

        // ui.SettingActivity: accessToken → that token stops working.
        server.route("/api/user/delAccessToken", (p, s) -> {
            State.User u = s.requireSession(p);
            u.accessToken = null;
            return Reply.ok(null);
        });

        // ui.FankuiActivity: userId (-1 when logged out), opinion of 20-200 characters.
        server.route("/api/index/saveOpinion", (p, s) -> {
            State.User u = s.optionalUser(p);
            String opinion = p.require("opinion");
            if (opinion.length() < 20 || opinion.length() > 200) {
                throw ApiError.badParam("字数需在20～200之间");
            }
            s.opinions.add(map("userId", u == null ? null : u.id, "opinion", opinion,
                    "createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            return Reply.ok(null);
        });

        // Both login screens load /api/captcha/getImage?key=<phone>: a PNG of a new 4-digit code kept for that key.
        server.http.createContext("/api/captcha/getImage", exchange -> {
            try {
                String key = query(exchange.getRequestURI().getRawQuery());
                if (key == null || key.isEmpty()) {
                    exchange.sendResponseHeaders(400, -1);
                    return;
                }
                String code = String.format("%04d", RANDOM.nextInt(10000));
                synchronized (server.state) {
                    server.state.captchas.put(key, code);
                }
                server.requests.add("/api/captcha/getImage key=" + key);
                byte[] png = image(code);
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(png);
                }
            } finally {
                exchange.close();
            }
        });
    }

    private static java.util.Map<String, Object> user(State.User u) {
        return map("id", u.id, "accessToken", u.accessToken, "userKey", u.userKey, "telephone", u.telephone);
    }

    /** The passwd parameter, 6 to 16 characters. */
    private static String password(Params p) {
        String passwd = p.require("passwd");
        if (passwd.length() < 6 || passwd.length() > 16) {
            throw ApiError.badParam("请输入6-16位密码");
        }
        return passwd;
    }

    /** The key=... value of a query string, or null. */
    private static String query(String raw) throws IOException {
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.startsWith("key=")) {
                    return java.net.URLDecoder.decode(pair.substring(4), "UTF-8");
                }
            }
        }
        return null;
    }

    /** The code drawn in dark digits, 6 px a cell, on a light background. */
    private static byte[] image(String code) throws IOException {
        int cell = 6;
        BufferedImage img = new BufferedImage(code.length() * 4 * cell + cell, 7 * cell, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                int col = x / cell - 1;
                int row = y / cell - 1;
                boolean on = col >= 0 && col % 4 < 3 && row >= 0 && row < 5
                        && (DIGITS[code.charAt(col / 4) - '0'] >> (14 - row * 3 - col % 4) & 1) == 1;
                img.setRGB(x, y, on ? 0x1F3A93 : 0xEEF2F7);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
