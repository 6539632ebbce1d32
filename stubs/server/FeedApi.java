/*
 * Part of the backend stand-in (stubs/server): the paths of the show-happiness feed and the photo albums.
 * Tables: dynamics (posts), dynamic_assess (their comments), albums and album_pictures; seed data in
 * data/feed.json. Uploaded pictures come as base64 text in a form field (comma-separated) and are kept
 * with Backend.putImage under the path the app loads them from.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the feed and album paths by registering one handler per path on the Backend, and each
 * handler reads and writes the shared Store tables inside Backend's lock on the store. Posts,
 * comments, albums and album pictures are rows that link to each other by id columns: dynamicid,
 * userid and albumid. post() turns a stored post into the nested shape the feed shows, with its
 * author's fields and its comments. pictures() decodes uploads, which are then named after the new
 * row's id and kept with Backend.putImage, so that id has to be read after the insert. A missing
 * author gives empty fields rather than a failure.
 */
final class FeedApi {

	private FeedApi() {
	}

	static void register(final Backend backend) {
		final Store store = backend.store;

		// the feed, newest first, paged by current (from 1) and pagesize
		backend.on("/app/interface/dynamiclist", params -> {
			int current;
			int pagesize;
			try {
				// A parameter that is missing falls back to 1 or 10, but an empty or non-numeric
				// one reaches parseInt and is answered with 参数错误.
				current = Integer.parseInt(value(params, "current", "1"));
				pagesize = Integer.parseInt(value(params, "pagesize", "10"));
			} catch (NumberFormatException e) {
				return Backend.fail("参数错误");
			}
			if (current < 1 || pagesize < 1) {
				return Backend.fail("参数错误");
			}
			List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>(store.table("dynamics"));
			// Sorted on a copy so the stored table keeps its order. The highest id comes first,
			// and a row whose id is not a number throws, which Backend answers with a 500.
			posts.sort((a, b) -> Long.compare(id(b), id(a)));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			// For example, current 2 with pagesize 10 over 15 posts gives indices 10 to 14. A page
			// past the end gives an empty list, not a failure.
			for (int i = (current - 1) * pagesize; i < Math.min(posts.size(), current * pagesize); i++) {
				list.add(post(store, posts.get(i)));
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("list", list);
			return Backend.ok("获取成功", data);
		});

		// a comment on a post
		backend.on("/app/interface/addassessdynamic", params -> {
			Map<String, Object> user = store.find("users", "id", value(params, "userid", ""));
			if (user == null) {
				return Backend.fail("请先登录");
			}
			Map<String, Object> post = store.find("dynamics", "id", value(params, "dynamicid", ""));
			if (post == null) {
				return Backend.fail("该动态不存在");
			}
			String content = value(params, "content", "").trim();
			if (content.isEmpty()) {
				return Backend.fail("评论内容不能为空");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("dynamicid", post.get("id"));
			row.put("userid", user.get("id"));
			// The comment is addressed to the post's author, not to anyone named in the request.
			row.put("touserid", post.get("userid"));
			row.put("content", content);
			row.put("create_date", now());
			store.insert("dynamic_assess", row);
			return Backend.ok("评论成功", null);
		});

		// a new post: text and pictures, shown at the top of the feed
		backend.on("/app/interface/adddynamic", params -> {
			Map<String, Object> user = store.find("users", "id", value(params, "userid", ""));
			if (user == null) {
				return Backend.fail("请先登录");
			}
			String content = value(params, "content", "").trim();
			List<byte[]> pictures = pictures(value(params, "images", ""));
			if (content.isEmpty() && pictures.isEmpty()) {
				return Backend.fail("请输入内容或选择图片");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("userid", user.get("id"));
			row.put("content", content);
			// A placeholder until the pictures are named, since their names need the id the row
			// holds after the insert.
			row.put("imageurl", "");
			row.put("create_date", now());
			row.put("praise", 0);
			store.insert("dynamics", row);
			StringBuilder names = new StringBuilder();
			for (int i = 0; i < pictures.size(); i++) {
				// For example, post 7 with two pictures is stored as
				// "dynamic_7_1.jpg,dynamic_7_2.jpg". Each picture is served under /files/ plus its
				// name, but only the bare names go into imageurl.
				String name = "dynamic_" + row.get("id") + "_" + (i + 1) + ".jpg";
				backend.putImage("/files/" + name, pictures.get(i));
				names.append(i > 0 ? "," : "").append(name);
			}
			row.put("imageurl", names.toString());
			return Backend.ok("发表成功", null);
		});

		// the albums of a user, each with its pictures as comma-separated ids and paths
		backend.on("/app/interface/albumlist", params -> {
			List<Map<String, Object>> albums = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> album : store.where("albums", "userid", value(params, "userid", ""))) {
				StringBuilder ids = new StringBuilder();
				StringBuilder urls = new StringBuilder();
				for (Map<String, Object> picture : store.where("album_pictures", "albumid", album.get("id"))) {
					// The two strings run in the same order, so the nth id belongs to the nth url.
					// An album with no pictures gives two empty strings.
					ids.append(ids.length() > 0 ? "," : "").append(picture.get("id"));
					urls.append(urls.length() > 0 ? "," : "").append(picture.get("url"));
				}
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("create_date", album.get("create_date"));
				row.put("id", album.get("id"));
				row.put("name", album.get("name"));
				row.put("picture_id", ids.toString());
				row.put("picture_url", urls.toString());
				albums.add(row);
			}
			return Backend.ok("获取成功", albums);
		});

		// a whole album with its pictures
		backend.on("/app/interface/deleteallalbum", params -> {
			String albumid = value(params, "albumid", "");
			// The pictures are removed only when the album row existed, so an unknown albumid
			// changes nothing.
			if (!store.delete("albums", "id", albumid)) {
				return Backend.fail("相册不存在");
			}
			store.delete("album_pictures", "albumid", albumid);
			return Backend.ok("删除成功", null);
		});

		// one picture of an album
		backend.on("/app/interface/deletealbum", params -> {
			if (!store.delete("album_pictures", "id", value(params, "picture_id", ""))) {
				return Backend.fail("照片不存在");
			}
			return Backend.ok("删除成功", null);
		});

		// a new album with its pictures (name), or more pictures for an album (album_id)
		backend.on("/app/interface/addalbum", params -> {
			Map<String, Object> user = store.find("users", "id", value(params, "userid", ""));
			if (user == null) {
				return Backend.fail("请先登录");
			}
			List<byte[]> pictures = pictures(value(params, "images", ""));
			if (pictures.isEmpty()) {
				return Backend.fail("请选择照片");
			}
			Map<String, Object> album;
			String albumId = value(params, "album_id", "");
			if (!albumId.isEmpty()) {
				album = store.find("albums", "id", albumId);
				// Both ids are compared as text, so a numeric id and the same id sent as a string
				// still match. This also stops pictures from being added to another user's album.
				if (album == null || !String.valueOf(album.get("userid")).equals(String.valueOf(user.get("id")))) {
					return Backend.fail("相册不存在");
				}
			} else {
				String name = value(params, "name", "").trim();
				if (name.isEmpty()) {
					return Backend.fail("请输入相册名称");
				}
				album = new LinkedHashMap<String, Object>();
				album.put("userid", user.get("id"));
				album.put("name", name);
				album.put("create_date", now());
				// Inserted before the pictures, which take their albumid from this row.
				store.insert("albums", album);
			}
			for (byte[] bytes : pictures) {
				Map<String, Object> picture = new LinkedHashMap<String, Object>();
				picture.put("albumid", album.get("id"));
				store.insert("album_pictures", picture);
				// The url is set after the insert because it contains the picture's id. The image
				// is kept under "/app" plus the url: picture 12 is listed as /upload/album/12.jpg
				// and served at /app/upload/album/12.jpg.
				picture.put("url", "/upload/album/" + picture.get("id") + ".jpg");
				backend.putImage("/app" + picture.get("url"), bytes);
			}
			return Backend.ok("上传成功", null);
		});
	}

	/** A post as the feed lists it, with its author and its comments. */
	private static Map<String, Object> post(Store store, Map<String, Object> post) {
		Map<String, Object> user = store.find("users", "id", post.get("userid"));
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("userid", post.get("userid"));
		row.put("head_images", user == null ? "" : user.get("head_images"));
		row.put("id", post.get("id"));
		row.put("content", post.get("content"));
		row.put("username", user == null ? "" : user.get("username"));
		row.put("nickname", user == null ? "" : user.get("nickname"));
		row.put("create_date", post.get("create_date"));
		row.put("imageurl", post.get("imageurl"));
		// A praise of 0 is sent as "-", and any other count as its digits in text.
		long praise = id(post, "praise");
		row.put("praise", praise == 0 ? "-" : String.valueOf(praise));
		List<Map<String, Object>> assesslist = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> assess : store.where("dynamic_assess", "dynamicid", post.get("id"))) {
			Map<String, Object> author = store.find("users", "id", assess.get("userid"));
			Map<String, Object> comment = new LinkedHashMap<String, Object>();
			comment.put("content", assess.get("content"));
			comment.put("id", assess.get("id"));
			comment.put("username", author == null ? "" : author.get("username"));
			assesslist.add(comment);
		}
		row.put("assesslist", assesslist);
		return row;
	}

	/** Pictures sent as comma-separated base64 text. */
	private static List<byte[]> pictures(String images) {
		List<byte[]> pictures = new ArrayList<byte[]>();
		// An empty field gives an empty list, and blank pieces such as those left by a trailing
		// comma are skipped. The MIME decoder accepts base64 that contains line breaks, while text
		// that is not base64 throws IllegalArgumentException.
		for (String image : images.split(",")) {
			if (!image.trim().isEmpty()) {
				pictures.add(Base64.getMimeDecoder().decode(image.trim()));
			}
		}
		return pictures;
	}

	private static long id(Map<String, Object> row) {
		return id(row, "id");
	}

	private static long id(Map<String, Object> row, String column) {
		return Long.parseLong(String.valueOf(row.get(column)));
	}

	private static String value(Map<String, String> params, String key, String otherwise) {
		String value = params.get(key);
		// Only a missing key takes the fallback. An empty value is returned as sent.
		return value == null ? otherwise : value;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
