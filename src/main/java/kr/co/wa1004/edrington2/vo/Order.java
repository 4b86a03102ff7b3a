/*
 * Holds one serial's name, status and di value. The name can be set but has no getter here, while
 * status and di are both read and written.
 */
package kr.co.wa1004.edrington2.vo;

/**
 * One serial of the sale being registered.
 */
public class Order {
	private String orderName;
	private String orderStatus;
	private String di;

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getdi() {
		return di;
	}

	public void setdi(String di) {
		this.di = di;
	}
}
