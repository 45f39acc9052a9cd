package com.welrorio.fanxian.util;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * What a paged list does when a page fails to come.
 */
public class PageUtil {

    /**
     * Ends layout's refresh (page 1) or load-more (a later page) as failed and returns the page
     * number to hold, so the next load-more asks for the failed page again.
     */
    public static int failed(SmartRefreshLayout layout, int page) {
        if (page == 1) {
            layout.finishRefresh(false);
            return page;
        }
        layout.finishLoadMore(false);
        return page - 1;
    }
}
