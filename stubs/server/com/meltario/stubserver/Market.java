/*
 * Stand-in for the market back end (see StubServer): its data, kept in memory, and the endpoints the app
 * calls, answering in the JSON the app parses. Requests are checked against the X-WSSE header
 * (WSSE UsernameToken, PasswordDigest = Base64(SHA-1(nonce + created + token))) from the tokens issued at
 * login. The category tree comes from stubs/categories.txt.
 */
package com.meltario.stubserver;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Keeps all market state in the maps and lists of this instance and does no locking of its own.
 * handle turns one Req into an answer (a J to write with json(), or raw image bytes) or throws
 * Fail with an HTTP status.
 */
final class Market {

	static final String CURRENCY = "NPR";
	private static final String MEDIA = "http://market.example/media/";
	/**
	 * The profile keys every user has (newUser fills each with ""), the keys userJson writes, and
	 * the keys login and updateProfile copy from a form, besides a few token and gcm keys.
	 */
	private static final String[] PROFILE = {"username", "firstname", "lastname", "email", "gender", "phone1",
			"address1", "address2", "city", "state", "zip", "country", "profile_image_url"};
	/**
	 * The fields bookingJson reads for each side, sent as booking[personalDetails][name],
	 * booking[shippingDetails][name] and so on.
	 */
	private static final String[] CONTACT = {"name", "address", "district", "country", "email", "phone"};

	/**
	 * One request as the transport hands it over: the raw X-WSSE header, query and form fields,
	 * and multipart parts by name. handle fills user, and feed() sets feed when it built the
	 * answer.
	 */
	static final class Req {
		String method, path, wsse;
		Map<String, String> query = new HashMap<>(), form = new HashMap<>();
		Map<String, byte[]> parts = new HashMap<>();
		User user;
		boolean feed;
	}

	/**
	 * Ends a request with an HTTP status code and the message to send back.
	 */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** A JSON object (written by json()); put chains. */
	static final class J extends LinkedHashMap<String, Object> {
		/**
		 * A key that is put again keeps its first place in the output, as LinkedHashMap keeps
		 * insertion order on replace; detail relies on this when it puts "images" a second time.
		 */
		@Override
		public J put(String key, Object value) {
			super.put(key, value);
			return this;
		}
	}

	/** A JSON array; put chains. */
	static final class A extends ArrayList<Object> {
		A() {
		}

		A(Collection<?> items) {
			super(items);
		}

		A put(Object value) {
			add(value);
			return this;
		}
	}

	/**
	 * A category node; childs keep the order of categories.txt.
	 */
	static final class Cat {
		final String id, name;
		final List<Cat> childs = new ArrayList<>();

		Cat(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/**
	 * id comes from next(); p holds every string about the user, the PROFILE keys plus tokens, gcm
	 * settings and signup_type.
	 */
	static final class User {
		String id;
		boolean verified;
		final Map<String, String> p = new LinkedHashMap<>();
	}

	/**
	 * status is "ACTIVE" unless marked sold or seeded; expire is an ISO date; deleted posts stay
	 * in the map but are hidden. bookQty and purchaseQty are the stock left for bookings and
	 * purchases. likes, watchers and reporters hold user ids, ratings maps user id to 1..5.
	 */
	static final class Post {
		String id, seller, name, description = "", email = "", category, expire, cover, status = "ACTIVE";
		double price;
		long created = System.currentTimeMillis();
		boolean featured, bookable, deleted;
		int bookQty, purchaseQty, bookPrice, views;
		List<String> images = new ArrayList<>(), bookTypes = new ArrayList<>();
		Set<String> likes = new LinkedHashSet<>(), watchers = new LinkedHashSet<>(), reporters = new HashSet<>();
		Map<String, Integer> ratings = new HashMap<>();
		List<Comment> comments = new ArrayList<>();
	}

	static final class Comment {
		String id, post, user, text;
		long time = System.currentTimeMillis();
	}

	/**
	 * status moves from READY (booked) to PURCHASED, or to CANCELLED; form keeps every field of
	 * the requests that made it.
	 */
	static final class Booking {
		String id, post, user, type, status;
		int qty;
		long created = System.currentTimeMillis();
		Map<String, String> form = new HashMap<>();
	}

	/**
	 * Users by id; tokens maps each issued token to its user id, and a user may hold several, one
	 * per login.
	 */
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, Post> posts = new LinkedHashMap<>();
	/**
	 * Image id to {full bytes, thumbnail bytes}.
	 */
	private final Map<String, byte[][]> images = new HashMap<>();
	private final Map<String, Comment> comments = new HashMap<>();
	private final Map<String, Booking> bookings = new LinkedHashMap<>();
	/**
	 * Rows of {user id, post id, type, ISO time}, oldest first.
	 */
	private final List<String[]> activities = new ArrayList<>();
	final List<Map<String, String>> messages = new ArrayList<>(), reports = new ArrayList<>();
	/**
	 * {is_show, title, url} for /api/appmessaging, kept as strings.
	 */
	String[] appMessage;
	/**
	 * The last id handed out by next(); clear() leaves it alone.
	 */
	private int seq;
	private final List<Cat> categories = new ArrayList<>();
	private final Map<String, Cat> categoryById = new LinkedHashMap<>();
	private final SecureRandom random = new SecureRandom();

	/**
	 * Reads categories.txt from the folder of the hosts file: each line is "<id> <name>", indented
	 * two spaces per level. Lines "1 Cars", "  2 Sedans", "  3 Vans" give Cars with children
	 * Sedans and Vans; path holds the chain of the last node at each depth. A line with no name
	 * after its id fails on f[1].
	 */
	Market() {
		File hosts = new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts"));
		List<String> lines;
		try {
			lines = Files.readAllLines(new File(hosts.getAbsoluteFile().getParentFile(), "categories.txt").toPath());
		} catch (Exception e) {
			throw new IllegalStateException("stubs/categories.txt not readable", e);
		}
		List<Cat> path = new ArrayList<>();
		for (String line : lines) {
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			// Leading spaces halved and rounded down, so three spaces count as depth 1.
			int depth = (line.length() - line.replaceAll("^ +", "").length()) / 2;
			String[] f = line.trim().split(" ", 2);
			Cat c = new Cat(f[0], f[1]);
			(depth == 0 ? categories : path.get(depth - 1).childs).add(c);
			// Drops path entries at this depth and below before this node becomes the last one at
			// its depth; for "  3 Vans" path goes from [Cars, Sedans] to [Cars, Vans].
			path.subList(Math.min(depth, path.size()), path.size()).clear();
			path.add(c);
			categoryById.put(c.id, c);
		}
		// Categories are loaded once here; clear() keeps them.
		clear();
	}

	/**
	 * Empties the market data between tests; the category tree and seq stay.
	 */
	void clear() {
		users.clear();
		tokens.clear();
		posts.clear();
		images.clear();
		comments.clear();
		bookings.clear();
		activities.clear();
		messages.clear();
		reports.clear();
		appMessage = new String[] {"false", "", ""};
		// ids (and so media URLs, which the app's image cache keeps) are never handed out twice
	}

	// ---- routing ----

	Object handle(Req r) {
		// A header that is present but wrong ends the request with 401 even on public endpoints; a
		// request with no header goes on as anonymous.
		if (r.wsse != null) r.user = authenticate(r.wsse);
		// "/api/post/12/like/" becomes [api, post, 12, like].
		String[] s = r.path.replaceAll("^/+|/+$", "").split("/+");
		if (s.length == 3 && s[0].equals("media") && r.method.equals("GET")) {
			byte[][] img = images.get(s[1]);
			if (img == null) throw new Fail(404, "Image not found");
			// Any third segment other than thumb_200 gives the full image.
			return s[2].equals("thumb_200") ? img[1] : img[0];
		}
		if (s.length < 2 || !s[0].equals("api")) throw new Fail(404, "Not found");
		String m = r.method, a = s[1], b = s.length > 2 ? s[2] : null, c = s.length > 3 ? s[3] : null;
		int n = s.length;
		// Login (POST) needs no token; GET and PUT need one; any other method falls through to
		// 404.
		if (a.equals("user") && n == 2) {
			if (m.equals("POST")) return login(r.form);
			User u = need(r);
			if (m.equals("GET")) return profileCounts(u);
			if (m.equals("PUT")) return updateProfile(u, r.form);
		} else if (a.equals("post")) {
			// The fixed words (search, images, myposts, mywatchlist, myactivities, comment) are
			// tried before the generic n == 3 and n == 4 cases, which read b as a post id or slug;
			// moved after them, GET /api/post/myposts would go to post("myposts") and answer 404.
			if (n == 2 && m.equals("GET")) return feed(r, null, null);
			if (n == 2 && m.equals("POST")) return createPost(need(r), r.form);
			if (n == 3 && b.equals("search") && m.equals("GET")) return feed(r, null, required(r.query, "keyword"));
			if (n == 4 && b.equals("search") && c.equals("hints")) return hints(required(r.query, "keyword"));
			if (n == 3 && b.equals("images") && m.equals("POST")) return upload(need(r), r.parts);
			if (n == 3 && b.equals("myposts")) return myPosts(r, need(r), false);
			if (n == 3 && b.equals("mywatchlist")) return myPosts(r, need(r), true);
			if (n == 3 && b.equals("myactivities")) return myActivities(r, need(r));
			if (n == 4 && b.equals("comment") && m.equals("DELETE")) return deleteComment(need(r), c);
			if (n == 3) {
				if (m.equals("GET")) return detail(r.user, post(b));
				if (m.equals("PUT")) return updatePost(need(r), post(b), r.form);
				if (m.equals("DELETE")) return deletePost(need(r), post(b));
			}
			if (n == 4) return postAction(r, m, post(b), c);
		} else if (a.equals("category") && m.equals("GET")) {
			if (n == 2) return ok().put("categories", categoryTree(categories));
			if (n == 3 && b.equals("search")) return searchCategories(r.query.getOrDefault("category_name", ""));
			if (n == 4 && c.equals("posts")) {
				if (!categoryById.containsKey(b)) throw new Fail(404, "Category not found");
				return feed(r, b, null);
			}
		} else if (a.equals("bookings") && n == 2 && m.equals("GET")) {
			User u = need(r);
			List<Booking> mine = new ArrayList<>();
			// Inserting at the front turns insertion order into newest first.
			for (Booking k : bookings.values()) if (k.user.equals(u.id)) mine.add(0, k);
			return ok().put("bookings", page(r, mine, 10, k -> bookingJson(u, k)));
		} else if (a.equals("booking") && n == 4 && m.equals("PUT")) {
			Booking k = bookings.get(b);
			User u = need(r);
			if (k == null || !k.user.equals(u.id)) throw new Fail(404, "Booking not found");
			// Only the booking's owner reaches purchase or cancel; anyone else gets the same 404
			// as a missing booking.
			if (c.equals("purchase")) return book(u, posts.get(k.post), r.form, k);
			if (c.equals("cancel")) return cancel(k);
		} else if (a.equals("appmessaging") && n == 2 && m.equals("GET")) {
			return ok().put("data", new J().put("is_show", Boolean.parseBoolean(appMessage[0]))
					.put("title", appMessage[1]).put("url", appMessage[2]));
		}
		throw new Fail(404, "Not found");
	}

	/**
	 * Listing comments is open to anonymous users; every other action needs login. Comments are
	 * listed newest first, 15 a page, under the key "posts".
	 */
	private Object postAction(Req r, String m, Post p, String action) {
		if (action.equals("comment") && m.equals("GET")) {
			List<Comment> list = new ArrayList<>(p.comments);
			java.util.Collections.reverse(list);
			return ok().put("posts", page(r, list, 15, this::commentJson));
		}
		User u = need(r);
		if (m.equals("GET") && action.equals("like")) {
			toggle(p.likes, u, p, "LIKE");
			return ok().put("likes", p.likes.size());
		} else if (m.equals("GET") && action.equals("watchlist")) {
			toggle(p.watchers, u, p, "WATCHLIST");
			return ok();
		} else if (m.equals("GET") && action.equals("markassold")) {
			if (!p.seller.equals(u.id)) throw new Fail(403, "Only the seller can mark this ad as sold");
			p.status = "SOLD";
			return ok();
		} else if (m.equals("GET") && action.equals("rate")) {
			int rate;
			try {
				rate = Integer.parseInt(r.query.getOrDefault("rate_number", ""));
			} catch (NumberFormatException e) {
				rate = 0;
			}
			if (rate < 1 || rate > 5) throw new Fail(400, "Rating must be from 1 to 5");
			p.ratings.put(u.id, rate);
			activity(u, p, "RATING", true);
			return ok().put("rate_average", average(p));
		} else if (m.equals("POST") && action.equals("message")) {
			messages.add(map("post", p.id, "from", u.id, "subject", required(r.form, "subject"), "message",
					required(r.form, "message")));
			activity(u, p, "MESSAGE", false);
			return ok();
		} else if (m.equals("POST") && action.equals("report")) {
			reports.add(map("post", p.id, "from", u.id, "description", required(r.form, "report[description]")));
			p.reporters.add(u.id);
			activity(u, p, "REPORT", false);
			return ok();
		} else if (action.equals("comment") && m.equals("POST")) {
			addComment(u, p, required(r.form, "comment[description]"));
			return commentResult(r, p);
		} else if (action.equals("book") && m.equals("POST")) {
			return book(u, p, r.form, null);
		}
		throw new Fail(404, "Not found");
	}

	// ---- users and WSSE ----

	private static final Pattern WSSE_FIELD = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	/** The user whose issued token gives the header's PasswordDigest; a missing or wrong one fails. */
	private User authenticate(String header) {
		Map<String, String> f = new HashMap<>();
		Matcher mt = WSSE_FIELD.matcher(header);
		while (mt.find()) f.put(mt.group(1), mt.group(2));
		String digest = f.get("PasswordDigest"), nonce = f.get("Nonce"), created = f.get("Created");
		if (!header.trim().startsWith("UsernameToken") || digest == null || nonce == null || created == null)
			throw new Fail(401, "Invalid authentication header");
		for (Map.Entry<String, String> t : tokens.entrySet())
			if (digest(nonce, created, t.getKey()).equals(digest)) return users.get(t.getValue());
		throw new Fail(401, "Invalid credentials, please log in again");
	}

	/**
	 * SHA-1 over the Base64-decoded nonce bytes followed by the UTF-8 bytes of created + token,
	 * Base64-encoded. A nonce that is not valid Base64 gives "", which no real digest equals, so
	 * authenticate answers 401.
	 */
	private static String digest(String nonce, String created, String token) {
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			sha1.update(Base64.getDecoder().decode(nonce));
			sha1.update((created + token).getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(sha1.digest());
		} catch (Exception e) {
			return "";
		}
	}

	private static User need(Req r) {
		if (r.user == null) throw new Fail(401, "Please log in to continue");
		return r.user;
	}

	/**
	 * 20 random bytes written as 40 hex digits; %040x keeps leading zeros.
	 */
	private String issueToken(User u) {
		byte[] b = new byte[20];
		random.nextBytes(b);
		String token = String.format("%040x", new java.math.BigInteger(1, b));
		tokens.put(token, u.id);
		return token;
	}

	/**
	 * Finds the first user, in creation order, whose access_token, email or username equals a
	 * non-empty field of the form, or makes a new one. Token keys are copied whenever sent, even
	 * empty; profile keys only when non-empty, so an empty field never wipes a stored value. Each
	 * login issues a further token.
	 */
	private J login(Map<String, String> f) {
		String social = f.getOrDefault("access_token", ""), email = f.getOrDefault("email", ""),
				name = f.getOrDefault("username", "");
		if (social.isEmpty() && email.isEmpty() && name.isEmpty()) throw new Fail(400, "Login details are missing");
		User u = null;
		for (User x : users.values()) {
			if (!social.isEmpty() && social.equals(x.p.get("access_token")) || !email.isEmpty()
					&& email.equals(x.p.get("email")) || !name.isEmpty() && name.equals(x.p.get("username"))) {
				u = x;
				break;
			}
		}
		if (u == null) {
			u = newUser();
			// Any value of reg_twitter but "true" counts as a Facebook signup.
			u.p.put("signup_type", "true".equals(f.get("reg_twitter")) ? "twitter" : "facebook");
		}
		for (String k : new String[] {"access_token", "access_token_secret", "gcmRegId", "referral_key"})
			if (f.containsKey(k)) u.p.put(k, f.get(k));
		for (String k : PROFILE) if (!f.getOrDefault(k, "").isEmpty()) u.p.put(k, f.get(k));
		// newUser stored "" for username, so a user who never sent one is named "user" plus the
		// id, e.g. "user7".
		if (u.p.get("username").isEmpty()) u.p.put("username", "user" + u.id);
		return ok().put("data", new J().put("user", userJson(u).put("token", issueToken(u))));
	}

	private User newUser() {
		User u = new User();
		u.id = next();
		for (String k : PROFILE) u.p.put(k, "");
		u.p.put("gcm_notification_enabled", "true");
		u.p.put("signup_type", "");
		users.put(u.id, u);
		return u;
	}

	private J userJson(User u) {
		J o = new J().put("id", u.id).put("", u.id);
		for (String k : PROFILE) o.put(k, u.p.get(k));
		return o.put("isfbuser", String.valueOf("facebook".equals(u.p.get("signup_type"))))
				.put("gcm_notification_enabled", u.p.get("gcm_notification_enabled"))
				.put("signup_type", u.p.get("signup_type")).put("is_verified_seller", u.verified);
	}

	/**
	 * Counts over the user's non-deleted posts: the ads, all their likes, and the comments written
	 * by other users; all three are sent as strings.
	 */
	private J profileCounts(User u) {
		int ads = 0, likes = 0, received = 0;
		for (Post p : posts.values()) {
			if (p.deleted || !p.seller.equals(u.id)) continue;
			ads++;
			likes += p.likes.size();
			for (Comment c : p.comments) if (!c.user.equals(u.id)) received++;
		}
		return ok().put("user", new J().put("total_ad_posts", String.valueOf(ads))
				.put("likes_received", String.valueOf(likes)).put("comments_received", String.valueOf(received))
				.put("is_verified_seller", u.verified));
	}

	/**
	 * Accepts "profile[city]" or "city"; the two camel-case gcm names are mapped to the stored
	 * keys, and any other key is ignored.
	 */
	private J updateProfile(User u, Map<String, String> f) {
		for (Map.Entry<String, String> e : f.entrySet()) {
			String k = e.getKey().replaceAll("^profile\\[(.*)\\]$", "$1");
			if (k.equals("gcmNotificationEnabled")) k = "gcm_notification_enabled";
			if (k.equals("gcmRegid")) k = "gcmRegId";
			if (Arrays.asList(PROFILE).contains(k) || k.equals("gcm_notification_enabled") || k.equals("gcmRegId"))
				u.p.put(k, e.getValue());
		}
		return ok().put("user", userJson(u));
	}

	// ---- posts ----

	/** The post by its id or by the slug that itemJson hands out (shared links carry the slug). */
	private Post post(String key) {
		Post p = posts.get(key.substring(key.lastIndexOf('-') + 1));
		if (p == null || p.deleted || !(key.equals(p.id) || key.equals(slug(p))))
			throw new Fail(404, "This ad is no longer available");
		return p;
	}

	/**
	 * "Red Bike!" with id 12 gives "red-bike--12": every run of characters other than a-z and 0-9,
	 * including non-ASCII letters, becomes one '-'.
	 */
	private static String slug(Post p) {
		return p.name.toLowerCase().replaceAll("[^a-z0-9]+", "-") + "-" + p.id;
	}

	/**
	 * fill runs before next(), so a rejected form uses up no id. A new ad expires 30 days from
	 * today (UTC) unless the form gives a date.
	 */
	private J createPost(User u, Map<String, String> f) {
		Post p = new Post();
		p.seller = u.id;
		p.expire = LocalDate.now(ZoneOffset.UTC).plusDays(30).toString();
		fill(p, f, u);
		p.id = next();
		posts.put(p.id, p);
		return ok().put("post", itemJson(u, p));
	}

	/**
	 * fill replaces every field it covers, so a form without description or images clears them.
	 */
	private J updatePost(User u, Post p, Map<String, String> f) {
		if (!p.seller.equals(u.id)) throw new Fail(403, "Only the seller can edit this ad");
		fill(p, f, u);
		return ok().put("post", itemJson(u, p));
	}

	private J deletePost(User u, Post p) {
		if (!p.seller.equals(u.id)) throw new Fail(403, "Only the seller can delete this ad");
		p.deleted = true;
		return ok();
	}

	/** Applies the post[...] form of a new or edited ad after checking it. */
	private void fill(Post p, Map<String, String> f, User u) {
		String name = f.getOrDefault("post[name]", "").trim();
		if (name.isEmpty()) throw new Fail(400, "Please enter a title for the ad");
		String category = f.getOrDefault("post[categories][0]", "");
		if (!categoryById.containsKey(category)) throw new Fail(400, "Please choose a valid category");
		double price;
		try {
			price = Double.parseDouble(f.getOrDefault("post[price]", "").trim());
		} catch (NumberFormatException e) {
			throw new Fail(400, "Please enter a valid price");
		}
		String expire = f.getOrDefault("post[expireDate]", "").trim();
		if (!expire.isEmpty()) {
			try {
				LocalDate.parse(expire);
			} catch (Exception e) {
				throw new Fail(400, "Please enter a valid expiry date");
			}
		}
		List<String> imgs = new ArrayList<>();
		for (int i = 0; f.containsKey("post[images][" + i + "]"); i++) {
			String id = f.get("post[images][" + i + "]");
			if (!images.containsKey(id)) throw new Fail(400, "Image " + id + " was not uploaded");
			imgs.add(id);
		}
		p.name = name;
		p.category = category;
		p.price = price;
		p.description = f.getOrDefault("post[description]", "");
		// A form without post[email] falls back to the seller's email; one sent empty stays empty.
		p.email = f.getOrDefault("post[email]", u.p.get("email"));
		if (!expire.isEmpty()) p.expire = expire;
		p.images = imgs;
		String cover = f.get("post[coverImage]");
		// The cover must be one of the images; otherwise the first image is the cover, or none
		// when there are no images.
		p.cover = imgs.contains(cover) ? cover : imgs.isEmpty() ? null : imgs.get(0);
	}

	/**
	 * Negative once the expiry date has passed; 0 on the expiry day itself.
	 */
	private int remainingDays(Post p) {
		return (int) ChronoUnit.DAYS.between(LocalDate.now(ZoneOffset.UTC), LocalDate.parse(p.expire));
	}

	private boolean listed(Post p) {
		return !p.deleted && remainingDays(p) >= 0;
	}

	/**
	 * Rounded to one decimal: ratings 4, 5, 5 give 140 / 3 = 46.67, rounded to 47, so 4.7.
	 */
	private static double average(Post p) {
		if (p.ratings.isEmpty()) return 0;
		double sum = 0;
		for (int v : p.ratings.values()) sum += v;
		return Math.round(sum * 10 / p.ratings.size()) / 10.0;
	}

	private J imageJson(String id) {
		return new J().put("id", id).put("_links", new J()
				.put("self", new J().put("href", MEDIA + id + "/full"))
				.put("thumb_200", new J().put("href", MEDIA + id + "/thumb_200")));
	}

	private A imageList(Post p) {
		A a = new A();
		for (String id : p.images) a.put(imageJson(id));
		return a;
	}

	/** A post as list items carry it (feeds, my posts, watchlist, and an ad just posted or edited). */
	private J itemJson(User viewer, Post p) {
		User seller = users.get(p.seller);
		A imgs = imageList(p);
		J o = new J().put("id", p.id).put("", p.id).put("name", p.name)
				.put("slug", slug(p))
				.put("description", p.description).put("is_bookable", p.bookable)
				.put("status", remainingDays(p) < 0 && p.status.equals("ACTIVE") ? "EXPIRED" : p.status)
				.put("remaining_days", String.valueOf(Math.max(0, remainingDays(p)))).put("view_counts", p.views)
				.put("like_counts", p.likes.size()).put("comment_counts", p.comments.size())
				.put("rating_average", average(p)).put("price", p.price)
				.put("is_liked", viewer != null && p.likes.contains(viewer.id)).put("image_counts", p.images.size())
				.put("seller", new J().put("id", seller.id)
						.put("firstname", seller.p.get("firstname")).put("lastname", seller.p.get("lastname"))
						.put("is_verified_seller", seller.verified))
				.put("booking_data", new J().put("book_quantity", p.bookQty)
						.put("purchase_quantity", p.purchaseQty).put("book_price", p.bookPrice)
						.put("book_types", new A(p.bookTypes)));
		if (p.cover != null) o.put("cover_image", imageJson(p.cover));
		return imgs.isEmpty() ? o : o.put("images", imgs); // an empty list would break readers of images[0]
	}

	/** An ad's detail: the post with its category, seller, first comments and the viewer's flags. */
	private J detail(User viewer, Post p) {
		// Every view but the seller's own counts, anonymous ones included.
		if (viewer == null || !viewer.id.equals(p.seller)) p.views++;
		A latest = new A();
		// The two newest comments, newest first.
		for (int i = p.comments.size() - 1; i >= 0 && latest.size() < 2; i--) latest.put(commentJson(p.comments.get(i)));
		// With no viewer, v is "", which no user id (digits from next()) equals, so all viewer
		// flags come out false.
		String v = viewer == null ? "" : viewer.id;
		// Puts "images" again, even empty, so the detail always carries the list that itemJson
		// leaves out when there are no images.
		return ok().put("post", itemJson(viewer, p).put("images", imageList(p))
				.put("categories", new A().put(new J().put("id", p.category)
						.put("name", categoryById.get(p.category).name)))
				.put("expire_date", p.expire + "T00:00:00+0000").put("posted_time_desc", ago(p.created))
				.put("email", p.email).put("comments", latest).put("is_rated", p.ratings.containsKey(v))
				.put("is_added_to_watchlist", p.watchers.contains(v)).put("is_reported", p.reporters.contains(v))
				.put("is_own_ad", v.equals(p.seller)));
	}

	/** The home, search and category feeds: listed posts, filtered, sorted and paged as the query asks. */
	private J feed(Req r, String category, String keyword) {
		Map<String, String> q = r.query;
		Set<String> cats = category == null ? null : subtree(category, new HashSet<>());
		Double min = number(q.get("min_price")), max = number(q.get("max_price"));
		String from = date(q.get("from_date")), to = date(q.get("to_date"));
		String[] words = keyword == null ? new String[0] : keyword.toLowerCase().trim().split("\\s+");
		List<Post> list = new ArrayList<>();
		for (Post p : posts.values()) {
			String day = iso(p.created).substring(0, 10), text = (p.name + " " + p.description).toLowerCase();
			boolean match = true;
			for (String w : words) match &= text.contains(w);
			if (listed(p) && match && (cats == null || cats.contains(p.category))
					&& (!"1".equals(q.get("is_featured")) || p.featured) && (!"1".equals(q.get("is_bookable")) || p.bookable)
					&& !p.id.equals(q.get("except[]")) && (min == null || p.price >= min) && (max == null || p.price <= max)
					&& (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0))
				list.add(p);
		}
		// Newest first by created, then the larger id first; each sort option below puts its key
		// in front of the order built so far.
		Comparator<Post> order = Comparator.comparingLong((Post p) -> p.created).thenComparingInt(p -> Integer.parseInt(p.id))
				.reversed();
		String sort = q.getOrDefault("sort", "");
		// Score is likes × 5 + comments × 3 + views: 2 likes, 1 comment and 4 views give 17.
		if ("1".equals(q.get("popular_posts"))) order = Comparator.comparingInt((Post p) -> p.likes.size() * 5
				+ p.comments.size() * 3 + p.views).reversed().thenComparing(order);
		if (sort.equals("PRICEASC")) order = Comparator.comparingDouble((Post p) -> p.price).thenComparing(order);
		if (sort.equals("PRICEDESC")) order = Comparator.comparingDouble((Post p) -> -p.price).thenComparing(order);
		// the app sends EXPTIMEDESC for "Time: Ending Soon": the soonest expiry comes first
		if (sort.equals("EXPTIMEDESC")) order = Comparator.comparing((Post p) -> p.expire).thenComparing(order);
		// Reverses the whole chain built so far, including any popularity or price keys in it.
		if (sort.equals("CRTTIMEASC")) order = order.reversed();
		list.sort(order);
		r.feed = true;
		// nothing matches: answered without "posts", which the app shows as "No Ad Found"
		if (list.isEmpty()) return ok();
		return ok().put("posts", page(r, list, 10, p -> itemJson(r.user, p)));
	}

	/**
	 * Up to 10 distinct names of listed posts containing the keyword, case-insensitively, in post
	 * creation order.
	 */
	private J hints(String keyword) {
		Set<String> hints = new LinkedHashSet<>();
		String k = keyword.toLowerCase().trim();
		for (Post p : posts.values()) if (listed(p) && p.name.toLowerCase().contains(k) && hints.size() < 10) hints.add(p.name);
		return ok().put("hints", new A(hints));
	}

	/**
	 * Newest first; expired and sold posts are included, deleted ones are not.
	 */
	private J myPosts(Req r, User u, boolean watchlist) {
		List<Post> list = new ArrayList<>();
		for (Post p : posts.values())
			if (!p.deleted && (watchlist ? p.watchers.contains(u.id) : p.seller.equals(u.id))) list.add(0, p);
		return ok().put("posts", page(r, list, 10, p -> itemJson(u, p)));
	}

	/**
	 * Stores only the first non-empty part whose name starts with "images[" and answers its one
	 * id; with several such parts, HashMap order decides which.
	 */
	private J upload(User u, Map<String, byte[]> parts) {
		for (Map.Entry<String, byte[]> e : parts.entrySet()) {
			if (e.getKey().startsWith("images[") && e.getValue().length > 0) {
				return ok().put("image_ids", new A().put(storeImage(e.getValue())));
			}
		}
		throw new Fail(400, "No image received");
	}

	private String storeImage(byte[] data) {
		String id = next();
		images.put(id, new byte[][] {data, thumb(data)});
		return id;
	}

	/** A copy at most 200 pixels wide (the image itself when it is smaller or not readable). */
	private static byte[] thumb(byte[] data) {
		try {
			BufferedImage in = ImageIO.read(new ByteArrayInputStream(data));
			if (in == null || in.getWidth() <= 200) return data;
			int h = Math.max(1, in.getHeight() * 200 / in.getWidth());
			BufferedImage out = new BufferedImage(200, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = out.createGraphics();
			g.drawImage(in, 0, 0, 200, h, null);
			g.dispose();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ImageIO.write(out, "jpg", b);
			return b.toByteArray();
		} catch (Throwable t) {
			return data;
		}
	}

	/**
	 * Picks the type from the first bytes of the data; anything of four bytes or fewer, or
	 * unrecognised, is sent as octet-stream.
	 */
	static String mime(byte[] b) {
		if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
		if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
		if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
		return "application/octet-stream";
	}

	// ---- likes, watchlist, activities ----

	private void toggle(Set<String> set, User u, Post p, String type) {
		if (set.remove(u.id)) {
			activities.removeIf(a -> a[0].equals(u.id) && a[1].equals(p.id) && a[2].equals(type));
		} else {
			set.add(u.id);
			activity(u, p, type, false);
		}
	}

	/**
	 * replace keeps only the newest row of this user, post and type, as ratings need; other types
	 * add a row each time.
	 */
	private void activity(User u, Post p, String type, boolean replace) {
		if (replace) activities.removeIf(a -> a[0].equals(u.id) && a[1].equals(p.id) && a[2].equals(type));
		activities.add(new String[] {u.id, p.id, type, iso(System.currentTimeMillis())});
	}

	/**
	 * Newest first; deleted posts still give their names, as posts keeps them.
	 */
	private J myActivities(Req r, User u) {
		List<String[]> list = new ArrayList<>();
		for (String[] a : activities) if (a[0].equals(u.id)) list.add(0, a);
		return ok().put("activities", page(r, list, 10, a -> new J().put("postId", a[1])
				.put("postName", posts.get(a[1]).name).put("date", a[3]).put("type", a[2])));
	}

	// ---- comments ----

	private Comment addComment(User u, Post p, String text) {
		Comment c = new Comment();
		c.id = next();
		c.post = p.id;
		c.user = u.id;
		c.text = text;
		p.comments.add(c);
		comments.put(c.id, c);
		activity(u, p, "COMMENT", false);
		return c;
	}

	private J commentJson(Comment c) {
		User u = users.get(c.user);
		return new J().put("id", c.id).put("description", c.text).put("commented_time_desc", ago(c.time))
				.put("interactor", new J().put("id", u.id).put("firstname", u.p.get("firstname"))
						.put("lastname", u.p.get("lastname")));
	}

	/**
	 * The answer to adding or deleting a comment: the post's comment count and its newest comments (up to
	 * the asked limit).
	 */
	private J commentResult(Req r, Post p) {
		int limit = Math.max(1, intOr(r.query.get("limit"), 15));
		A list = new A();
		for (int i = p.comments.size() - 1; i >= 0 && list.size() < limit; i--) list.put(commentJson(p.comments.get(i)));
		return ok().put("total_comments", p.comments.size()).put("comments", list);
	}

	/**
	 * The comment's author or the post's seller may delete it. The answer uses a fresh Req, so it
	 * always lists the default 15 newest comments.
	 */
	private J deleteComment(User u, String id) {
		Comment c = comments.get(id);
		Post p = c == null ? null : posts.get(c.post);
		if (c == null || p.deleted) throw new Fail(404, "Comment not found");
		if (!c.user.equals(u.id) && !p.seller.equals(u.id)) throw new Fail(403, "You can delete only your own comments");
		comments.remove(id);
		p.comments.remove(c);
		return commentResult(new Req(), p);
	}

	// ---- bookings ----

	/**
	 * Booking an ad (existing == null) or buying an existing booking: checks the type, stock and payment,
	 * then keeps the booking.
	 */
	private J book(User u, Post p, Map<String, String> f, Booking existing) {
		String type = existing != null ? "PURCHASE" : f.getOrDefault("booking[bookingType]", "");
		String kind = type.equals("FREE") ? "free" : type.equals("PAID") ? "paid" : type.equals("PURCHASE") ? "instant" : null;
		if (kind == null) throw new Fail(400, "Unknown booking type");
		if (existing != null && !existing.status.equals("READY"))
			throw new Fail(400, "This booking cannot be purchased");
		if (p.deleted || !p.bookable || !p.bookTypes.isEmpty() && !p.bookTypes.contains(kind))
			throw new Fail(400, "This ad cannot be booked this way");
		if (p.seller.equals(u.id)) throw new Fail(403, "You cannot book your own ad");
		int qty = intOr(f.get("booking[quantity]"), 0);
		if (qty < 1) throw new Fail(400, "Please enter a valid quantity");
		boolean purchase = type.equals("PURCHASE");
		if (qty > (purchase ? p.purchaseQty : p.bookQty)) throw new Fail(400, "Only "
				+ (purchase ? p.purchaseQty : p.bookQty) + " left");
		// a paid booking is paid through eSewa; a purchase through eSewa or cash on delivery
		String method = f.getOrDefault("booking[payments][0][paymentMethod]", "");
		if (!type.equals("FREE") && !(purchase && method.equals("CASH"))
				&& (!method.equals("ESEWA") || f.getOrDefault("booking[payments][0][transactionID]", "").isEmpty()))
			throw new Fail(400, "Payment was not confirmed");
		Booking k = existing != null ? existing : new Booking();
		// Buying a READY booking first gives its booked units back: with bookQty 3 and purchaseQty
		// 3, buying a 2-unit booking with quantity 2 makes bookQty 5 and purchaseQty 1.
		if (existing != null) p.bookQty += existing.qty;
		else {
			k.id = next();
			k.post = p.id;
			k.user = u.id;
			bookings.put(k.id, k);
		}
		if (purchase) p.purchaseQty -= qty;
		else p.bookQty -= qty;
		k.type = type;
		k.qty = qty;
		k.status = purchase ? "PURCHASED" : "READY";
		// New form fields overwrite those of the earlier request that made the booking.
		k.form.putAll(f);
		return ok().put("booking", bookingJson(u, k));
	}

	/**
	 * Returns the units to the pool the booking last took them from: purchaseQty for a PURCHASE,
	 * bookQty otherwise.
	 */
	private J cancel(Booking k) {
		if (k.status.equals("CANCELLED")) throw new Fail(400, "This booking is already cancelled");
		Post p = posts.get(k.post);
		if (k.type.equals("PURCHASE")) p.purchaseQty += k.qty;
		else p.bookQty += k.qty;
		k.status = "CANCELLED";
		return ok();
	}

	/**
	 * The product's price is sent as a money string, e.g. 1500.0 as "1500"; each contact field
	 * missing from the form is sent as "".
	 */
	private J bookingJson(User u, Booking k) {
		Post p = posts.get(k.post);
		J product = itemJson(u, p).put("price", money(p.price));
		J o = new J().put("id", k.id).put("product_id", p.id).put("quantity", String.valueOf(k.qty))
				.put("booking_type", k.type).put("status", k.status).put("created", iso(k.created))
				.put("_embedded", new J().put("product", product));
		for (String side : new String[] {"personal", "shipping"}) {
			J d = new J();
			for (String f : CONTACT) d.put(f, k.form.getOrDefault("booking[" + side + "Details][" + f + "]", ""));
			o.put(side + "_details", d);
		}
		return o;
	}

	// ---- categories ----

	private Set<String> subtree(String id, Set<String> into) {
		into.add(id);
		for (Cat c : categoryById.get(id).childs) subtree(c.id, into);
		return into;
	}

	/**
	 * active_ad_count counts listed ACTIVE posts in each node's whole subtree, so sold ads are
	 * left out.
	 */
	private A categoryTree(List<Cat> nodes) {
		A out = new A();
		for (Cat c : nodes) {
			Set<String> ids = subtree(c.id, new HashSet<>());
			int active = 0;
			for (Post p : posts.values()) if (listed(p) && p.status.equals("ACTIVE") && ids.contains(p.category)) active++;
			out.put(new J().put("id", c.id).put("name", c.name).put("sub_category_count", c.childs.size())
					.put("active_ad_count", active).put("_links", new J().put("sub_category", new J()
							.put("href", "/api/category/" + c.id + "/children")))
					.put("childs", categoryTree(c.childs)));
		}
		return out;
	}

	/**
	 * Blank text finds nothing; otherwise every category at any depth whose name contains it, in
	 * file order.
	 */
	private J searchCategories(String text) {
		A out = new A();
		String t = text.toLowerCase().trim();
		for (Cat c : categoryById.values())
			if (!t.isEmpty() && c.name.toLowerCase().contains(t)) out.put(new J().put("id", c.id).put("name", c.name));
		return ok().put("categories", out);
	}

	// ---- seeding for tests ----

	String seedUser(String username, String firstname, String lastname, String email, boolean verified) {
		User u = newUser();
		u.p.put("username", username);
		u.p.put("firstname", firstname);
		u.p.put("lastname", lastname);
		u.p.put("email", email);
		u.verified = verified;
		return issueToken(u);
	}

	String userIdOf(String token) {
		return tokens.get(token);
	}

	/**
	 * Throws IllegalArgumentException, not Fail, since only test seeding calls it.
	 */
	private User userOf(String token) {
		User u = users.get(tokens.get(token));
		if (u == null) throw new IllegalArgumentException("no user has the token " + token);
		return u;
	}

	Map<String, String> profileOf(String token) {
		return new LinkedHashMap<>(userOf(token).p);
	}

	String seedImage(String token, byte[] data) {
		userOf(token);
		return storeImage(data);
	}

	/**
	 * Goes through createPost, so the seeded ad meets the same checks; the fields the form cannot
	 * set are applied afterwards. A 10-character created is read as a date at UTC midnight,
	 * anything else as an offset date-time.
	 */
	String seedPost(String token, Map<String, String> s) {
		User u = userOf(token);
		Map<String, String> f = new HashMap<>();
		f.put("post[name]", s.get("name"));
		f.put("post[description]", s.getOrDefault("description", ""));
		f.put("post[email]", s.getOrDefault("email", u.p.get("email")));
		f.put("post[price]", s.getOrDefault("price", "0"));
		f.put("post[expireDate]", s.getOrDefault("expireDate", ""));
		f.put("post[categories][0]", s.get("category"));
		String[] imgs = s.getOrDefault("images", "").isEmpty() ? new String[0] : s.get("images").split(",");
		for (int i = 0; i < imgs.length; i++) f.put("post[images][" + i + "]", imgs[i].trim());
		f.put("post[coverImage]", s.get("cover"));
		Post p = posts.get(((J) createPost(u, f).get("post")).get("id"));
		String created = s.get("created");
		if (created != null) p.created = created.length() == 10 ? LocalDate.parse(created).atStartOfDay()
				.toInstant(ZoneOffset.UTC).toEpochMilli() : java.time.OffsetDateTime.parse(created).toInstant().toEpochMilli();
		p.featured = Boolean.parseBoolean(s.get("featured"));
		p.bookable = Boolean.parseBoolean(s.get("bookable"));
		p.bookQty = intOr(s.get("book_quantity"), 0);
		p.purchaseQty = intOr(s.get("purchase_quantity"), 0);
		p.bookPrice = intOr(s.get("book_price"), 0);
		p.views = intOr(s.get("views"), 0);
		if (s.get("status") != null) p.status = s.get("status");
		// Commas with any surrounding spaces split the types; the list is fixed-size.
		if (s.get("book_types") != null) p.bookTypes = Arrays.asList(s.get("book_types").split("\\s*,\\s*"));
		return p.id;
	}

	String seedComment(String token, String postId, String text) {
		return addComment(userOf(token), post(postId), text).id;
	}

	List<String> commentTexts(String postId) {
		List<String> out = new ArrayList<>();
		for (Comment c : post(postId).comments) out.add(c.text);
		return out;
	}

	/**
	 * A PAID booking gets an ESEWA payment with a transaction id; other types get CASH, which book
	 * accepts for FREE and PURCHASE.
	 */
	String seedBooking(String token, String postId, String type, int quantity) {
		Map<String, String> f = map("booking[bookingType]", type, "booking[quantity]", String.valueOf(quantity),
				"booking[payments][0][paymentMethod]", type.equals("PAID") ? "ESEWA" : "CASH",
				"booking[payments][0][transactionID]", type.equals("PAID") ? "seeded" : "");
		return (String) ((J) book(userOf(token), post(postId), f, null).get("booking")).get("id");
	}

	/** Each booking as the server keeps it: the form fields it was sent, with its id and status. */
	List<Map<String, String>> bookingList() {
		List<Map<String, String>> out = new ArrayList<>();
		for (Booking k : bookings.values()) {
			Map<String, String> m = new LinkedHashMap<>(k.form);
			m.put("id", k.id);
			m.put("status", k.status);
			out.add(m);
		}
		return out;
	}

	/**
	 * Copies each map, so a caller can change the result without touching the market's lists.
	 */
	List<Map<String, String>> copy(List<Map<String, String>> list) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> m : list) out.add(new LinkedHashMap<>(m));
		return out;
	}

	// ---- helpers ----

	/** JSON text of J, A, strings, numbers and booleans; non-ASCII characters are written as \\uXXXX. */
	static String json(Object v) {
		if (v instanceof Map) {
			StringBuilder b = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
				b.append(b.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			return b.append('}').toString();
		}
		if (v instanceof Collection) {
			StringBuilder b = new StringBuilder("[");
			for (Object o : (Collection<?>) v) b.append(b.length() > 1 ? "," : "").append(json(o));
			return b.append(']').toString();
		}
		if (v instanceof Double) return money((Double) v);
		if (!(v instanceof String)) return String.valueOf(v);
		StringBuilder b = new StringBuilder("\"");
		for (char c : ((String) v).toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		return b.append('"').toString();
	}

	/**
	 * One counter for users, posts, images, comments and bookings: "1", "2", ..., so no two
	 * objects of any kind share an id.
	 */
	private String next() {
		return String.valueOf(++seq);
	}

	private static J ok() {
		return new J().put("status", "success");
	}

	/**
	 * Alternating key, value; an odd count throws ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, String> map(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	private static String required(Map<String, String> m, String key) {
		String v = m.get(key);
		if (v == null || v.trim().isEmpty()) throw new Fail(400, key + " is required");
		return v;
	}

	/** HAL page: page/limit from the query, items, and _links.next as a root-relative href when more remain. */
	private <T> J page(Req r, List<T> all, int defaultLimit, Function<T, J> item) {
		int pageNo = Math.max(1, intOr(r.query.get("page"), 1)), limit = Math.max(1, intOr(r.query.get("limit"), defaultLimit));
		A items = new A();
		for (int i = (pageNo - 1) * limit; i < Math.min(all.size(), pageNo * limit); i++) items.put(item.apply(all.get(i)));
		J links = new J();
		if ((long) pageNo * limit < all.size()) {
			StringBuilder href = new StringBuilder(r.path + "?page=" + (pageNo + 1) + "&limit=" + limit);
			for (Map.Entry<String, String> e : r.query.entrySet())
				if (!e.getKey().equals("page") && !e.getKey().equals("limit"))
					href.append('&').append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
							.append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
			links.put("next", new J().put("href", href.toString()));
		}
		return new J().put("page", pageNo).put("limit", limit).put("total", all.size()).put("_links", links)
				.put("_embedded", new J().put("items", items));
	}

	/**
	 * A null string throws inside the try, so a missing field also gives the fallback.
	 */
	private static int intOr(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	private static Double number(String s) {
		try {
			return Double.valueOf(s.trim());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Gives the date in ISO form, or null when missing or not a date.
	 */
	private static String date(String s) {
		try {
			return LocalDate.parse(s.trim()).toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 1500.0 gives "1500", 1499.5 gives "1499.5".
	 */
	private static String money(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	/**
	 * UTC with a numeric zone, so the time ends in +0000.
	 */
	static String iso(long time) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(time));
	}

	/**
	 * The largest unit that fits wins, with a month as 30 days and a year as 365: 90 seconds give
	 * "1 minute ago", 7200 give "2 hours ago", under 60 give "just now"; a time in the future
	 * counts as 0.
	 */
	private static String ago(long time) {
		long s = Math.max(0, (System.currentTimeMillis() - time) / 1000);
		long[] sizes = {31536000, 2592000, 86400, 3600, 60};
		String[] names = {"year", "month", "day", "hour", "minute"};
		for (int i = 0; i < sizes.length; i++) {
			long n = s / sizes[i];
			if (n > 0) return n + " " + names[i] + (n > 1 ? "s" : "") + " ago";
		}
		return "just now";
	}
}
