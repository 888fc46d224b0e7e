/*
 * Stand-in for the app's own backend and the content services it reads (replacement server, JDK only).
 * It keeps state in memory and answers every host the app names; the JVM hosts file stubs/hosts maps
 * those names to 127.0.0.1. Start: see stubs/server/README.md. Key: constructor arg or -Dstub.key= ("" by
 * default); it is handed out as "desKey" by the app-properties call, and the app takes it from there
 * as AppConfig.desKey. Crypto = StubCrypto (same scheme as com.renbedex.base.util.CryptoUtil).
 *
 * "CP" = the app's common form params (PreferenceUtil.addCommonParams: username, userid, usermac, ...,
 * timestamp, token, message). "ENC(x)" = StubCrypto.encrypt(key, x). "Envelope" =
 * [{"code":"<int>","message":ENC(<json or text>)}] (message is "" when there is nothing to say).
 * The server reads the member from message "userid" or the CP "userid"; the token is not checked.
 *
 * Calls whose shapes follow the app's own clients (WifiCloudClient, MemberApi TreeMap calls, MengdouLoader,
 * CommentApi, the carrier SDK); WifiCloudClient: POST, form UTF-8, CP + message=ENC(json):
 *  WifiCloudClient, host http://api.hotspot.example :
 *   /wifi/WifiCloudV3_queryWifiList.action   message [{"routemac":"<bssid>","ssid":".."}, ...]  (one per scan
 *        result). Envelope code "0", message ENC([hotspot, ...]) for the BSSIDs the cloud knows (may be []).
 *        hotspot = {"wifiid":int,"ssid","routemac","passwd"(plain text inside the encrypted message),
 *        "nettype":int (0 common,1 union,2 auth,3 renbedex,4 chinanet,5 CMCC,6 CUCC),"authtype":int,
 *        "securitytype":int,"placetype","description","area","weburl","merchantid":int,"userid",
 *        "joindate","lat":double,"lon":double,"sharecount":int,"connectcount":int,"distance":int(m, nearby only)}
 *   /wifi/WifiCloudV3_shareWifi.action       message [{"ssid","routemac","passwd","securitytype":int,
 *        "placetype","description","area","lat","lon","nettype":int (0 is stored as 1, union)}, ...]. Codes: "50" at least one new
 *        hotspot stored for a logged-in member, points added (message ENC({"score":"<added>","total":"<score>"}));
 *        "0" stored/updated, no points; "1" nothing changed (same passwords already known); "-2" rejected
 *        (no member / empty list / missing routemac or password): keep it locally only.
 *   /wifi/WifiCloudV3_nearbyWifi.action      message [{"lat":double,"lon":double,"provider":"renbedex"|"CUCC"|
 *        "CMCC"|"chinanet","radius":int m (default 1000)}] -> "0", ENC([hotspot...]) sorted by distance.
 *        renbedex = shared hotspots + merchant WiFi; carriers = the carrier APs the server keeps per ~1 km
 *        cell (made on first look at a cell, then stable).
 *   /wifi/WifiCloudV3_saveCommonWifi.action  message [{"ssid","routemac","nettype":int,"lat","lon"}] -> "0"
 *        (counts the connect, keeps the member's common list), "-2" no routemac.
 *   /wifi/WifiCloudV3_connectLog.action      message [{"ssid","routemac","result":int,"time":long}, ...] -> "0",
 *        ENC({"count":<logs kept for this device>}).
 *  Member (missing MemberApi methods taking a TreeMap; plain form fields = the map entries + CP, reply is a
 *  plain JSON object, NOT encrypted), host http://api.service.example :
 *   /wifi/MemberServiceV3_memberWifiList.json  memberId,pageNum(1-based),pageSize,isComplete -> {"success":true,
 *        "code":1,"total":N,"content":[{"taskid","placeType","createTime","description","area","modifyTime",
 *        "timeEffect","pointId","ssid","price","pointMac","dynamicPwd","memberId","taskStatus"(4 = complete)}]}
 *   /wifi/MemberServiceV3_perfectInfo.json     taskid,placeType,description,area -> {"code":1} or {"code":0}
 *  Mengdou draw (MengdouLoader), host http://api.hotspot.example :
 *   /mengdou/luckMengdou.action   CP, message ENC([{"userid":"<id>"}]) -> "0" ENC({"mengdou":N}) N>0 won and
 *        added to the score, N=-1 no win (one draw a day); "1" not a member. (The app has no
 *        switch for it: MengdouLoader.enabled stays false, which is what lets five counted reads lead to a draw.)
 *  Comments (comment.net.CommentApi), host http://api.hotspot.example, CP + message ENC([{..}]), envelope;
 *  comment = CommentData.toJson: {"id","type"(0 comment,1 reply),"content","userid","level","clientversion",
 *  "wifimac"(BSSIDs joined by ","),"unioninfo","weixin","qq","username","time"(ms),"parentid","evalutionid",
 *  "parentusername"} + "replaynum" in answers:
 *   /comment/CommentServiceV3_queryEvaluations.action  {"routemac","pageno"(1-based),"pagesize"} -> "0"
 *        ENC({"total","level"(average stars),"list":[comment]}) newest first, comments whose wifimac names routemac
 *   /comment/CommentServiceV3_addEvaluation.action     {comment, "wifilevel"} -> "0" ENC(stored comment with id);
 *        "2" sensitive word; "1" no member / empty content
 *   /comment/CommentServiceV3_queryReplies.action      {"evalutionid","pageno","pagesize"} -> "0" ENC({"total","list"})
 *   /comment/CommentServiceV3_addReply.action          {comment with evalutionid (, parentid)} -> "0" ENC(reply) / "1"
 *   /comment/CommentServiceV3_queryEvaluationCount.action {"routemac"} -> "0" ENC({"count","level"})
 *  Joke service (http://route.showapi.com/255-1): showapi_sign is checked when -Dstub.showapiSecret is set:
 *        md5 = lowercase hex MD5(concat of key+value for keys sorted ascending, skipping showapi_sign and empty
 *        values, then the secret); hmac = lowercase hex HmacMD5(key=secret) of the same concat.
 *  Carrier SDK server (com.evtatix.demo.sdknet.ServerApi; GET query k=v&..., JSON {"status"(1 ok),"msg","fields"}),
 *  host http://sdk.hotspot-service.example, path /sdk/<name>.action :
 *   fetchAccountInfo, fetchUserInfo (partnerUserId or userId) -> fields {"userId","token","sessionId",
 *        "heartTime",periods...} (a new SDK user gets one gateway account); fetchSwitchConfig, fetchServerConfig ->
 *        periods; getClientAccounts, refreshAccounts (userId) -> fields {"accountVersion","accounts":[{"account",
 *        "password"}]} (exactly the accounts the gateway /login accepts); fetchApList -> fields {"apVersion",
 *        "apList":[{apid,apType,ssid,bssid}]}; fetchConnectInfo (userId, apid, apMac) -> fields {apid,apType,ssid,
 *        gateway,accounts}, status -66 unknown apid, -2 unknown user; fetchNearbyWifi (latitude, longitude, radius)
 *        -> fields {"list":[{ssid,apType,apid,bssid,latitude,longitude}]}; uploadLog, fetchAdInfo, fetchUpdateInfo -> 1.
 *  Portal gateway (AppConfig.gatewayHost, -Dwifiunion.gateway; 10.8.0.1 by default; served by path under any
 *   Host): /login?username=&password= , /logout.html (body names 10.8.0.1 and the Host it was asked under),
 *   /portal.html. With captive mode on (-Dstub.captive=true or GET /stub/captive?on=1) the online probe
 *   answers 302 to the gateway portal until a gateway login.
 *  Speed test: GET http://gdown.baidu.com/<any>.apk -> 4 MB of generated bytes (other .apk: 1 MB).
 *  Admin (any host): GET /stub/sms?mobile= (last SMS text), /stub/state (counts), /stub/captive?on=0|1,
 *   /stub/approve?merchantid= (reviews a merchant application: it stays pending, approvestatus 0, until then).
 *   /stub/probe?status=N makes the online probe answer status N (e.g. 500; 0 = normal again).
 */
package replacement;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class ReplacementServer {
	static final Charset UTF8 = Charset.forName("UTF-8");
	static final String SUCCESS_PAGE = "<HTML><HEAD><TITLE>Success</TITLE></HEAD><BODY>Success</BODY></HTML>";
	static final String SIGN_VALUES = "5|10|15|20|25|30|50";
	static final String SENSITIVE_WORDS = "赌博|诈骗|色情";
	static final int SHARE_POINTS = 10, INVITE_POINTS = 20;

	final int port;
	final String key;
	final String gateway;
	volatile boolean captive = Boolean.getBoolean("stub.captive");
	volatile int probeStatus = 0; // /stub/probe?status=N: the online probe answers N (0 = normal)
	private HttpServer http;
	private final Random random = new Random();
	private final AtomicInteger ids = new AtomicInteger(1000);

	// ---- state ----
	final Map<Integer, Member> members = new LinkedHashMap<Integer, Member>();
	final Map<String, String[]> sms = new HashMap<String, String[]>(); // mobile -> {code, kind, millis, text}
	final List<Msg> messages = new ArrayList<Msg>();
	final Map<String, Hotspot> hotspots = new LinkedHashMap<String, Hotspot>(); // routemac -> hotspot
	final Set<String> carrierCells = new HashSet<String>();
	final Map<String, Integer> signDay = new HashMap<String, Integer>(); // who -> epoch day of last sign-in
	final Map<String, Integer> signStreak = new HashMap<String, Integer>();
	final Set<String> invites = new HashSet<String>(); // who + ":" + channel
	final Map<String, Integer> mengdouDay = new HashMap<String, Integer>();
	final Map<Integer, Merchant> merchants = new LinkedHashMap<Integer, Merchant>();
	final List<Map<String, Object>> merchantWifis = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> contacts = new ArrayList<Map<String, Object>>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
	final Map<String, Integer> adReports = new HashMap<String, Integer>();
	final Map<String, Integer> connectLogs = new HashMap<String, Integer>();
	final Map<String, Map<String, Object>> sdkUsers = new HashMap<String, Map<String, Object>>();
	final Set<String> gatewayAccounts = new HashSet<String>();
	volatile boolean gatewayAuthed = false;
	int adVersion = 1;
	int newsRound = 0;
	final Map<String, Object> seed;
	byte[] speedFile; // speed-test download (4 MB), made on first request

	static final class Member {
		int userid;
		String username = "", passwd = "", mobile = "", nickname = "", usertype = "SJ", weixin = "", qq = "", weibo = "";
		String unionInfo = "{}", email = "", sex = "", birthday = "", usermac = "", imei = "", devmodel = "";
		String activetime = "", devicetoken = "";
		int grade = 1, score = 0, userrole = 0;
		String approvestatus = "";
		long netAuthUntil = 0;
		final List<Map<String, Object>> points = new ArrayList<Map<String, Object>>();
		final List<String> commonWifis = new ArrayList<String>();
	}

	static final class Msg {
		int id, userid; // userid 0 = broadcast
		String title, ticker, text, content, msgtype, url = "";
		long created;
		boolean read, deleted;
	}

	static final class Hotspot {
		int id;
		String ssid = "", routemac = "", passwd = "", placetype = "", description = "", area = "", weburl = "";
		String userid = "", joindate = "", createTime = "", modifyTime = "";
		int nettype, authtype, securitytype, merchantid, sharecount, connectcount, taskStatus;
		double lat, lon;
		String provider = "renbedex";
	}

	static final class Merchant {
		int merchantid, visitcount;
		String routemac = "", merchantname = "", contactname = "", contactphone = "", address = "", commercialname = "",
				commercialphone = "", imgurl = "", qrcodeurl = "";
		int approvestatus;
	}

	public ReplacementServer(int port, String key) {
		this.port = port;
		this.key = key == null ? "" : key;
		String gw = System.getProperty("stub.gateway");
		this.gateway = "http://" + (gw != null && !gw.isEmpty() ? gw : "127.0.0.1" + (port == 80 ? "" : ":" + port));
		this.seed = loadSeed();
		seedState();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 80);
		String key = args.length > 1 ? args[1] : System.getProperty("stub.key", "");
		ReplacementServer s = new ReplacementServer(port, key);
		s.start();
		System.out.println("replacement server on " + System.getProperty("stub.bind", "127.0.0.1") + ":" + s.port + " key=\"" + s.key + "\"");
	}

	public synchronized void start() throws Exception {
		System.setProperty("java.awt.headless", "true");
		http = HttpServer.create(new InetSocketAddress(System.getProperty("stub.bind", "127.0.0.1"), port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public synchronized void stop() {
		if (http != null) http.stop(0);
		http = null;
	}

	// ---------------------------------------------------------------- request plumbing

	static final class Req {
		String host, path, method, query;
		byte[] body;
		Headers headers;
		final Map<String, String> p = new LinkedHashMap<String, String>();
	}

	static final class Resp {
		int status = 200;
		String type = "text/plain;charset=UTF-8";
		byte[] body = new byte[0];
		final Map<String, String> headers = new LinkedHashMap<String, String>();

		Resp text(String t) { body = t.getBytes(UTF8); return this; }
	}

	private void handle(HttpExchange ex) {
		try {
			Req r = new Req();
			r.method = ex.getRequestMethod();
			r.path = ex.getRequestURI().getRawPath();
			r.query = ex.getRequestURI().getRawQuery();
			r.headers = ex.getRequestHeaders();
			String h = r.headers.getFirst("Host");
			r.host = h == null ? "" : h.toLowerCase().replaceAll(":\\d+$", "");
			try (InputStream in = ex.getRequestBody()) { r.body = in.readAllBytes(); }
			parseForm(r.p, r.query);
			String ct = r.headers.getFirst("Content-Type");
			if (r.body.length > 0 && (ct == null || ct.contains("x-www-form-urlencoded"))) parseForm(r.p, new String(r.body, UTF8));
			Resp resp;
			synchronized (this) {
				resp = dispatch(r);
			}
			for (Map.Entry<String, String> e : resp.headers.entrySet()) ex.getResponseHeaders().set(e.getKey(), e.getValue());
			ex.getResponseHeaders().set("Content-Type", resp.type);
			ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
			if (resp.body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(resp.body); }
			System.out.println(r.method + " " + r.host + r.path + " -> " + resp.status);
		} catch (Throwable t) {
			t.printStackTrace();
			try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
		} finally {
			ex.close();
		}
	}

	static void parseForm(Map<String, String> into, String s) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(dec(k), dec(v));
		}
	}

	static String dec(String s) {
		try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
	}

	Resp dispatch(Req r) throws Exception {
		// admin and gateway pages: any host
		switch (r.path) {
		case "/stub/sms": { String[] s = sms.get(r.p.get("mobile")); return new Resp().text(s == null ? "" : s[3]); }
		case "/stub/state": return json(Json.obj("members", members.size(), "hotspots", hotspots.size(), "messages", messages.size(),
				"merchants", merchants.size(), "comments", comments.size(), "files", files.size(), "captive", captive, "gatewayAuthed", gatewayAuthed));
		case "/stub/approve": { // review of a merchant application: approvestatus 0 (pending) -> 1
			Merchant x = merchants.get(i(r.p, "merchantid", -1));
			if (x == null) return new Resp().text("no such merchant");
			x.approvestatus = 1;
			Member u = member(x.merchantid);
			if (u != null) u.approvestatus = "1";
			return new Resp().text("approved");
		}
		case "/stub/probe": probeStatus = i(r.p, "status", 0); return new Resp().text("probe=" + probeStatus);
		case "/stub/captive": captive = "1".equals(r.p.get("on")) || "true".equals(r.p.get("on")); gatewayAuthed = false; return new Resp().text("captive=" + captive);
		case "/login": if (r.p.containsKey("username")) return gatewayLogin(r); break;
		case "/logout.html": gatewayAuthed = false;
			return html("登出", "<p>已从网关 10.8.0.1 (" + r.headers.getFirst("Host") + ", " + gateway + ") 登出。</p><a href=\"" + gateway + "/portal.html\">重新登录</a>");
		case "/portal.html": return html("WiFi 认证", "<p>网关 10.8.0.1: " + (gatewayAuthed ? "已认证" : "请先认证") + "</p>"
				+ "<form action=\"" + gateway + "/login\" method=\"get\">账号<input name=\"username\"> 密码<input name=\"password\" type=\"password\">"
				+ "<input type=\"submit\" value=\"登录\"></form>");
		default:
		}
		switch (r.host) {
		case "api.hotspot.example": return hotspotHost(r);
		case "api.service.example": return memberHost(r);
		case "service.example": return pointsHost(r);
		case "api.hotspot-service.example": return hotspotServiceHost(r);
		case "api.appservice.example":
			if (r.path.equals("/wechat/WechatService_queryWechats.action")) return queryWechats(r);
			break;
		case "api.wifiu.cc":
			if (r.path.equals("/wifiUnion/success.html")) return probe();
			break;
		case "news-feed.example": return newsFeed();
		// Any path on this host gets the joke answer, with the type parameter choosing the list,
		// whereas the real service chooses the API by the path.
		case "route.showapi.com": return jokes(r);
		// Every path on this host gets the same game list built from the seed.
		case "api.open.egret.com": return gameList();
		case "gamecenter.egret-labs.org": return gamePage(r);
		case "toutiao.eastday.com": return newsPage(r);
		case "mm.eastday.com": return picturesPage(r);
		case "sdk.hotspot-service.example": return sdk(r);
		case "api.share.example":
			if (r.path.startsWith("/advertisement/")) return shareLanding(r);
			break;
		default:
		}
		return generic(r);
	}

	// ---------------------------------------------------------------- helpers

	Resp json(Object o) {
		Resp s = new Resp().text(Json.write(o));
		s.type = "application/json;charset=UTF-8";
		return s;
	}

	/** Standard envelope; message is encrypted unless null ("" then). */
	Resp env(Object code, Object message) {
		String m = message == null ? "" : StubCrypto.encrypt(key, message instanceof String ? (String) message : Json.write(message));
		return json(Collections.singletonList(Json.obj("code", String.valueOf(code), "message", m)));
	}

	Resp html(String title, String body) {
		Resp s = new Resp().text("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
		s.type = "text/html;charset=UTF-8";
		return s;
	}

	/** Decrypted message param as a list of objects; null when absent or undecryptable. */
	@SuppressWarnings("unchecked")
	List<Map<String, Object>> msgList(Req r) {
		String m = r.p.get("message");
		if (m == null || m.isEmpty()) return null;
		String plain = StubCrypto.decrypt(key, m);
		if (plain == null) return null;
		try {
			Object v = Json.parse(plain);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			if (v instanceof Map) out.add((Map<String, Object>) v);
			else if (v instanceof List) for (Object o : (List<?>) v) if (o instanceof Map) out.add((Map<String, Object>) o);
			return out;
		} catch (Exception e) {
			return null;
		}
	}

	Map<String, Object> msg(Req r) {
		List<Map<String, Object>> l = msgList(r);
		return l == null || l.isEmpty() ? new LinkedHashMap<String, Object>() : l.get(0);
	}

	static String s(Map<String, ?> m, String k) {
		Object v = m.get(k);
		return v == null ? "" : String.valueOf(v);
	}

	static int i(Map<String, ?> m, String k, int def) {
		try { return (int) Double.parseDouble(s(m, k)); } catch (Exception e) { return def; }
	}

	static double d(Map<String, ?> m, String k) {
		try { return Double.parseDouble(s(m, k)); } catch (Exception e) { return 0; }
	}

	Member member(int id) { return members.get(id); }

	/** The member a request speaks for: message "userid" first, then the CP "userid". */
	Member me(Req r, Map<String, Object> m) {
		int id = i(m, "userid", -1);
		if (id < 0) id = i(r.p, "userid", -1);
		return members.get(id);
	}

	Member byName(String name) {
		for (Member m : members.values()) if (name.equals(m.username) || (!m.mobile.isEmpty() && name.equals(m.mobile))) return m;
		return null;
	}

	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

	static int today() { return (int) ((System.currentTimeMillis() + 8 * 3600_000L) / 86400_000L); }

	void addPoints(Member m, int score, String reason) {
		m.score += score;
		m.points.add(0, Json.obj("reason", reason, "score", String.valueOf(score), "reason1", score >= 0 ? "获得" : "消费",
				"timeStamp", Json.obj("time", System.currentTimeMillis())));
	}

	Msg addMsg(int userid, String title, String text, String type) {
		Msg g = new Msg();
		g.id = ids.incrementAndGet();
		g.userid = userid;
		g.title = title;
		g.ticker = title;
		g.text = text;
		g.content = text;
		g.msgtype = type;
		g.created = System.currentTimeMillis();
		messages.add(g);
		return g;
	}

	Map<String, Object> msgJson(Msg g) {
		return Json.obj("id", g.id, "title", g.title, "ticker", g.ticker, "text", g.text,
				"createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(g.created)), "content", g.content,
				"msgtype", g.msgtype, "isread", g.read ? 1 : 0, "url", g.url);
	}

	Member newMember(String username, String passwd, String type, Map<String, Object> m, Req r) {
		Member u = new Member();
		u.userid = ids.incrementAndGet();
		u.username = username;
		u.passwd = passwd;
		u.usertype = type;
		u.nickname = username.startsWith("yk_") ? "游客" + u.userid : username;
		u.usermac = r.p.getOrDefault("usermac", s(m, "usermac"));
		u.imei = r.p.getOrDefault("imei", s(m, "imei"));
		u.devmodel = s(m, "devmodel");
		u.activetime = now();
		u.unionInfo = Json.write(Json.obj("iconUrl", "", "nickname", u.nickname));
		members.put(u.userid, u);
		addMsg(u.userid, "欢迎加入", "欢迎 " + u.nickname + " 加入 WiFi 联盟，分享热点即可赚取盟豆。", "text");
		return u;
	}

	Map<String, Object> memberJson(Member u) {
		boolean unread = false;
		for (Msg g : messages) if (g.userid == u.userid && !g.read && !g.deleted) unread = true;
		return Json.obj("userid", String.valueOf(u.userid), "passwd", u.passwd, "usermac", u.usermac, "imei", u.imei,
				"hasnewmsg", unread ? 1 : 0, "nickname", u.nickname, "username", u.username, "usertype", u.usertype,
				"devmodel", u.devmodel, "activetime", u.activetime, "weibo", u.weibo, "weixin", u.weixin, "qq", u.qq,
				"unionInfo", u.unionInfo, "email", u.email, "sex", u.sex, "birthday", u.birthday, "lon", "0.0", "lac", "0.0",
				"grade", String.valueOf(u.grade), "score", String.valueOf(u.score), "userrole", String.valueOf(u.userrole),
				"approvestatus", u.approvestatus);
	}

	/**
	 * Nothing reaches a phone: the text is only printed and kept for /stub/sms to read back, and
	 * the code in it is the one the app itself sent as "check".
	 */
	String issueSms(String mobile, String code, String kind) {
		String text = "【WiFi联盟】验证码 " + code + "，30分钟内有效。";
		sms.put(mobile, new String[] { code, kind, String.valueOf(System.currentTimeMillis()), text });
		System.out.println("SMS to " + mobile + ": " + text);
		return text;
	}

	boolean smsIssued(String mobile, String kind) {
		String[] s = sms.get(mobile);
		return s != null && s[1].equals(kind) && System.currentTimeMillis() - Long.parseLong(s[2]) < 30 * 60_000L;
	}

	String store(String name, byte[] bytes) {
		files.put(name, bytes);
		return name;
	}

	// ---------------------------------------------------------------- api.service.example : members

	Resp memberHost(Req r) throws Exception {
		Map<String, Object> m = msg(r);
		switch (r.path) {
		case "/wifi/MemberServiceV3_smsRegistValidate.action": {
			String mobile = s(m, "username"), check = s(m, "check");
			if (mobile.isEmpty() || !check.matches("\\d{4}")) return env(2, null);
			Member asker = me(r, m); // a WeChat/QQ member may bind a number that already has an account
			boolean binding = asker != null && (asker.username.startsWith("weixin") || asker.username.startsWith("qq"));
			if (byName(mobile) != null && !binding) return env(1, "1");
			issueSms(mobile, check, "register");
			return env(0, "0");
		}
		case "/wifi/MemberServiceV3_smsFindPassValidate.action": {
			String mobile = s(m, "username"), check = s(m, "check");
			if (mobile.isEmpty() || !check.matches("\\d{4}")) return env(2, null);
			if (byName(mobile) == null) return env(1, null);
			issueSms(mobile, check, "findpass");
			return env(0, "0");
		}
		case "/wifi/MemberServiceV3_register.action": {
			String mobile = s(m, "mobile");
			if (mobile.isEmpty() || s(m, "passwd").isEmpty()) return env(3, null);
			if (byName(mobile) != null) return env(1, null);
			if (!smsIssued(mobile, "register")) return env(2, null);
			Member u = newMember(mobile, s(m, "passwd"), "SJ", m, r);
			u.mobile = mobile;
			sms.remove(mobile);
			return env(0, Collections.singletonList(memberJson(u)));
		}
		case "/wifi/MemberServiceV3_login.action": {
			Member u;
			if (!s(m, "weixin").isEmpty() || !s(m, "qq").isEmpty()) {
				boolean wx = !s(m, "weixin").isEmpty();
				String openid = wx ? s(m, "weixin") : s(m, "qq");
				u = null;
				for (Member x : members.values()) if (openid.equals(wx ? x.weixin : x.qq)) u = x;
				if (u == null) {
					u = newMember((wx ? "weixin_" : "qq_") + openid, "", wx ? "WX" : "QQ", m, r);
					if (wx) u.weixin = openid; else u.qq = openid;
					String info = wx ? s(m, "weixinInfo") : s(m, "qqInfo");
					if (!info.isEmpty()) {
						try {
							Map<String, Object> in = Json.firstObject(info);
							String nick = s(in, "nickname");
							if (!nick.isEmpty()) u.nickname = nick;
							String icon = wx ? s(in, "headimgurl") : s(in, "figureurl_qq_2");
							u.unionInfo = Json.write(Json.obj("iconUrl", icon, "nickname", u.nickname));
						} catch (Exception ignored) { }
					}
				}
			} else {
				String name = s(m, "username"), pw = s(m, "password");
				if (name.isEmpty()) return env(3, null);
				u = byName(name);
				if (u == null && name.startsWith("yk_") && "000000".equals(pw)) u = newMember(name, pw, "YK", m, r);
				if (u == null) return env(2, null);
				if (!u.passwd.equals(pw)) return env(1, null);
			}
			if (!s(m, "devicetoken").isEmpty()) u.devicetoken = s(m, "devicetoken");
			u.activetime = now();
			return env(0, Collections.singletonList(memberJson(u)));
		}
		case "/wifi/MemberServiceV3_queryMemberInfoByUserId.action": {
			Member u = member(i(m, "userid", -1));
			if (u == null) return env(1, null);
			return env(0, Collections.singletonList(memberJson(u)));
		}
		case "/wifi/MemberServiceV3_updatePasswd.action": {
			Member u = byName(s(m, "username"));
			if (u == null) return env(2, null);
			if (!smsIssued(s(m, "username"), "findpass")) return env(1, null);
			if (s(m, "passwd").isEmpty()) return env(3, null);
			u.passwd = s(m, "passwd");
			sms.remove(s(m, "username"));
			return env(0, null);
		}
		case "/wifi/MemberServiceV3_updatemember.action": {
			Member u = me(r, m);
			if (u == null) return env(1, null);
			String info = s(m, "unionInfo");
			if (!info.isEmpty()) {
				try {
					Map<String, Object> in = Json.firstObject(info);
					Map<String, Object> old = Json.firstObject(u.unionInfo);
					old.putAll(in);
					u.unionInfo = Json.write(old);
					if (!s(in, "nickname").isEmpty()) u.nickname = s(in, "nickname");
					if (!s(in, "sex").isEmpty()) u.sex = s(in, "sex");
					if (!s(in, "birthday").isEmpty()) u.birthday = s(in, "birthday");
				} catch (Exception e) {
					return env(2, null);
				}
			}
			return env(0, Collections.singletonList(memberJson(u)));
		}
		case "/wifi/MemberServiceV3_bindMember.action": {
			Member u = me(r, m);
			String mobile = s(m, "mobile");
			if (u == null) return env(2, null);
			if (!u.mobile.isEmpty() && !u.mobile.equals(mobile)) return env(4, null);
			if (!smsIssued(mobile, "register") && !mobile.equals(u.mobile)) return env(5, null);
			Member other = byName(mobile);
			if (other != null && other != u) {
				if (s(m, "passwd").isEmpty()) return env(2, null); // the number has an account: ask for its password
				if (!other.passwd.equals(s(m, "passwd"))) return env(1, null);
				String wx = s(m, "weixin"), qq = s(m, "qq");
				if ((wx.isEmpty() && qq.isEmpty()) || (!wx.isEmpty() && !other.weixin.isEmpty()) || (!qq.isEmpty() && !other.qq.isEmpty()))
					return env(3, null);
				if (!wx.isEmpty()) { other.weixin = wx; u.weixin = ""; }
				if (!qq.isEmpty()) { other.qq = qq; u.qq = ""; }
				other.score += u.score;
				u.score = 0;
				sms.remove(mobile);
				return env(0, null);
			}
			u.mobile = mobile;
			u.username = mobile;
			u.passwd = s(m, "passwd");
			u.usertype = "SJ";
			if (u.nickname.startsWith("游客")) u.nickname = mobile;
			sms.remove(mobile);
			return env(0, null);
		}
		case "/wifi/MemberServiceV3_markMsgIsRead.action": {
			Msg g = findMsg(i(m, "id", -1));
			if (g == null) return env(1, null);
			g.read = true;
			return env(0, null);
		}
		case "/wifi/MemberServiceV3_deleteMemberMessage.action": {
			Msg g = findMsg(i(m, "id", -1));
			if (g == null) return env(1, null);
			g.deleted = true;
			return env(0, null);
		}
		case "/wifi/MemberServiceV3_queryMemberMessages.action": {
			Member u = me(r, m);
			if (u == null) return env(1, null);
			List<Object> mine = new ArrayList<Object>();
			for (int k = messages.size() - 1; k >= 0; k--) {
				Msg g = messages.get(k);
				if (g.userid == u.userid && !g.deleted) mine.add(msgJson(g));
			}
			if (mine.isEmpty()) return env(0, "success");
			return env(0, Json.obj("total", mine.size(), "data", page(mine, i(m, "pageIndex", 1), i(m, "pageSize", 10))));
		}
		case "/wifi/MemberServiceV3_queryBoradCastMessage.action": {
			List<Object> all = new ArrayList<Object>();
			for (int k = messages.size() - 1; k >= 0; k--) if (messages.get(k).userid == 0 && !messages.get(k).deleted) all.add(msgJson(messages.get(k)));
			return all.isEmpty() ? env(0, "success") : env(0, all);
		}
		// plain JSON calls (see header)
		case "/wifi/MemberServiceV3_memberWifiList.json": {
			String who = r.p.getOrDefault("memberId", r.p.getOrDefault("userid", ""));
			int complete = i(r.p, "isComplete", -1);
			List<Object> list = new ArrayList<Object>();
			for (Hotspot h : hotspots.values()) {
				if (!who.equals(h.userid) || !"renbedex".equals(h.provider)) continue;
				if (complete >= 0 && (h.taskStatus == 4 ? 1 : 0) != complete) continue;
				list.add(Json.obj("taskid", h.id, "placeType", h.placetype, "createTime", h.createTime, "description", h.description,
						"area", h.area, "modifyTime", h.modifyTime, "timeEffect", "", "pointId", String.valueOf(h.id), "ssid", h.ssid,
						"price", String.valueOf(SHARE_POINTS), "pointMac", h.routemac, "dynamicPwd", "", "memberId", i(r.p, "memberId", 0),
						"taskStatus", h.taskStatus));
			}
			return json(Json.obj("success", true, "code", 1, "total", list.size(), "content", page(list, i(r.p, "pageNum", 1), i(r.p, "pageSize", 10))));
		}
		case "/wifi/MemberServiceV3_perfectInfo.json": {
			int id = i(r.p, "taskid", -1);
			for (Hotspot h : hotspots.values()) {
				if (h.id != id) continue;
				h.placetype = r.p.getOrDefault("placeType", h.placetype);
				h.description = r.p.getOrDefault("description", h.description);
				h.area = r.p.getOrDefault("area", h.area);
				h.modifyTime = now();
				h.taskStatus = !h.placetype.isEmpty() && !h.area.isEmpty() ? 4 : 0;
				return json(Json.obj("code", 1));
			}
			return json(Json.obj("code", 0));
		}
		default:
			return generic(r);
		}
	}

	Msg findMsg(int id) {
		for (Msg g : messages) if (g.id == id && !g.deleted) return g;
		return null;
	}

	static List<Object> page(List<?> all, int pageNo, int size) {
		if (pageNo < 1) pageNo = 1;
		if (size < 1) size = 10;
		int from = Math.min(all.size(), (pageNo - 1) * size), to = Math.min(all.size(), from + size);
		return new ArrayList<Object>(all.subList(from, to));
	}

	// ---------------------------------------------------------------- service.example : points

	Resp pointsHost(Req r) throws Exception {
		Map<String, Object> m = msg(r);
		Member u = me(r, m);
		switch (r.path) {
		case "/jf/JFServiceV3_sign.action": {
			String who = u != null ? "u" + u.userid : "m" + s(m, "usermac");
			int day = today();
			Integer last = signDay.get(who);
			if (last != null && last == day) return env(1, "今天已经签到过了，明天再来吧");
			int streak = last != null && last == day - 1 ? signStreak.getOrDefault(who, 0) + 1 : 1;
			String[] table = SIGN_VALUES.split("\\|");
			int score = Integer.parseInt(table[Math.min(streak, table.length) - 1]);
			signDay.put(who, day);
			signStreak.put(who, streak);
			if (u != null) addPoints(u, score, "第" + streak + "天连续签到");
			return env(0, Json.obj("score", String.valueOf(score)));
		}
		case "/wechat/InvinteService_invinteFriend.action": {
			String who = u != null ? "u" + u.userid : "m" + s(m, "usermac");
			String ch = who + ":" + i(m, "type", 1);
			if (invites.contains(ch)) return env(1, "已经邀请过了");
			invites.add(ch);
			if (u != null) addPoints(u, INVITE_POINTS, i(m, "type", 1) == 0 ? "邀请QQ好友" : "邀请微信好友");
			return env(0, Json.obj("score", String.valueOf(INVITE_POINTS)));
		}
		case "/jf/JFServiceV3_memberIntegral.action":
			if (u == null) return env(1, "未登录");
			return env(0, Json.obj("score", String.valueOf(u.score)));
		case "/jf/JFServiceV3_listPointsRecordOrder.action":
			if (u == null) return env(1, "未登录");
			return env(0, Collections.singletonList(Json.obj("total", u.points.size(), "data",
					page(u.points, i(m, "pageNo", 1), i(m, "countPerPage", 10)))));
		default:
			return generic(r);
		}
	}

	// ---------------------------------------------------------------- api.hotspot.example

	Resp hotspotHost(Req r) throws Exception {
		if (r.path.startsWith("/files/")) return file(r);
		if (r.path.startsWith("/comment/")) return comment(r);
		if (r.path.startsWith("/wifi/WifiCloudV3_")) return cloud(r);
		Map<String, Object> m = msg(r);
		switch (r.path) {
		case "/ServerTime_serverTime.action":
			return new Resp().text(String.valueOf(System.currentTimeMillis()));
		case "/wifi/RecordServiceV3_addRecord.action": {
			String channel = r.p.getOrDefault("channel", "");
			Map<String, Object> channels = Json.obj("channels", Collections.singletonList(Json.obj("channelName", channel.isEmpty() ? "official" : channel, "channelVersion", "1.0")));
			return json(Collections.singletonList(Json.obj("apkUrl", "http://share-host.example/app/download.jsp",
					"testUrl", "http://share-host.example/app/download.jsp?test=1", "desKey", key, "channel", channel,
					"serverVersion", r.p.getOrDefault("version", "1.0"), "testVersion", r.p.getOrDefault("version", "1.0"),
					"potalHtmlVersion", "1", "potalHtmlUrl", gateway + "/portal.html",
					"passwordDefaultUrl", "http://api.portal.example/introduction.html", "passwordSsidUrl", "http://api.portal.example/introduction.html",
					"channelMap", Json.write(channels), "sensitiveWords", SENSITIVE_WORDS, "signValue", SIGN_VALUES,
					"hideNewsTitle", "", "hideAdvertisement", "0")));
		}
		case "/duiba/makeUrl.action": {
			Member u = me(r, m);
			return env(0, "http://api.hotspot.example/duiba/mall.html?uid=" + (u == null ? "" : u.userid));
		}
		case "/duiba/mall.html": {
			Member u = member(i(r.p, "uid", -1));
			return html("盟豆商城", u == null ? "<p>请先登录</p>" : "<p>" + u.nickname + "，你有 " + u.score + " 盟豆。</p>" + exchangeItems(u, false));
		}
		case "/exchange/exchangelistV1.action": {
			Member u = exchangeUser(r);
			return html("兑换列表", (u == null ? "<p>登录后可兑换</p>" : "<p>当前盟豆：" + u.score + "</p>") + exchangeItems(u, true));
		}
		case "/exchange/willexchangeV1.action": return willExchange(r);
		case "/mengdou/luckMengdou.action": {
			Member u = me(r, m);
			if (u == null) return env(1, null);
			int day = today();
			if (mengdouDay.getOrDefault("u" + u.userid, -1) == day) return env(0, Json.obj("mengdou", -1));
			mengdouDay.put("u" + u.userid, day);
			int won = random.nextInt(3) == 0 ? -1 : 1 + random.nextInt(10);
			if (won > 0) addPoints(u, won, "幸运抽盟豆");
			return env(0, Json.obj("mengdou", won));
		}
		// merchants
		case "/merchant/MerchantServiceV3_applyMerchant.action": {
			int id = i(m, "merchantid", -1);
			if (id < 0) return env(1, null);
			Merchant x = merchants.computeIfAbsent(id, k -> new Merchant());
			x.merchantid = id;
			x.routemac = s(m, "routemac");
			x.merchantname = s(m, "merchantname");
			x.contactname = s(m, "contactname");
			x.contactphone = s(m, "contactphone");
			x.address = s(m, "address");
			x.commercialname = s(m, "commercialname");
			x.commercialphone = s(m, "commercialphone");
			x.approvestatus = 0;
			Member u = member(id);
			if (u != null) { u.userrole = 1; u.approvestatus = "0"; }
			if (!x.routemac.isEmpty()) addMerchantWifi(x.routemac, id);
			return env(0, null);
		}
		case "/merchant/MerchantServiceV3_applyMerchantWifi.action": {
			String mac = s(m, "routemac");
			int id = i(m, "merchantid", -1);
			if (mac.isEmpty() || id < 0) return env(1, null);
			for (Map<String, Object> w : merchantWifis) if (mac.equalsIgnoreCase(s(w, "routemac"))) return env(2, null);
			addMerchantWifi(mac, id);
			return env(0, null);
		}
		case "/merchant/MerchantServiceV3_deleteMerchantWifi.action": {
			int id = i(m, "id", -1);
			for (Map<String, Object> w : merchantWifis) if (i(w, "id", -2) == id) { merchantWifis.remove(w); return env(0, null); }
			return env(1, null);
		}
		case "/merchant/MerchantServiceV3_insertMerchantContactInfo.action":
			if (s(m, "contactphone").isEmpty()) return env(1, null);
			contacts.add(m);
			addMsg(i(m, "userid", 0), "商户申请已收到", "我们会尽快联系 " + s(m, "merchantname") + "。", "text");
			return env(0, null);
		case "/merchant/MerchantServiceV3_queryWifiDetail.action": {
			String mac = s(m, "routemac");
			for (Map<String, Object> w : merchantWifis) {
				if (!mac.equalsIgnoreCase(s(w, "routemac"))) continue;
				Merchant x = merchants.get(i(w, "merchantid", -1));
				if (x == null) continue;
				x.visitcount++;
				return env(0, Collections.singletonList(Json.obj("merchantid", String.valueOf(x.merchantid), "merchantname", x.merchantname,
						"imgurl", x.imgurl, "qrcodeurl", x.qrcodeurl)));
			}
			return env(1, null);
		}
		case "/merchant/MerchantServiceV3_queryMerchant.action": {
			Merchant x = merchants.get(i(m, "merchantid", -1));
			if (x == null) return env(1, null);
			return env(0, Collections.singletonList(Json.obj("merchantid", String.valueOf(x.merchantid), "visitcount", String.valueOf(x.visitcount),
					"imgurl", x.imgurl, "qrcodeurl", x.qrcodeurl)));
		}
		case "/merchant/MerchantServiceV3_queryMerchantWifi.action": {
			int id = i(m, "merchantid", -1);
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> w : merchantWifis) if (i(w, "merchantid", -2) == id) l.add(w);
			return env(0, l);
		}
		case "/merchant/MerchantServiceV3_queryAppImg.action":
			return env(0, "http://api.hotspot.example/images/app_" + Math.abs(s(m, "usermac").hashCode() % 3) + ".png");
		case "/merchant/MerchantServiceV3_uploadFile.action": {
			int id = i(r.p, "merchantid", -1);
			if (r.body.length == 0) return new Resp().text("error");
			String suffix = r.p.getOrDefault("suffix", "img.png").replaceAll("[^A-Za-z0-9._-]", "_");
			String name = store("m" + id + "_" + ids.incrementAndGet() + "_" + suffix, r.body);
			String url = "http://api.hotspot.example/files/" + name;
			Merchant x = merchants.get(id);
			if (x != null) {
				if ("qrcode".equals(r.p.get("imgtype"))) x.qrcodeurl = url; else x.imgurl = url;
			}
			return new Resp().text(url);
		}
		default:
			return generic(r);
		}
	}

	void addMerchantWifi(String mac, int merchantid) {
		Hotspot h = hotspots.get(mac.toLowerCase());
		merchantWifis.add(Json.obj("id", ids.incrementAndGet(), "approvestatus", "1", "routemac", mac, "ssid", h == null ? "" : h.ssid,
				"merchantid", merchantid));
		if (h != null) { h.merchantid = merchantid; h.nettype = 1; }
	}

	Member exchangeUser(Req r) {
		Member u = me(r, msg(r));
		return u;
	}

	String exchangeItems(Member u, boolean form) {
		StringBuilder b = new StringBuilder("<ul>");
		for (Object o : list(seed, "exchange")) {
			@SuppressWarnings("unchecked") Map<String, Object> it = (Map<String, Object>) o;
			b.append("<li>").append(s(it, "name")).append(" - ").append(s(it, "price")).append(" 盟豆");
			if (form && u != null) b.append(" <a href=\"http://api.hotspot.example/exchange/willexchangeV1.action?type=2&userid=")
					.append(u.userid).append("&cardid=").append(s(it, "cardid")).append("\">兑换</a>");
			b.append("</li>");
		}
		return b.append("</ul>").toString();
	}

	Resp willExchange(Req r) {
		Member u = exchangeUser(r);
		if (u == null) return html("兑换", "<script>alert('请先登录');</script>");
		Map<String, Object> item = null;
		for (Object o : list(seed, "exchange")) {
			@SuppressWarnings("unchecked") Map<String, Object> it = (Map<String, Object>) o;
			if (s(it, "cardid").equals(r.p.getOrDefault("cardid", ""))) item = it;
		}
		if (item == null) return html("兑换", "<script>alert('window reload!');</script>");
		int price = i(item, "price", 0);
		if (u.score < price) return html("兑换", "<script>alert('union bean shortage!');</script>");
		addPoints(u, -price, "兑换" + s(item, "name"));
		if ("10002".equals(s(item, "cardid"))) {
			u.netAuthUntil = Math.max(u.netAuthUntil, System.currentTimeMillis()) + 3600_000L;
			return html("兑换", "<script>alert('consum success');</script>");
		}
		return html("兑换", "<script>alert('兑换" + s(item, "name") + "成功');</script>");
	}

	// ---------------------------------------------------------------- WifiCloudClient endpoints

	Map<String, Object> hotspotJson(Hotspot h, double lat, double lon) {
		Map<String, Object> j = Json.obj("wifiid", h.id, "ssid", h.ssid, "routemac", h.routemac, "passwd", h.passwd, "nettype", h.nettype,
				"authtype", h.authtype, "securitytype", h.securitytype, "placetype", h.placetype, "description", h.description, "area", h.area,
				"weburl", h.weburl, "merchantid", h.merchantid, "userid", h.userid, "joindate", h.joindate, "lat", h.lat, "lon", h.lon,
				"sharecount", h.sharecount, "connectcount", h.connectcount);
		if (!Double.isNaN(lat)) j.put("distance", (int) distance(lat, lon, h.lat, h.lon));
		return j;
	}

	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	/** Carrier APs the server "knows" in the ~1 km cell around a point: made once per cell, then kept. */
	void carriersAround(double lat, double lon) {
		for (int dy = -1; dy <= 1; dy++) for (int dx = -1; dx <= 1; dx++) {
			long cy = (long) Math.floor(lat * 100) + dy, cx = (long) Math.floor(lon * 100) + dx;
			String cell = cy + ":" + cx;
			if (!carrierCells.add(cell)) continue;
			// The carrier hotspots are invented and are not real access points: a Random seeded by
			// the cell key sets how many there are, their BSSIDs and their spots in the cell. The
			// SSIDs come from the fixed table below.
			Random g = new Random(cell.hashCode());
			String[][] kinds = { { "CMCC", "CMCC-WEB", "5" }, { "chinanet", "ChinaNet", "4" }, { "CUCC", "ChinaUnicom", "6" } };
			for (String[] k : kinds) {
				for (int n = 0; n < 1 + g.nextInt(2); n++) {
					Hotspot h = new Hotspot();
					h.id = ids.incrementAndGet();
					h.provider = k[0];
					h.ssid = k[1];
					h.nettype = Integer.parseInt(k[2]);
					h.authtype = 2;
					h.routemac = String.format("02:%02x:%02x:%02x:%02x:%02x", k[0].length(), g.nextInt(256), g.nextInt(256), g.nextInt(256), g.nextInt(256));
					h.lat = (cy + g.nextDouble()) / 100.0;
					h.lon = (cx + g.nextDouble()) / 100.0;
					h.description = k[1] + " 运营商热点";
					h.joindate = now();
					hotspots.put(h.routemac, h);
				}
			}
		}
	}

	Resp cloud(Req r) throws Exception {
		List<Map<String, Object>> items = msgList(r);
		Map<String, Object> m = items == null || items.isEmpty() ? new LinkedHashMap<String, Object>() : items.get(0);
		Member u = me(r, m);
		switch (r.path) {
		case "/wifi/WifiCloudV3_queryWifiList.action": {
			if (items == null) return env(-2, null);
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> it : items) {
				Hotspot h = hotspots.get(s(it, "routemac").toLowerCase());
				if (h != null) out.add(hotspotJson(h, Double.NaN, 0));
			}
			return env(0, out);
		}
		case "/wifi/WifiCloudV3_shareWifi.action": {
			if (items == null || items.isEmpty() || u == null) return env(-2, null);
			int added = 0, changed = 0;
			for (Map<String, Object> it : items) {
				String mac = s(it, "routemac").toLowerCase();
				if (mac.isEmpty() || s(it, "ssid").isEmpty()) return env(-2, null);
				Hotspot h = hotspots.get(mac);
				if (h == null) {
					h = new Hotspot();
					h.id = ids.incrementAndGet();
					h.routemac = mac;
					h.userid = String.valueOf(u.userid);
					h.joindate = now();
					h.createTime = h.joindate;
					hotspots.put(mac, h);
					added++;
				} else if (h.passwd.equals(s(it, "passwd")) && h.ssid.equals(s(it, "ssid"))) {
					continue;
				}
				changed++;
				h.ssid = s(it, "ssid");
				h.passwd = s(it, "passwd");
				h.securitytype = i(it, "securitytype", h.securitytype);
				// a plain hotspot (0) whose password is shared becomes a union hotspot (1), which the app lists as known
				h.nettype = Math.max(1, i(it, "nettype", h.nettype));
				if (!s(it, "placetype").isEmpty()) h.placetype = s(it, "placetype");
				if (!s(it, "description").isEmpty()) h.description = s(it, "description");
				if (!s(it, "area").isEmpty()) h.area = s(it, "area");
				if (d(it, "lat") != 0) { h.lat = d(it, "lat"); h.lon = d(it, "lon"); }
				h.sharecount++;
				h.modifyTime = now();
			}
			if (added > 0) {
				addPoints(u, added * SHARE_POINTS, "分享" + added + "个热点");
				return env(50, Json.obj("score", String.valueOf(added * SHARE_POINTS), "total", String.valueOf(u.score)));
			}
			return env(changed > 0 ? 0 : 1, null);
		}
		case "/wifi/WifiCloudV3_nearbyWifi.action": {
			double lat = d(m, "lat"), lon = d(m, "lon");
			String provider = s(m, "provider").isEmpty() ? "renbedex" : s(m, "provider");
			int radius = i(m, "radius", 1000);
			if (!provider.equals("renbedex")) carriersAround(lat, lon);
			List<Hotspot> near = new ArrayList<Hotspot>();
			for (Hotspot h : hotspots.values()) {
				boolean mine = provider.equals("renbedex") ? "renbedex".equals(h.provider) && (h.lat != 0 || h.lon != 0) : provider.equals(h.provider);
				if (mine && distance(lat, lon, h.lat, h.lon) <= radius) near.add(h);
			}
			near.sort((a, b) -> Double.compare(distance(lat, lon, a.lat, a.lon), distance(lat, lon, b.lat, b.lon)));
			List<Object> out = new ArrayList<Object>();
			for (Hotspot h : near) out.add(hotspotJson(h, lat, lon));
			return env(0, out);
		}
		case "/wifi/WifiCloudV3_saveCommonWifi.action": {
			String mac = s(m, "routemac").toLowerCase();
			if (mac.isEmpty()) return env(-2, null);
			Hotspot h = hotspots.get(mac);
			if (h != null) h.connectcount++;
			if (u != null && !u.commonWifis.contains(mac)) u.commonWifis.add(mac);
			return env(0, Json.obj("connectcount", h == null ? 1 : h.connectcount));
		}
		case "/wifi/WifiCloudV3_connectLog.action": {
			String dev = r.p.getOrDefault("usermac", "");
			int n = connectLogs.getOrDefault(dev, 0) + (items == null ? 0 : items.size());
			connectLogs.put(dev, n);
			return env(0, Json.obj("count", n));
		}
		default:
			return generic(r);
		}
	}

	// ---------------------------------------------------------------- comments

	/** True when the comment was posted on routemac (its "wifimac" is a comma list of BSSIDs). */
	static boolean onMac(Map<String, Object> c, String mac) {
		for (String x : s(c, "wifimac").toLowerCase().split(",")) if (x.trim().equals(mac)) return true;
		return false;
	}

	Resp comment(Req r) throws Exception {
		if (msgList(r) == null) return env(1, "bad message");
		Map<String, Object> m = msg(r);
		switch (r.path) {
		case "/comment/CommentServiceV3_queryEvaluations.action":
		case "/comment/CommentServiceV3_queryEvaluationCount.action": {
			String mac = s(m, "routemac").toLowerCase();
			List<Object> l = new ArrayList<Object>();
			int sum = 0;
			for (int k = comments.size() - 1; k >= 0; k--) {
				Map<String, Object> c = comments.get(k);
				if (i(c, "type", 0) == 0 && onMac(c, mac)) { l.add(c); sum += i(c, "level", 0); }
			}
			double level = l.isEmpty() ? 0 : Math.round(sum * 10.0 / l.size()) / 10.0;
			if (r.path.endsWith("Count.action")) return env(0, Json.obj("count", l.size(), "level", level));
			return env(0, Json.obj("total", l.size(), "level", level, "list", page(l, i(m, "pageno", 1), i(m, "pagesize", 10))));
		}
		case "/comment/CommentServiceV3_addEvaluation.action":
		case "/comment/CommentServiceV3_addReply.action": {
			boolean reply = r.path.endsWith("_addReply.action");
			Member u = me(r, m);
			String content = s(m, "content");
			if (u == null || content.trim().isEmpty()) return env(1, null);
			for (String w : SENSITIVE_WORDS.split("\\|")) if (content.contains(w)) return env(2, null);
			Map<String, Object> c = new LinkedHashMap<String, Object>(m);
			c.put("id", ids.incrementAndGet());
			c.put("type", reply ? 1 : 0);
			c.put("userid", u.userid);
			if (s(m, "username").isEmpty()) c.put("username", u.username);
			if (s(m, "unioninfo").isEmpty()) c.put("unioninfo", u.unionInfo);
			c.put("time", System.currentTimeMillis());
			c.put("replaynum", 0);
			c.put("level", reply ? 0 : i(m, "level", 0));
			c.remove("wifilevel");
			if (reply) {
				Map<String, Object> parent = null;
				for (Map<String, Object> x : comments) if (i(x, "id", -1) == i(m, "evalutionid", -2) && i(x, "type", 0) == 0) parent = x;
				if (parent == null) return env(1, null);
				parent.put("replaynum", i(parent, "replaynum", 0) + 1);
				c.put("wifimac", parent.get("wifimac"));
				for (Map<String, Object> x : comments) if (i(x, "id", -1) == i(m, "parentid", -2) && s(m, "parentusername").isEmpty()) c.put("parentusername", s(x, "username"));
			} else {
				c.put("evalutionid", 0);
				c.put("parentid", 0);
				c.put("wifilevel", s(m, "wifilevel"));
			}
			comments.add(c);
			return env(0, c);
		}
		case "/comment/CommentServiceV3_queryReplies.action": {
			int id = i(m, "evalutionid", -1);
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> c : comments) if (i(c, "type", 0) == 1 && i(c, "evalutionid", 0) == id) l.add(c);
			return env(0, Json.obj("total", l.size(), "list", page(l, i(m, "pageno", 1), i(m, "pagesize", 10))));
		}
		default:
			return generic(r);
		}
	}

	// ---------------------------------------------------------------- api.hotspot-service.example

	Resp hotspotServiceHost(Req r) throws Exception {
		if (r.path.startsWith("/files/")) return file(r);
		Map<String, Object> m = msg(r);
		Member u = me(r, m);
		switch (r.path) {
		case "/wifi/WifiUnionServerV3_checkHasNetAuth.action":
			return env(u != null && u.netAuthUntil > System.currentTimeMillis() ? 0 : 1, null);
		case "/wifi/WifiUnionServerV3_checkPermissionForApp.action": {
			if (u == null) return env(1, null);
			boolean union = false;
			for (Hotspot h : hotspots.values()) if (h.ssid.equals(s(m, "ssid")) && (h.nettype == 1 || h.nettype == 2 || h.merchantid > 0)) union = true;
			if (!union) return env(2, null);
			return env(u.netAuthUntil > System.currentTimeMillis() ? 0 : 1, Json.obj("ssid", s(m, "ssid")));
		}
		case "/wifi/WifiUnionServerV3_noticeOnlineForApp.action":
			if (u == null || u.netAuthUntil <= System.currentTimeMillis()) return env(1, null);
			return env(0, Json.obj("ssid", s(m, "ssid"), "until", u.netAuthUntil));
		case "/screen/screenAd.action": {
			if (String.valueOf(adVersion).equals(r.p.get("advversion"))) return env(0, null);
			List<Object> ads = new ArrayList<Object>();
			for (Object o : list(seed, "ads")) {
				@SuppressWarnings("unchecked") Map<String, Object> a = new LinkedHashMap<String, Object>((Map<String, Object>) o);
				a.put("pic", "http://api.hotspot-service.example/files/ad_" + s(a, "id") + ".png");
				a.put("picture", a.get("pic"));
				// The start and end times are set around the moment of each call, one day back and
				// thirty days on, so the seed ads never start late or expire as a real schedule
				// would.
				a.put("starttime", String.valueOf(System.currentTimeMillis() - 86400_000L));
				a.put("endtime", String.valueOf(System.currentTimeMillis() + 30 * 86400_000L));
				ads.add(a);
			}
			return env(1, Json.obj("version", String.valueOf(adVersion), "ads", ads));
		}
		case "/screen/screenTimes.action": {
			String k = s(m, "id") + ":" + s(m, "type");
			adReports.put(k, adReports.getOrDefault(k, 0) + 1);
			return env(0, null);
		}
		case "/screen/uploadFile.action": {
			if (r.body.length == 0) return new Resp();
			String uid = r.headers.getFirst("userid");
			String name = store("u" + uid + "_" + ids.incrementAndGet() + ".png", r.body);
			return new Resp().text("http://api.hotspot-service.example/files/" + name);
		}
		default:
			return generic(r);
		}
	}

	Resp file(Req r) throws Exception {
		String name = r.path.substring("/files/".length());
		byte[] b = files.get(name);
		if (b == null) {
			if (!name.startsWith("ad_")) { Resp x = new Resp().text("not found"); x.status = 404; return x; }
			b = png(name, 480, 800);
		}
		Resp x = new Resp();
		x.body = b;
		x.type = name.endsWith(".jpg") ? "image/jpeg" : "image/png";
		return x;
	}

	// ---------------------------------------------------------------- WeChat accounts

	Resp queryWechats(Req r) {
		Map<String, Object> m = msg(r);
		if (m.isEmpty()) return env(1, "bad message");
		List<Object> all = list(seed, "wechats");
		Member u = me(r, m);
		List<Object> out = new ArrayList<Object>();
		for (Object o : page(all, i(m, "pagenum", 1), i(m, "pagesize", 10))) {
			@SuppressWarnings("unchecked") Map<String, Object> w = new LinkedHashMap<String, Object>((Map<String, Object>) o);
			w.put("isforward", u != null && u.score >= i(w, "price", 0) ? 1 : 0);
			out.add(w);
		}
		return env(0, Json.obj("total", all.size(), "data", out));
	}

	// ---------------------------------------------------------------- probe and portal

	Resp probe() {
		if (probeStatus > 0) {
			Resp x = new Resp();
			x.status = probeStatus;
			return x;
		}
		if (captive && !gatewayAuthed) {
			Resp x = new Resp();
			x.status = 302;
			x.headers.put("Location", gateway + "/portal.html");
			return x;
		}
		Resp x = new Resp();
		x.body = SUCCESS_PAGE.getBytes(Charset.forName("GBK"));
		x.type = "text/html;charset=GBK";
		return x;
	}

	Resp gatewayLogin(Req r) {
		// Only the account:password pairs handed out by the carrier-SDK user calls pass. A pass
		// sets the single gatewayAuthed flag, so the online probe stops redirecting for every
		// client at once, whereas a real portal lets through only the device that logged in.
		boolean ok = gatewayAccounts.contains(r.p.get("username") + ":" + r.p.get("password"));
		if (ok) gatewayAuthed = true;
		return html(ok ? "认证成功" : "认证失败", "<p>网关 10.8.0.1 " + (ok ? "已放行" : "账号或密码错误") + "</p>");
	}

	// ---------------------------------------------------------------- content services

	Resp newsFeed() {
		List<Object> news = list(seed, "news");
		StringBuilder b = new StringBuilder("<html><body><table><tr><td>no</td><td>title</td><td>url</td><td>summary</td><td>image</td></tr>\n");
		// The stories never change: each call only rotates the seed list one item further
		// (newsRound), so a refresh still shows a different first item.
		int n = news.size(), start = n == 0 ? 0 : (newsRound++ % n);
		for (int k = 0; k < n; k++) {
			@SuppressWarnings("unchecked") Map<String, Object> it = (Map<String, Object>) news.get((start + k) % n);
			String id = s(it, "id");
			b.append("<tr><td value=\"").append(k).append("\" id=\"n").append(id).append("\"></td>")
					.append("<td value=\"").append(s(it, "title")).append("\" id=\"t").append(id).append("\"></td>")
					.append("<td value=\"http://toutiao.eastday.com/a/").append(id).append(".html?from=feed\" id=\"u").append(id).append("\"></td>")
					.append("<td value=\"").append(s(it, "summary")).append("\" id=\"s").append(id).append("\"></td>")
					.append("<td value=\"http://imgmini.eastday.com/imgmeinv/news/").append(id).append(".png\" id=\"i").append(id).append("\"></td></tr>\n");
		}
		Resp x = new Resp().text(b.append("</table></body></html>").toString());
		x.type = "text/html;charset=UTF-8";
		return x;
	}

	Resp newsPage(Req r) {
		String p = r.path;
		if (p.startsWith("/a/")) {
			String id = p.substring(3).replace(".html", "");
			for (Object o : list(seed, "news")) {
				@SuppressWarnings("unchecked") Map<String, Object> it = (Map<String, Object>) o;
				if (s(it, "id").equals(id)) return html(s(it, "title"), "<div id=\"content\"><p>" + s(it, "summary") + "</p><p>" + s(it, "body") + "</p></div>");
			}
			Resp x = html("未找到", "<p>新闻不存在</p>");
			x.status = 404;
			return x;
		}
		StringBuilder b = new StringBuilder("<ul>");
		for (Object o : list(seed, "news")) {
			@SuppressWarnings("unchecked") Map<String, Object> it = (Map<String, Object>) o;
			b.append("<li><a href=\"http://toutiao.eastday.com/a/").append(s(it, "id")).append(".html?from=home\">").append(s(it, "title")).append("</a></li>");
		}
		return html("头条", b.append("</ul>").toString());
	}

	// Home: links to picture pages /pic/N.html. Picture page N: the swipe container holds the
	// previous, current and next picture (two at either end), as MeituActivity.downLoadPic reads it.
	Resp picturesPage(Req r) {
		java.util.regex.Matcher n = java.util.regex.Pattern.compile("^/pic/(\\d+)\\.html$").matcher(r.path);
		StringBuilder b = new StringBuilder();
		if (!n.find()) {
			for (int k = 1; k <= 9; k++) b.append("<a href=\"http://mm.eastday.com/pic/").append(k).append(".html?fr=meinv\">图").append(k).append("</a> ");
			return html("美图", b.toString());
		}
		int cur = Math.max(1, Math.min(9, Integer.parseInt(n.group(1))));
		b.append("<div class=\"pswp__container\">");
		// Only nine pictures exist here: a number outside 1 to 9 is clamped into range instead of
		// answering not found.
		for (int k = Math.max(1, cur - 1); k <= Math.min(9, cur + 1); k++) b.append("<img src=\"http://imgmini.eastday.com/imgmeinv/pic/").append(k).append(".png\">");
		return html("美图", b.append("</div>").toString());
	}

	Resp jokes(Req r) throws Exception {
		String secret = System.getProperty("stub.showapiSecret", "");
		if (!secret.isEmpty()) {
			TreeMap<String, String> sorted = new TreeMap<String, String>(r.p);
			StringBuilder c = new StringBuilder();
			for (Map.Entry<String, String> e : sorted.entrySet())
				if (!e.getKey().equals("showapi_sign") && e.getValue() != null && !e.getValue().isEmpty()) c.append(e.getKey()).append(e.getValue());
			String want;
			if ("hmac".equals(r.p.get("showapi_sign_method"))) {
				Mac mac = Mac.getInstance("HmacMD5");
				mac.init(new SecretKeySpec(secret.getBytes(UTF8), "HmacMD5"));
				want = hex(mac.doFinal(c.toString().getBytes(UTF8)));
			} else {
				want = hex(MessageDigest.getInstance("MD5").digest((c + secret).getBytes(UTF8)));
			}
			if (!want.equalsIgnoreCase(r.p.getOrDefault("showapi_sign", "")))
				return json(Json.obj("showapi_res_code", -1, "showapi_res_error", "签名错误", "showapi_res_body", Json.obj()));
		}
		// Only the presence of showapi_appid is checked, so any value passes, whereas the real
		// service accepts only a registered app id.
		if (r.p.getOrDefault("showapi_appid", "").isEmpty())
			return json(Json.obj("showapi_res_code", -1, "showapi_res_error", "showapi_appid不得为空!", "showapi_res_body", Json.obj()));
		String type = r.p.getOrDefault("type", "29");
		List<Object> all = new ArrayList<Object>();
		for (Object o : list(seed, "jokes")) {
			@SuppressWarnings("unchecked") Map<String, Object> j = (Map<String, Object>) o;
			if (type.equals(s(j, "type"))) all.add(j);
		}
		int pg = Math.max(1, i(r.p, "page", 1));
		List<Object> out = new ArrayList<Object>();
		for (int k = 0; k < Math.min(5, all.size()); k++) {
			@SuppressWarnings("unchecked") Map<String, Object> j = new LinkedHashMap<String, Object>((Map<String, Object>) all.get(((pg - 1) * 5 + k) % all.size()));
			String id = s(j, "id");
			// create_time is stamped with the current time on every answer instead of a fixed time
			// per joke.
			j.put("create_time", now());
			if ("41".equals(type)) {
				j.put("video_uri", "http://share-host.example/media/joke_" + id + ".mp4");
				j.put("image0", "http://share-host.example/images/joke_" + id + ".png");
			}
			j.put("weixin_url", "http://share-host.example/joke/" + id + ".html");
			out.add(j);
		}
		return json(Json.obj("showapi_res_code", 0, "showapi_res_error", "", "showapi_res_body",
				Json.obj("pagebean", Json.obj("allPages", Math.max(1, (all.size() + 4) / 5), "currentPage", pg, "contentlist", out))));
	}

	Resp gameList() {
		List<Object> out = new ArrayList<Object>();
		for (Object o : list(seed, "games")) {
			@SuppressWarnings("unchecked") Map<String, Object> g = new LinkedHashMap<String, Object>((Map<String, Object>) o);
			String id = s(g, "gameId");
			// The play count covers only game pages loaded through this server since it started,
			// kept in gamePlays.
			g.put("played", String.valueOf(gamePlays.getOrDefault(id, 0)));
			g.put("url", "http://gamecenter.egret-labs.org/" + id);
			g.put("runtimeUrl", "http://gamecenter.egret-labs.org/" + id + "?runtime=1");
			g.put("payCallBackUrl", "http://api.hotspot.example/game/pay.action?gameId=" + id);
			g.put("icon", "http://gamecenter.egret-labs.org/images/icon_" + id + ".png");
			g.put("game_picture", java.util.Arrays.asList("http://gamecenter.egret-labs.org/images/pic_" + id + "_1.png",
					"http://gamecenter.egret-labs.org/images/pic_" + id + "_2.png"));
			out.add(g);
		}
		return json(Json.obj("code", 0, "game_list", out));
	}

	final Map<String, Integer> gamePlays = new HashMap<String, Integer>();

	Resp gamePage(Req r) throws Exception {
		String id = r.path.substring(1);
		for (Object o : list(seed, "games")) {
			@SuppressWarnings("unchecked") Map<String, Object> g = (Map<String, Object>) o;
			if (s(g, "gameId").equals(id)) {
				gamePlays.put(id, gamePlays.getOrDefault(id, 0) + 1);
				// The game page is a placeholder with an empty canvas, and no game runs.
				return html(s(g, "name"), "<p>" + s(g, "desc") + "</p><p>已玩 " + gamePlays.get(id) + " 次</p><canvas width=\"320\" height=\"480\"></canvas>");
			}
		}
		if (r.path.startsWith("/images/")) return generic(r);
		StringBuilder b = new StringBuilder("<div class=\"bg-gray\">游戏中心</div><ul>");
		for (Object o : list(seed, "games")) {
			@SuppressWarnings("unchecked") Map<String, Object> g = (Map<String, Object>) o;
			b.append("<li><a href=\"http://gamecenter.egret-labs.org/").append(s(g, "gameId")).append("\">").append(s(g, "name")).append("</a></li>");
		}
		return html("游戏中心", b.append("</ul>").toString());
	}

	Resp shareLanding(Req r) throws Exception {
		String url = r.p.getOrDefault("url", "");
		return html("分享", "<p>好友分享了一篇文章</p><a href=\"" + url.replace("\"", "") + "\">阅读原文</a>"
				+ "<p><a href=\"http://share-host.example/app/download.jsp\">下载 WiFi 联盟</a></p>");
	}

	// ---------------------------------------------------------------- carrier SDK server

	Resp sdk(Req r) {
		String op = r.path.replaceFirst("^/sdk/", "").replaceFirst("\\.action$", "");
		Map<String, String> p = r.p;
		String who = p.getOrDefault("userId", "");
		Map<String, Object> user = null;
		if (op.equals("fetchAccountInfo") || op.equals("fetchUserInfo")) {
			String k = !p.getOrDefault("partnerUserId", "").isEmpty() ? "p" + p.get("partnerUserId")
					: sdkUsers.containsKey("u" + who) ? "u" + who : "d" + p.getOrDefault("deviceType", "");
			user = sdkUsers.get(k);
			if (user == null) {
				int id = ids.incrementAndGet();
				user = Json.obj("userId", id, "token", hex(String.valueOf(id * 7919L + System.nanoTime()).getBytes(UTF8)), "account", "ev" + id,
						"password", String.format("%06d", random.nextInt(1000000)));
				sdkUsers.put(k, user);
				sdkUsers.put("u" + id, user);
				gatewayAccounts.add(user.get("account") + ":" + user.get("password"));
			}
		} else {
			user = sdkUsers.get("u" + who);
		}
		Map<String, Object> periods = Json.obj("apListRefreshPeriod", 3600, "clientAccountRefreshPeriod", 3600, "localAccountLockTime", 600,
				"moduleConfigRefreshPeriod", 3600, "sdkVersionRefreshPeriod", 86400, "eventReportPeriod", 600);
		List<Object> aps = list(seed, "carrierAps");
		switch (op) {
		case "fetchAccountInfo": case "fetchUserInfo": {
			Map<String, Object> f = new LinkedHashMap<String, Object>(periods);
			f.put("userId", user.get("userId"));
			f.put("token", user.get("token"));
			f.put("sessionId", "s" + user.get("userId") + "_" + System.currentTimeMillis());
			f.put("heartTime", 300);
			return sdkOk(f);
		}
		case "fetchSwitchConfig": case "fetchServerConfig": {
			Map<String, Object> f = new LinkedHashMap<String, Object>(periods);
			f.put("apListVersion", 1);
			return sdkOk(f);
		}
		case "getClientAccounts": case "refreshAccounts":
			if (user == null) return sdkFail(-2, "未登录");
			return sdkOk(Json.obj("accountVersion", 1, "accounts", Collections.singletonList(Json.obj("account", user.get("account"), "password", user.get("password")))));
		case "fetchApList":
			return sdkOk(Json.obj("apVersion", 1, "apList", aps));
		case "fetchConnectInfo": {
			if (user == null) return sdkFail(-2, "未登录");
			for (Object o : aps) {
				@SuppressWarnings("unchecked") Map<String, Object> ap = (Map<String, Object>) o;
				if (s(ap, "apid").equals(p.get("apid")))
					return sdkOk(Json.obj("apid", ap.get("apid"), "apType", ap.get("apType"), "ssid", ap.get("ssid"), "gateway", gateway,
							"accounts", Collections.singletonList(Json.obj("account", user.get("account"), "password", user.get("password")))));
			}
			return sdkFail(-66, "未知热点");
		}
		case "fetchNearbyWifi": {
			double lat = d(p, "latitude"), lon = d(p, "longitude");
			int radius = i(p, "radius", 500);
			carriersAround(lat, lon);
			List<Object> l = new ArrayList<Object>();
			for (Hotspot h : hotspots.values()) {
				if (h.provider.equals("renbedex") || distance(lat, lon, h.lat, h.lon) > radius) continue;
				int apid = 0;
				for (Object o : aps) {
					@SuppressWarnings("unchecked") Map<String, Object> ap = (Map<String, Object>) o;
					if (h.ssid.equals(s(ap, "ssid"))) apid = i(ap, "apid", 0);
				}
				l.add(Json.obj("ssid", h.ssid, "apType", 1, "apid", apid, "bssid", h.routemac, "latitude", h.lat, "longitude", h.lon));
			}
			return sdkOk(Json.obj("list", l));
		}
		// Logs are dropped and no ads are returned; the answer only counts the parameters
		// received.
		case "uploadLog": case "fetchAdInfo":
			return sdkOk(Json.obj("received", p.size()));
		case "fetchUpdateInfo":
			// Always hasUpdate 0, echoing the client's own version (2.5.50 when none is sent), so
			// the SDK never sees an update.
			return sdkOk(Json.obj("version", p.getOrDefault("clientVersion", "2.5.50"), "hasUpdate", 0));
		default:
			return sdkFail(-1, "unknown call " + op);
		}
	}

	Resp sdkOk(Map<String, Object> fields) { return json(Json.obj("status", 1, "msg", "ok", "fields", fields)); }

	Resp sdkFail(int status, String msg) { return json(Json.obj("status", status, "msg", msg, "fields", null)); }

	// ---------------------------------------------------------------- generic pages, images, downloads

	Resp generic(Req r) throws Exception {
		String p = r.path.toLowerCase();
		// Any image path on an unrouted host, .jpg and .gif included, gets a generated 120 by 120
		// PNG whose colour comes from the hash of host and path, sent as image/png.
		if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif")) {
			Resp x = new Resp();
			x.body = png(r.host + r.path, 120, 120);
			x.type = "image/png";
			return x;
		}
		if (r.host.equals("gdown.baidu.com") && p.endsWith(".apk")) {
			// The bytes come from a Random with a fixed seed, so every run serves the same 4 MB,
			// and the file is no installable package, unlike the files on the real host.
			if (speedFile == null) {
				speedFile = new byte[4 << 20];
				new Random(7).nextBytes(speedFile);
			}
			Resp x = new Resp();
			x.body = speedFile;
			x.type = "application/vnd.android.package-archive";
			return x;
		}
		// These downloads get 1 MB (.apk) or 64 KB (.mp4, .mp3) of noise seeded by the path, so
		// the transfer completes but the file cannot be installed or played.
		if (p.endsWith(".apk") || p.endsWith(".mp4") || p.endsWith(".mp3")) {
			Resp x = new Resp();
			x.body = new byte[p.endsWith(".apk") ? 1 << 20 : 64 * 1024];
			new Random(p.hashCode()).nextBytes(x.body);
			x.type = "application/octet-stream";
			return x;
		}
		if (r.path.endsWith(".action") || r.path.endsWith(".json")) {
			Resp x = json(Json.obj("code", "404", "message", "unknown call " + r.path));
			x.status = 404;
			return x;
		}
		switch (r.host + r.path) {
		case "api.portal.example/introduction.html": return html("WiFi 联盟介绍", "<p>分享热点、连接热点、赚取盟豆。已收录 " + hotspots.size() + " 个热点，" + members.size() + " 位会员。</p>");
		case "api.host.example/portal/sorcedetail.html": return html("盟豆规则", "<p>每日签到：" + SIGN_VALUES.replace("|", "、") + " 盟豆（连续天数递增）</p><p>分享新热点：每个 " + SHARE_POINTS + " 盟豆</p><p>邀请好友：每个渠道 " + INVITE_POINTS + " 盟豆</p>");
		default:
		}
		// Any path containing these words gets the same fixed page, whatever the host.
		if (p.contains("agreement") || p.contains("argment")) return html("WiFi联盟用户服务协议", "<p>使用本服务即表示同意本协议。</p>");
		if (p.contains("download")) return html("下载 WiFi 联盟", "<a href=\"http://share-host.example/app/wifiunion.apk\">下载安装包</a>");
		// An unknown host and path still gets status 200 with a page naming them, where a real
		// server would answer not found.
		return html(r.host, "<p>" + r.host + r.path + "</p>");
	}

	static byte[] png(String seedText, int w, int h) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x404040 | (seedText.hashCode() & 0xbfbfbf)));
		g.fillRect(0, 0, w, h);
		g.setColor(Color.WHITE);
		g.fillOval(w / 4, h / 4, w / 2, h / 2);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) s.append(String.format("%02x", x & 0xff));
		return s.toString();
	}

	// ---------------------------------------------------------------- seed

	@SuppressWarnings("unchecked")
	static List<Object> list(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v instanceof List ? (List<Object>) v : new ArrayList<Object>();
	}

	static Map<String, Object> loadSeed() {
		String given = System.getProperty("stub.seed");
		File f = given != null ? new File(given) : null;
		for (File dir = new File("").getAbsoluteFile(); f == null && dir != null; dir = dir.getParentFile()) {
			for (String rel : new String[] { "stubs/server/seed.json", "server/seed.json", "seed.json" }) {
				File c = new File(dir, rel);
				if (c.isFile()) { f = c; break; }
			}
		}
		try {
			if (f != null) return Json.firstObject(new String(Files.readAllBytes(f.toPath()), UTF8));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("replacement server: no seed.json found (use -Dstub.seed=path); content lists are empty");
		return new LinkedHashMap<String, Object>();
	}

	void seedState() {
		for (Object o : list(seed, "broadcasts")) {
			@SuppressWarnings("unchecked") Map<String, Object> b = (Map<String, Object>) o;
			Msg g = addMsg(0, s(b, "title"), s(b, "text"), "text");
			g.url = s(b, "url");
			if (!g.url.isEmpty()) g.msgtype = "url"; // MyMsgDetailActivity shows msgtype "text" or "url"
		}
	}

}
