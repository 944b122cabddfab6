/*
 * The account book a voucher-building task works on: book, book type and accounting org, and
 * whether it is a budget book.
 */
package kd.fi.ai.builder;

import java.io.Serializable;

public class BookInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private final long bookId;
	private final long bookTypeId;
	private final long orgId;
	private final boolean budget;

	public BookInfo(long bookId, long bookTypeId, long orgId, boolean budget) {
		this.bookId = bookId;
		this.bookTypeId = bookTypeId;
		this.orgId = orgId;
		this.budget = budget;
	}

	public long getBookId() {
		return bookId;
	}

	public long getBookTypeId() {
		return bookTypeId;
	}

	public long getOrgId() {
		return orgId;
	}

	public boolean isBudget() {
		return budget;
	}
}
