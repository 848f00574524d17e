package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * STAND-IN SERVER part, not part of the app: the catalog ({@code catalog.json} next to this class
 * on the class path) that {@link CmsApi} answers from, with its lookups. Every relative
 * {@code img/}, {@code media/} or {@code download/} path in it is turned into a server URL on
 * loading.
 */
final class Catalog {

	static final class Category {
		int id;
		String title;
		String name;
		String pageType;
		String iconImg;
		int isHot;
		List<Category> children = new ArrayList<>();
		List<Integer> items = new ArrayList<>();
	}

	/** A program, a series or an episode of a series. */
	static final class Element {
		int id;
		String name;
		String poster;
		String description;
		int selectMethod;
		List<String> episodes;
		transient String type;
		transient int seq;
		transient Element series;
		transient List<Element> eps = new ArrayList<>();
	}

	static final class Campaign {
		int id;
		String name;
		String poster;
		List<String> items;
	}

	static final class Product {
		String id;
		String name;
		String feeCode;
		String salePrice;
		int productCategory;
		int days;
	}

	JsonObject header;
	JsonObject homeContent;
	List<Integer> homeRecommend;
	List<Integer> hotSearch;
	JsonObject startupPageBgImg;
	JsonObject weChatQRCode;
	JsonObject freeCorner;
	JsonObject recommendPage;
	JsonObject detailAd;
	Set<Integer> detailAdIds;
	List<Category> categories;
	List<Element> programs;
	List<Element> series;
	List<Campaign> campaigns;
	List<Product> products;
	JsonObject upgrade;

	final transient Map<Integer, Element> elements = new LinkedHashMap<>();
	final transient Map<Integer, Category> categoryById = new LinkedHashMap<>();
	final transient Map<Integer, Campaign> campaignById = new LinkedHashMap<>();

	/** Reads the catalog; {@code url} turns a relative path into a server URL (and serves it). */
	static Catalog load(Function<String, String> url) {
		JsonObject tree;
		try (InputStream in = Catalog.class.getResourceAsStream("catalog.json");
				Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			tree = JsonParser.parseReader(r).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("catalog.json unreadable", e);
		}
		absolute(tree, url);
		Catalog c = new Gson().fromJson(tree, Catalog.class);
		for (Element p : c.programs) {
			p.type = "program";
			c.elements.put(p.id, p);
		}
		for (Element s : c.series) {
			s.type = "series";
			c.elements.put(s.id, s);
			for (int i = 0; i < s.episodes.size(); i++) {
				Element e = new Element();
				e.id = s.id * 100 + i + 1;
				e.type = "program";
				e.seq = i + 1;
				e.name = s.episodes.get(i);
				e.poster = url.apply("img/e" + e.id + ".png");
				e.description = s.description;
				e.series = s;
				s.eps.add(e);
				c.elements.put(e.id, e);
			}
		}
		for (Element e : c.elements.values()) {
			url.apply("media/" + e.id + ".mp4");
		}
		for (Campaign sc : c.campaigns) {
			c.campaignById.put(sc.id, sc);
			for (int i = 1; i <= sc.items.size(); i++) {
				url.apply("media/" + (sc.id * 100 + i) + ".mp4");
			}
		}
		c.index(c.categories);
		return c;
	}

	private void index(List<Category> list) {
		for (Category k : list) {
			categoryById.put(k.id, k);
			index(k.children);
		}
	}

	private static JsonElement absolute(JsonElement e, Function<String, String> url) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				en.setValue(absolute(en.getValue(), url));
			}
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) {
				a.set(i, absolute(a.get(i), url));
			}
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			String s = e.getAsString();
			if (s.startsWith("img/") || s.startsWith("media/") || s.startsWith("download/")) {
				return new JsonPrimitive(url.apply(s));
			}
		}
		return e;
	}

	/** The element ids of a category and all categories below it, in order, without repeats. */
	List<Element> itemsUnder(Category k) {
		Set<Integer> ids = new LinkedHashSet<>();
		collect(k, ids);
		return elements(ids);
	}

	private void collect(Category k, Set<Integer> ids) {
		ids.addAll(k.items);
		for (Category c : k.children) {
			collect(c, ids);
		}
	}

	List<Element> elements(Iterable<Integer> ids) {
		List<Element> out = new ArrayList<>();
		for (Integer id : ids) {
			if (elements.containsKey(id)) {
				out.add(elements.get(id));
			}
		}
		return out;
	}

	/** The other elements that share a category with the element (or with its series). */
	List<Element> related(Element e) {
		int id = e.series == null ? e.id : e.series.id;
		Set<Integer> ids = new LinkedHashSet<>();
		for (Category k : categoryById.values()) {
			if (k.items.contains(id)) {
				ids.addAll(k.items);
			}
		}
		if (ids.size() <= 1) {
			ids.addAll(homeRecommend);
		}
		ids.remove(id);
		return elements(ids);
	}

	Product product(String id) {
		for (Product p : products) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}
}
