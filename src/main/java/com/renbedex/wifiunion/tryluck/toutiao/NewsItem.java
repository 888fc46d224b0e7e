/*
 * Plain holder for one news entry's title, link, summary and image address.
 */
package com.renbedex.wifiunion.tryluck.toutiao;

public final class NewsItem
{
  public String title;
  public String url;
  public String summary;
  public String imageUrl;
}
