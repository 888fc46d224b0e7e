/*
 * Fetches the second ad list on a worker thread and reports the outcome to the presenter's
 * handler. Message 6 carries the parsed list. Message 5 carries the failure text, stored in
 * lastMessage.
 */
package com.renlavia;

import android.content.Context;
import android.os.Message;

class AdListLoader implements Runnable
{
	AdListLoader(final AdPointsPresenter arg0, final Context arg2)
	{
		presenter = arg0;
		context = arg2;
	}

	final AdPointsPresenter presenter;
	
	final Context context;
	
	@Override
	public void run()
	{
		// Must run before buildRequestUrl, which relies on what it prepares.
		presenter.prepareRequest(context);
		try
		{
			String url = presenter.buildRequestUrl(context);
			url += "&output=JSON";
			// Spaces are escaped by hand; for example "a b" becomes "a%20b".
			url = url.replaceAll(" ", "%20");
			final String body = presenter.httpRequester.request(HttpClientFactory.create(), url);
			final Message msg = presenter.handler.obtainMessage();
			if(body != null && !body.trim().equals(""))
			{
				msg.what = 6;
				msg.obj = AdPointsPresenter.parseAdList(context, body);
				presenter.handler.sendMessage(msg);
				return;
			}
			else
				presenter.lastMessage = body;
			msg.what = 5;
			msg.obj = presenter.lastMessage;
			presenter.handler.sendMessage(msg);
			return;
		}
		catch(final Exception e)
		{
			// Any exception, from the URL, the request or parsing, is reported as message 5 with
			// the exception's text.
			final Message msg = presenter.handler.obtainMessage();
			presenter.lastMessage = e.getMessage();
			msg.what = 5;
			msg.obj = presenter.lastMessage;
			presenter.handler.sendMessage(msg);
			return;
		}
	}
}
