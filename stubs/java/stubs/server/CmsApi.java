package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.server.Catalog.Campaign;
import stubs.server.Catalog.Category;
import stubs.server.Catalog.Element;
import stubs.server.Catalog.Product;
import stubs.server.StandInServer.Response;

/**
 * STAND-IN SERVER part, not part of the app: the app's API (the paths of IService and ITracker)
 * answered from {@link Catalog}, plus a billing stand-in. Nothing is ever paid unless a test marks
 * it through the static methods below, in-process; no request can do that.
 */
public final class CmsApi {

	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private static CmsApi installed;

	private static final class Order {
		String orderNo;
		String uid;
		Product product;
		int state;
		long subscribeTime;
	}

	private final StandInServer server;
	private final String base;
	private final Catalog catalog;
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Set<String> paidUsers = new HashSet<>();
	private final Set<String> validCodes = new HashSet<>();
	private final Set<String> usedCodes = new HashSet<>();
	private final List<String> collectionMsgs = new ArrayList<>();
	private JsonObject upgrade;
	private int orderSeq;

	private CmsApi(StandInServer server) {
		this.server = server;
		this.base = server.baseUrl();
		this.catalog = Catalog.load(this::serve);
		this.upgrade = catalog.upgrade.deepCopy();
	}

	/** Registers every path of the app's API on the server. */
	static synchronized void install(StandInServer server) {
		CmsApi a = new CmsApi(server);
		a.routes();
		installed = a;
	}

	private static CmsApi api() {
		StandInServer.start();
		return installed;
	}

	// ---- in-process controls for tests -------------------------------------------------------

	/** Back to the catalog as shipped: nobody paid, no orders or valid codes, no reports yet. */
	public static void reset() {
		install(StandInServer.start());
	}

	/** From now on video/userAuth answers isture 1 for this uid. */
	public static void markUserPaid(String uid) {
		CmsApi a = api();
		synchronized (a) {
			a.paidUsers.add(uid);
		}
	}

	/**
	 * From now on block {@code index} of aggregate/home/content (0 video, 1 record, 2 purchase,
	 * 3 right) has these values, until reset().
	 */
	public static void setHomeBlock(int index, int caterenderType, String elementType, int elementId, String content) {
		CmsApi a = api();
		synchronized (a) {
			JsonObject b = a.catalog.homeContent.getAsJsonArray("homeContent").get(index).getAsJsonObject();
			b.addProperty("caterenderType", caterenderType);
			b.addProperty("elementType", elementType);
			b.addProperty("elementId", elementId);
			b.addProperty("content", content);
		}
	}

	/** The order becomes paid now: wxPayQuery state 1, listed by orderList, its uid entitled. */
	public static void markOrderPaid(String orderNo) {
		CmsApi a = api();
		synchronized (a) {
			Order o = a.order(orderNo);
			if (o.state != 1) {
				o.state = 1;
				o.subscribeTime = System.currentTimeMillis();
			}
			a.paidUsers.add(o.uid);
		}
	}

	/** The order's payment failed: wxPayQuery state 2. */
	public static void markOrderFailed(String orderNo) {
		CmsApi a = api();
		synchronized (a) {
			a.order(orderNo).state = 2;
		}
	}

	/** The gift code redeems once in video/createTicketOrder. */
	public static void makeGiftCodeValid(String code) {
		CmsApi a = api();
		synchronized (a) {
			a.validCodes.add(code);
		}
	}

	/** The decoded {@code msg} of every collection.gif report received, oldest first. */
	public static List<String> collectionReports() {
		CmsApi a = api();
		synchronized (a) {
			return new ArrayList<>(a.collectionMsgs);
		}
	}


	/** Publishes a version on video/upgrade (type 1 = forced); the APK stays at the same URL. */
	public static void setUpgrade(int versionCode, int type, String description) {
		CmsApi a = api();
		synchronized (a) {
			JsonObject v = a.catalog.upgrade.deepCopy();
			v.addProperty("versionCode", versionCode);
			v.addProperty("versionName", "1.0." + versionCode);
			v.addProperty("type", type);
			v.addProperty("updateDescription", description);
			a.upgrade = v;
		}
	}

	private Order order(String orderNo) {
		Order o = orders.get(orderNo);
		if (o == null) {
			throw new IllegalArgumentException("no order " + orderNo);
		}
		return o;
	}

	// ---- routes -----------------------------------------------------------------------------

	private void routes() {
		// DataLoader2: no envelope
		server.route("video/userAuth", (q, ex) -> {
			synchronized (this) {
				return json(obj("code", 0, "data", obj("isture", paidUsers.contains(str(q, "uid")) ? 1 : 0)));
			}
		});
		server.route("video/getProducts", (q, ex) -> {
			List<Object> list = new ArrayList<>();
			for (Product p : catalog.products) {
				list.add(obj("id", p.id, "name", p.name, "feeCode", p.feeCode, "salePrice", p.salePrice,
						"productCategory", p.productCategory));
			}
			return json(obj("code", 0, "msg", "", "data", obj("products", list)));
		});
		server.route("video/createOrder", (q, ex) -> createOrder(q));
		server.route("video/createHBOrder", (q, ex) -> createOrder(q));
		server.route("video/orderList", (q, ex) -> {
			List<Order> paid = new ArrayList<>();
			synchronized (this) {
				for (Order o : orders.values()) {
					if (o.state == 1 && o.uid.equals(str(q, "buyerId"))) {
						paid.add(0, o);
					}
				}
			}
			paid.sort((x, y) -> Long.compare(y.subscribeTime, x.subscribeTime));
			List<Object> list = new ArrayList<>();
			for (Order o : page(paid, num(q, "page", 1), num(q, "pageSize", 50))) {
				list.add(obj("orderNo", o.orderNo, "productName", o.product.name, "dealPrice", yuan(o.product.feeCode),
						"subscribeTime", o.subscribeTime, "expireTime", o.subscribeTime + o.product.days * DAY));
			}
			return json(obj("code", 0, "msg", "", "data", obj("list", list)));
		});
		server.route("video/wxPayQuery", (q, ex) -> {
			synchronized (this) {
				Order o = orders.get(str(q, "orderNo"));
				return json(obj("code", 0, "msg", "", "data", obj("orderNo", str(q, "orderNo"), "state", o == null ? 0 : o.state)));
			}
		});
		server.route("video/createTicketOrder", (q, ex) -> {
			String code = str(q, "code");
			int state;
			String msg;
			synchronized (this) {
				if (usedCodes.contains(code)) {
					state = -6;
					msg = "您的兑换次数已用完！";
				} else if (validCodes.remove(code)) {
					usedCodes.add(code);
					Product p = catalog.product(str(q, "productId"));
					Order o = newOrder(str(q, "uid"), p != null ? p : gift());
					o.state = 1;
					o.subscribeTime = System.currentTimeMillis();
					paidUsers.add(o.uid);
					state = 1;
					msg = "兑换成功";
				} else {
					state = -4;
					msg = "兑换码无效";
				}
			}
			return json(obj("code", 0, "msg", "", "data", obj("state", state, "msg", msg)));
		});
		server.route("video/upgrade", (q, ex) -> {
			String date;
			synchronized (this) {
				JsonObject d = new JsonObject();
				d.add("version", upgrade);
				date = GSON.toJson(d);
			}
			return json(obj("code", 0, "msg", "", "data", obj("date", date)));
		});
		server.route("thirdParty/getOrders", (q, ex) -> Response.json("{}"));

		// DataLoader: envelope {"code","message","data"}
		server.route("config/getStartupPageBgImg", (q, ex) -> ok(obj("startupPageBgImg", catalog.startupPageBgImg)));
		server.route("config/getWeChatQRCode", (q, ex) -> ok(obj("weChatQRCode", catalog.weChatQRCode)));
		server.route("aggregate/home/header", (q, ex) -> ok(catalog.header));
		server.route("aggregate/home/content", (q, ex) -> {
			synchronized (this) {
				return ok(catalog.homeContent);
			}
		});
		server.route("aggregate/home/recommend", (q, ex) -> {
			List<Object> list = new ArrayList<>();
			for (Integer id : catalog.homeRecommend) {
				Campaign sc = catalog.campaignById.get(id);
				list.add(sc != null ? obj("elementId", sc.id, "elementType", "specialCampaign", "name", sc.name,
						"poster", sc.poster, "selectMethod", 0, "description", "", "vp", 0, "seq", 0, "playTime", 0,
						"totalCount", sc.items.size(), "corner", null) : program(catalog.elements.get(id)));
			}
			return ok(obj("recommend", list));
		});
		server.route("category/firstClassification", (q, ex) -> {
			List<Object> list = new ArrayList<>();
			for (Category k : catalog.categories) {
				list.add(obj("id", k.id, "title", k.title, "pageType", k.pageType, "iconImg", k.iconImg));
			}
			return ok(obj("list", list));
		});
		server.route("category/twoClassification", (q, ex) -> subCategories(q));
		server.route("category/threeClassification", (q, ex) -> subCategories(q));
		server.route("category/classificationContent", (q, ex) -> {
			Category k = catalog.categoryById.get(num(q, "id", 0));
			if (k == null) {
				return missing();
			}
			List<Element> all = catalog.itemsUnder(k);
			int page = Math.max(1, num(q, "page", 1));
			int size = Math.max(1, num(q, "pageSize", 9));
			List<Object> list = new ArrayList<>();
			for (Element e : page(all, page, size)) {
				list.add(obj("elementId", e.id, "elementType", e.type, "categoryId", k.id, "elementName", e.name,
						"elementImg", e.poster));
			}
			return ok(obj("list", list, "page", page, "pageNum", pages(all.size(), size), "pageSize", size,
					"totalCount", all.size()));
		});
		server.route("category/hotContentList", (q, ex) -> {
			Category k = catalog.categoryById.get(num(q, "id", 0));
			return k == null ? missing() : ok(obj("list", programs(catalog.itemsUnder(k))));
		});
		server.route("category/classificationHotContentList", (q, ex) -> {
			Category k = catalog.categoryById.get(num(q, "id", 0));
			if (k == null) {
				return missing();
			}
			List<Object> list = new ArrayList<>();
			List<Element> items = catalog.itemsUnder(k);
			for (int i = 0; i < items.size() && i < num(q, "pageSize", 10); i++) {
				Element e = items.get(i);
				list.add(obj("elementId", e.id, "elementType", e.type, "categoryId", k.id, "sequence", i + 1,
						"elementName", e.name, "elementImg", e.poster));
			}
			return ok(obj("topBlock", catalog.recommendPage.get("topBlock"), "list", list,
					"recommendList", catalog.recommendPage.get("recommendList")));
		});
		server.route("search/searchHot", (q, ex) -> {
			Category k = catalog.categoryById.get(num(q, "categoryId", 0));
			List<Element> hot = k == null ? catalog.elements(catalog.hotSearch) : catalog.itemsUnder(k);
			return ok(obj("list", programs(hot.subList(0, Math.min(hot.size(), catalog.hotSearch.size()))),
					"page", 1, "pageNum", 1));
		});
		server.route("search/searchList", (q, ex) -> {
			Category k = catalog.categoryById.get(num(q, "categoryId", 0));
			List<Element> scope = k == null ? null : catalog.itemsUnder(k);
			String key = str(q, "key").toLowerCase(Locale.ROOT);
			List<Element> found = new ArrayList<>();
			for (Element e : catalog.elements.values()) {
				if (!key.isEmpty() && e.series == null && (scope == null || scope.contains(e))
						&& e.name.toLowerCase(Locale.ROOT).contains(key)) {
					found.add(e);
				}
			}
			int page = Math.max(1, num(q, "page", 1));
			int size = Math.max(1, num(q, "pageSize", 10));
			return ok(obj("list", programs(page(found, page, size)), "page", page, "pageNum", pages(found.size(), size)));
		});
		server.route("programSeries/detail", (q, ex) -> {
			Element e = catalog.elements.get(num(q, "elementId", 0));
			if (e == null) {
				return missing();
			}
			if (!"series".equals(e.type) || e.eps.isEmpty()) {
				return ok(program(e));
			}
			Map<String, Object> first = program(e.eps.get(0));
			first.put("poster", e.poster);
			first.put("selectMethod", e.selectMethod);
			first.put("description", e.description);
			return ok(first);
		});
		server.route("programSeries/seriesProgramList", (q, ex) -> {
			Element s = catalog.elements.get(num(q, "elementId", 0));
			if (s == null || !"series".equals(s.type)) {
				return missing();
			}
			int page = Math.max(1, num(q, "page", 1));
			int size = Math.max(1, num(q, "pageSize", 12));
			List<Object> list = new ArrayList<>();
			for (Element e : page(s.eps, page, size)) {
				list.add(programSeries(e));
			}
			return ok(obj("list", list, "page", page, "pageSize", size, "pageNum", pages(s.eps.size(), size),
					"totalCount", s.eps.size()));
		});
		server.route("programSeries/nextProgram", (q, ex) -> {
			Element s = catalog.elements.get(num(q, "seriesId", 0));
			Element cur = catalog.elements.get(num(q, "programId", 0));
			if (s == null || cur == null || cur.series != s || cur.seq >= s.eps.size()) {
				return ok(null);
			}
			return ok(programSeries(s.eps.get(cur.seq)));
		});
		server.route("programSeries/classificationRelHotContent", (q, ex) -> {
			Element e = catalog.elements.get(num(q, "elementId", 0));
			if (e == null) {
				return missing();
			}
			List<Element> rel = catalog.related(e);
			rel = rel.subList(0, Math.min(rel.size(), Math.max(0, num(q, "pageSize", 10))));
			boolean ad = catalog.detailAdIds.contains(e.series == null ? e.id : e.series.id);
			return ok(obj("list", programs(rel), "advertisement", ad ? catalog.detailAd : null));
		});
		server.route("video/playUrl", (q, ex) -> {
			int id = num(q, "elementId", 0);
			Campaign sc = catalog.campaignById.get(id / 100);
			boolean item = sc != null && id % 100 >= 1 && id % 100 <= sc.items.size();
			if (!catalog.elements.containsKey(id) && !item) {
				return missing();
			}
			return ok(obj("playUrl", base + "media/" + id + ".mp4", "isVip", false, "abId", "", "cpId", ""));
		});
		server.route("specialCampaign/getSpecialCampaigns", (q, ex) -> {
			int page = Math.max(1, num(q, "currentPage", 1));
			int size = Math.max(1, num(q, "pageSize", 6));
			int total = catalog.campaigns.size();
			int count = pages(total, size);
			List<Object> list = new ArrayList<>();
			for (Campaign sc : page(catalog.campaigns, page, size)) {
				list.add(obj("name", sc.name, "createTime", 1704067200000L, "channelId", str(q, "channelId"),
						"poster", sc.poster, "linkUri", "", "id", sc.id, "current", page, "pageSize", size,
						"channelName", sc.name, "currentPage", page));
			}
			int start = Math.min(total, (page - 1) * size);
			return ok(obj("specialCampaigns", obj("lastPage", page >= count, "result", list, "pageCount", count,
					"unit", "", "endIndex", start + list.size(), "nextPage", page >= count ? page : page + 1,
					"previousPage", Math.max(1, page - 1), "currentPage", page, "pageSize", size, "totalCount", total,
					"startIndex", start, "firstPage", page == 1)));
		});
		server.route("specialCampaign/getSpecialCampaignsDetail", (q, ex) -> {
			Campaign sc = catalog.campaignById.get(num(q, "specialCampaignsId", 0));
			if (sc == null) {
				return missing();
			}
			int page = Math.max(1, num(q, "currentPage", 1));
			int size = Math.max(1, num(q, "pageSize", 8));
			List<Object> list = new ArrayList<>();
			int from = (page - 1) * size;
			for (int i = from; i < sc.items.size() && i < from + size; i++) {
				int id = sc.id * 100 + i + 1;
				list.add(obj("id", String.valueOf(id), "name", sc.items.get(i), "pageSeq", String.valueOf(i + 1),
						"playUri", base + "media/" + id + ".mp4"));
			}
			return ok(obj("specialCampaignsDetail", obj("pageCount", pages(sc.items.size(), size), "pageSize", size,
					"currentPage", page, "result", list)));
		});

		// ITracker
		server.route("collection.gif", (q, ex) -> {
			synchronized (this) {
				collectionMsgs.add(q.get("msg"));
			}
			return new Response(200, "image/gif", Placeholders.GIF);
		});
	}

	private Response createOrder(Map<String, String> q) {
		Product p = catalog.product(str(q, "productId"));
		if (p == null) {
			return json(obj("code", 1, "msg", "没有这个产品", "data", null));
		}
		Order o;
		synchronized (this) {
			o = newOrder(str(q, "uid"), p);
		}
		return json(obj("code", 0, "msg", "", "data", obj("code_url", "weixin://wxpay/bizpayurl?pr=" + o.orderNo,
				"orderPrice", yuan(p.feeCode), "productName", p.name, "orderNo", o.orderNo)));
	}

	private Order newOrder(String uid, Product p) {
		Order o = new Order();
		o.orderNo = "XS" + System.currentTimeMillis() + (++orderSeq);
		o.uid = uid;
		o.product = p;
		orders.put(o.orderNo, o);
		return o;
	}

	private Product gift() {
		for (Product p : catalog.products) {
			if (p.productCategory == 5) {
				return p;
			}
		}
		return null;
	}

	private Response subCategories(Map<String, String> q) {
		int id = num(q, "id", 0);
		Category k = catalog.categoryById.get(id);
		if (k == null) {
			return missing();
		}
		List<Object> list = new ArrayList<>();
		for (Category c : k.children) {
			list.add(obj("id", c.id, "name", c.name, "isHot", c.isHot));
		}
		return ok(obj("list", list, "categoryId", id));
	}

	private Map<String, Object> program(Element e) {
		Element s = e.series;
		return obj("elementId", e.id, "elementType", e.type, "name", e.name, "poster", e.poster,
				"selectMethod", e.selectMethod, "description", e.description, "vp", 0, "seq", e.seq, "playTime", 0,
				"totalCount", s != null ? s.eps.size() : "series".equals(e.type) ? e.eps.size() : 1,
				"corner", e.seq == 1 ? catalog.freeCorner : null);
	}

	private List<Object> programs(List<Element> list) {
		List<Object> out = new ArrayList<>();
		for (Element e : list) {
			out.add(program(e));
		}
		return out;
	}

	private Map<String, Object> programSeries(Element e) {
		return obj("elementId", e.id, "elementType", e.type, "name", e.name, "poster", e.poster,
				"description", e.description, "vp", 0, "seq", e.seq, "playTime", 0,
				"corner", e.seq == 1 ? catalog.freeCorner : null);
	}

	/** Registers a catalog path on the server (placeholder image, video bytes or APK) and returns its URL. */
	private String serve(String rel) {
		Response r = rel.startsWith("img/") ? new Response(200, "image/png", Placeholders.png(rel))
				: rel.startsWith("media/") ? new Response(200, "video/mp4", Placeholders.MP4)
				: new Response(200, "application/vnd.android.package-archive", Placeholders.apk());
		server.route(rel, (q, ex) -> r);
		return base + rel;
	}

	// ---- helpers ----------------------------------------------------------------------------

	private static Response ok(Object data) {
		return json(obj("code", 0, "message", "", "data", data));
	}

	private static Response missing() {
		return json(obj("code", 1, "message", "内容不存在", "data", null));
	}

	private static Response json(Object body) {
		return new Response(200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static String str(Map<String, String> q, String key) {
		String v = q.get(key);
		return v == null ? "" : v;
	}

	private static int num(Map<String, String> q, String key, int def) {
		try {
			return Integer.parseInt(str(q, key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.min(all.size(), (Math.max(1, page) - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	private static int pages(int total, int size) {
		return (total + size - 1) / size;
	}

	/** Fen (an integer string) as a yuan string with two decimals, e.g. "19900" → "199.00". */
	private static String yuan(String fen) {
		long f = Long.parseLong(fen);
		return String.format(Locale.ROOT, "%d.%02d", f / 100, f % 100);
	}
}
