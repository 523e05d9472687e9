// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.api, not served): the layout as the
// listeners receive it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();

    RefreshLayout setLoadmoreFinished(boolean finished);
}
