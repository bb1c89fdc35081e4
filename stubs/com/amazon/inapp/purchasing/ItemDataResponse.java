// Stand-in for Amazon's in-app purchasing SDK: the answer to an item data request.
package com.amazon.inapp.purchasing;

public class ItemDataResponse {
	public enum ItemDataRequestStatus {
		SUCCESSFUL
	}

	private final ItemDataRequestStatus status;

	ItemDataResponse(ItemDataRequestStatus status) {
		this.status = status;
	}

	public ItemDataRequestStatus getItemDataRequestStatus() {
		return status;
	}
}
