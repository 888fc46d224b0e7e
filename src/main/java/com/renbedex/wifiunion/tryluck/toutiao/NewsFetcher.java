/*
 * Downloads an HTML table over HTTP and turns its rows into NewsItem objects. fetchNews posts to a
 * fixed address with 5-second connect and read timeouts, and on a 200 reply hands the body to
 * parseNewsList. parseNewsList splits the body into tr rows and passes each row after the first to
 * parseNewsItem. parseNewsItem reads the value attribute of each td after the first and assigns
 * cells two to five, in order, to title, url, summary and imageUrl. Exceptions are printed and
 * turn into a null result, so callers must check for null.
 */
package com.renbedex.wifiunion.tryluck.toutiao;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.htmlparser.Parser;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

public final class NewsFetcher {

	/**
	 * Marks the start of a cell's content; the substring in parseNewsItem begins just after it.
	 */
	private static String valuePrefix = "value=\"";
	/**
	 * The substring ends two characters before this marker, dropping the closing quote and the
	 * space before id.
	 */
	private static String idPrefix = "id=\"";

	/**
	 * Returns null when the request throws, the status is not 200, or the body has no data rows;
	 * otherwise returns the parsed items.
	 */
	public static ArrayList<NewsItem> fetchNews() {
		ArrayList<NewsItem> resultList = null;
		try {
			HttpPost httpReq = new HttpPost(
					"http://news-feed.example/wifiunion");

			DefaultHttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
					5000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);

			// 提交http请求
			HttpResponse httpRes = client.execute(httpReq);
			if (httpRes.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				resultList = parseNewsList(EntityUtils.toString(httpRes
						.getEntity()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultList;
	}

	// 解析docHTML，返回NewsList
	private static ArrayList<NewsItem> parseNewsList(String docHTML) {
		try {
			Parser parser = new Parser(docHTML);
			NodeList trs = parser.extractAllNodesThatMatch(new TagNameFilter(
					"tr"));
			// A table with only its first row, or no rows, yields null rather than an empty list.
			if (trs == null || trs.size() <= 1) {
				return null;
			}
			ArrayList<NewsItem> resultList = new ArrayList<NewsItem>();
			// 跳过第0个tr
			for (int i = 1; i < trs.size(); i++) {
				String trHTML = trs.elementAt(i).toHtml();
				NewsItem newsItem = parseNewsItem(trHTML);
				if (newsItem != null) {
					resultList.add(newsItem);
				}
			}
			return resultList;
		} catch (ParserException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Cells beyond the fifth are read but ignored; a row with fewer cells leaves the later fields
	 * unset.
	 */
	private static NewsItem parseNewsItem(String trHTML) {
		try {
			Parser parser = new Parser(trHTML);
			NodeList tds = parser.extractAllNodesThatMatch(new TagNameFilter(
					"td"));
			if (tds == null || tds.size() <= 0) {
				return null;
			}
			NewsItem newsItem = new NewsItem();
			// 跳过第0个td
			for (int i = 1; i < tds.size(); i++) {
				// Example: for <td value="Hello" id="t1">, the start index lands on H and the end
				// index falls on the quote before the space, so content is Hello.
				String tdHTML = tds.elementAt(i).toHtml();

				// <td value="[content;]" id="[content;]" />
				String content = tdHTML.substring(
						tdHTML.indexOf(valuePrefix) + valuePrefix.length(),
						tdHTML.indexOf(idPrefix) - 2);

				switch (i) {
				case 1:
					newsItem.title = content;
					break;
				case 2:
					newsItem.url = content;
					break;
				case 3:
					newsItem.summary = content;
					break;
				case 4:
					newsItem.imageUrl = content;
					break;
				default:
					break;
				}
			}
			return newsItem;
		} catch (ParserException e) {
			e.printStackTrace();
			return null;
		}
	}

}
