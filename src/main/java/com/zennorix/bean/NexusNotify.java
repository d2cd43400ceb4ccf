/*
 * One notification entry with a type, text, status code, time and read flag. Its status ints are
 * shared with the static getStatusTip, which turns a code into display text. Fields start as empty
 * strings, 0 or false.
 */
package com.zennorix.bean;

public class NexusNotify {
	/**
	 * Codes 1 to 7 are each handled by getStatusTip. The status field defaults to 0, which is not
	 * among them.
	 */
	public static final int STATUS_AGREE = 1;
	public static final int STATUS_REFUSE = 2;
	public static final int STATUS_NO_DEAL = 3;
	public static final int STATUS_NO_SHOW = 4;
	public static final int STATUS_DEALED = 5;
	public static final int STATUS_NO_APPLY = 6;
	public static final int STATUS_APPLYED = 7;
	/**
	 * A negative type marker. The type field itself defaults to 0.
	 */
	public static final int TYPE_TIP = -1;

	private String id = "";

	private String notifyId = "";

	private int type = 0;

	private String content = "";

	private int status = 0;

	private long time = 0;

	private boolean isReaded = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isReaded() {
		return isReaded;
	}

	public void setIsReaded(boolean isReaded) {
		this.isReaded = isReaded;
	}

	public String getNotifyId() {
		return notifyId;
	}

	public void setNotifyId(String notifyId) {
		this.notifyId = notifyId;
	}

	/**
	 * Static, so it works on any int, not just this object's status. For example, STATUS_NO_SHOW
	 * (4) gives an empty string, while 0, the default status, falls to the default branch and
	 * gives the unknown-status text.
	 */
	public static String getStatusTip(int status) {
		String s;

		switch (status) {
		case STATUS_AGREE:
			s = "已添加";
			break;
		case STATUS_REFUSE:
			s = "已拒绝";
			break;
		case STATUS_NO_DEAL:
			s = "未处理";
			break;
		case STATUS_DEALED:
			s = "已处理";
			break;
		case STATUS_NO_APPLY:
			s = "申请加群";
			break;
		case STATUS_APPLYED:
			s = "已申请";
			break;
		case STATUS_NO_SHOW:
			s = "";
			break;
		default:
			s = "未知状态";
		}

		return s;
	}

	/**
	 * Only content is wrapped in quotes. The id strings are printed bare.
	 */
	@Override
	public String toString() {
		return "NexusNotify{" +
				"id=" + id +
				", notifyId=" + notifyId +
				", type=" + type +
				", content='" + content + '\'' +
				", status=" + status +
				", time=" + time +
				", isReaded=" + isReaded +
				'}';
	}
}
