// Stand-in for the offer-wall ad SDK: answer of DevInit.getList.
package com.renlavia;

import java.util.List;

public interface GetAdListListener {
	void getAdListFailed(String message);

	void getAdListSucceeded(List adList);
}
