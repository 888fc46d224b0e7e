// Stand-in for the offer-wall ad SDK: answer of a points award.
package com.renlavia;

public interface OnAddPointsListener {
	void addPointsFailed(String errorMessage);

	void addPointsSucceeded(String orderId, String productId, int pointsCount);
}
