/*
 * Holds paging state (page number, page size, total items, derived page count) together with
 * loading and refresh flags for a ZListView. setTotal is the only place that recomputes the page
 * count. returnUpdateStatus is meant to run when a request finishes: it clears whichever flag is
 * set, stops the matching list animation, and then updates the footer using pageSize and total.
 */
package com.lu.news.entity;

import com.lu.news.view.zlist.widget.ZListView;

import java.io.Serializable;

/**
 * @Description:包含分页信息的实体
 */
public class Pager implements Serializable {

	private static final long serialVersionUID = 1L;

	public final int PAGE_INIT = 1;
	public boolean isLoading = false;
	public boolean isRefresh = false;
	/** 刷新时间 */
	private long refreshTime;
	/** 页码 从1开始 */
	private Integer pageNo = 1;
	/** 页面大小 */
	private Integer pageSize = 10;
	/** 总数目 */
	private Integer total = 0;
	/** 总页数 */
	private Integer totalPageNum = 0;

	public Pager() {
		super();
	}

	public long getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(long refreshTime) {
		this.refreshTime = refreshTime;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Page count is the total divided by the page size, rounded up, with a minimum of 1. With
	 * pageSize 10: total 25 gives 2+1=3, total 20 gives 3-1=2, and total 5 or 0 gives 1. A
	 * pageSize of 0 leaves totalPageNum unchanged, which avoids dividing by zero.
	 */
	public void setTotal(Integer total) {
		this.total = total;
		if (pageSize != 0) {
			// 不足一页时按一页计算
			int size = total / pageSize >= 1 ? total / pageSize + 1 : 1;
			if (total / pageSize >= 1 && total % pageSize == 0) {
				size -= 1;
			}
			setTotalPageNum(size);
		}
	}

	public Integer getTotal() {
		return total;
	}

	private void setTotalPageNum(Integer size) {
		totalPageNum = size;
	}

	public Integer getTotalPageNum() {
		return totalPageNum;
	}

	/**
	 * Both flags are checked independently, so one call can stop load-more and refresh together.
	 * The footer update then runs in every case.
	 */
	public void returnUpdateStatus(ZListView zListView, int footerViewStatus) {
		if (isLoading) {
			returnLoadMore(zListView);
		}
		if (isRefresh) {
			returnRefresh(zListView);
		}
		zListView.setFooterViewStatus(footerViewStatus, pageSize, total);
	}

	private void returnLoadMore(ZListView zListView) {
		isLoading = false;
		zListView.stopLoadMore();
	}

	public void returnRefresh(ZListView zListView) {
		isRefresh = false;
		zListView.stopRefresh();
	}
}
