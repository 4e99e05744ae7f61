// Stub API server, account area: SMS codes (stand-in gateway), register, login, password reset, mobile change, WeChat login.
package stubserver;

import java.io.IOException;
import java.util.Map;
import java.util.Random;

import static stubserver.StubServer.obj;

public class AccountApi {
    /** Avatar of new accounts (a blank image served by CommonApi). */
    static final String DEFAULT_AVATAR = "http://" + StubServer.API_HOST + "/uploads/avatar.png";
    private final Store st;
    private final Random random = new Random();

    AccountApi(StubServer s) {
        st = s.store;
        s.api("sms/send", this::smsSend);
        s.api("validate/check_sms_correct", this::smsCheck);
        s.api("user/register", this::register);
        s.api("user/login", this::login);
        s.api("user/resetpwd", this::resetpwd);
        s.api("user/changemobile", this::changemobile);
        s.api("user/wxlogin", this::wxlogin);
    }

    /** The login payload {user_id, token, avatar, username, nickname, mobile} with a new token. */
    private Map<String, Object> loginInfo(User u) {
        return obj("user_id", u.id, "token", st.newToken(u), "avatar", u.avatar, "username", u.username,
                "nickname", u.nickname, "mobile", u.mobile);
    }

    private boolean smsOk(Call c, String event) {
        String code = st.smsCodes.get(c.param("mobile") + "|" + event);
        return code != null && code.equals(c.param("captcha"));
    }

    /** mobile, event (register / resetpwd / changemobile) → data null. */
    private void smsSend(Call c) throws IOException {
        String mobile = c.param("mobile"), event = c.param("event");
        if (mobile == null || mobile.isEmpty()) {
            c.fail("手机号不能为空");
        } else if ("register".equals(event) && st.userByMobile(mobile) != null) {
            c.fail("手机号已注册");
        } else if ("changemobile".equals(event) && st.userByMobile(mobile) != null) {
            c.fail("已被占用");
        } else if ("resetpwd".equals(event) && st.userByMobile(mobile) == null) {
            c.fail("手机号未注册");
        } else {
            String code = String.valueOf(1000 + random.nextInt(9000));
            st.smsCodes.put(mobile + "|" + event, code);
            st.lastSms.put(mobile, code);
            // The four-digit code (1000 to 9999) is only printed to standard output and kept in
            // smsCodes and lastSms; unlike a real SMS service, no text message is sent to the
            // phone.
            System.out.println("SMS to " + mobile + ": " + code);
            c.ok("发送成功", null);
        }
    }

    /** mobile, captcha, event → data null. The code stays valid (register/resetpwd send it again). */
    private void smsCheck(Call c) throws IOException {
        if (smsOk(c, c.param("event"))) c.ok("验证码正确", null);
        else c.fail("验证码不正确");
    }

    /** mobile, password, captcha → flat login payload. */
    private void register(Call c) throws IOException {
        String mobile = c.param("mobile");
        if (!smsOk(c, "register")) {
            c.fail("验证码不正确");
        } else if (st.userByMobile(mobile) != null) {
            c.fail("手机号已注册");
        } else {
            User u = new User();
            u.id = st.newId();
            u.mobile = mobile;
            u.username = mobile;
            u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
            u.avatar = DEFAULT_AVATAR;
            u.password = c.param("password");
            st.users.add(u);
            c.ok("注册成功", loginInfo(u));
        }
    }

    /** account (mobile or username), password → {userinfo:{...}}; a wrong password's msg contains "密码". */
    private void login(Call c) throws IOException {
        String account = c.param("account");
        User found = null;
        for (User u : st.users) {
            if (account != null && !account.isEmpty() && (account.equals(u.mobile) || account.equals(u.username))) found = u;
        }
        if (found == null) c.fail("账号不存在");
        else if (found.password.isEmpty() || !found.password.equals(c.param("password"))) c.fail("密码错误");
        else c.ok("登录成功", obj("userinfo", loginInfo(found)));
    }

    /** mobile, newpassword, captcha → flat login payload. */
    private void resetpwd(Call c) throws IOException {
        User u = st.userByMobile(c.param("mobile"));
        if (!smsOk(c, "resetpwd")) {
            c.fail("验证码不正确");
        } else if (u == null) {
            c.fail("手机号未注册");
        } else {
            u.password = c.param("newpassword");
            c.ok("密码重置成功", loginInfo(u));
        }
    }

    /** token, mobile, captcha → data null. */
    private void changemobile(Call c) throws IOException {
        User me = c.me();
        String mobile = c.param("mobile");
        User other = st.userByMobile(mobile);
        if (!smsOk(c, "changemobile")) {
            c.fail("验证码不正确");
        } else if (other != null && other != me) {
            c.fail("已被占用");
        } else {
            me.mobile = mobile;
            c.ok("绑定成功", null);
        }
    }

    /** unionid, openid, nickname, avatar → {userinfo:{...}}; an empty mobile sends the app to phone binding. */
    private void wxlogin(Call c) throws IOException {
        String unionid = c.param("unionid") == null ? "" : c.param("unionid");
        String openid = c.param("openid") == null ? "" : c.param("openid");
        if (unionid.isEmpty() && openid.isEmpty()) {
            c.fail("微信授权失败");
            return;
        }
        User found = null;
        for (User u : st.users) {
            if (!unionid.isEmpty() ? unionid.equals(u.unionid) : openid.equals(u.openid)) found = u;
        }
        if (found == null) {
            found = new User();
            found.id = st.newId();
            found.username = "wx" + found.id;
            found.unionid = unionid;
            found.openid = openid;
            String nickname = c.param("nickname"), avatar = c.param("avatar");
            found.nickname = nickname == null || nickname.isEmpty() ? "微信用户" : nickname;
            found.avatar = avatar == null || avatar.isEmpty() ? DEFAULT_AVATAR : avatar;
            st.users.add(found);
        }
        c.ok("登录成功", obj("userinfo", loginInfo(found)));
    }
}
