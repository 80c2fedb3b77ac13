/*
 * Adds a list of InvoiceBean entries to BaseResponse, stored by reference and null until
 * setInvoiceList is called.
 */
package com.pingan.daijia4customer.bean.response;

import com.pingan.daijia4customer.bean.invoice.InvoiceBean;

import java.util.List;

/**
 * 发票列表的Response
 */
public class InvoiceResponse extends BaseResponse {

	private List<InvoiceBean> invoiceList;

	public List<InvoiceBean> getInvoiceList() {
		return invoiceList;
	}

	public void setInvoiceList(List<InvoiceBean> invoiceList) {
		this.invoiceList = invoiceList;
	}

}
