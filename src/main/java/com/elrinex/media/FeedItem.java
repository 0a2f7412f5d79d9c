package com.elrinex.media;

/**
 * One grid cell: a folder (name is its id, status its folder name) or an image (name is its
 * subject, status its description); imge is the picture's address.
 */
public class FeedItem {
	private String name, status, imge;

	public FeedItem() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImge() {
		return imge;
	}

	public void setImge(String imge) {
		this.imge = imge;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
