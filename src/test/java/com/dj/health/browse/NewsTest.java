/*
 * Tests news on the index page, the news screen with its tabs and keyword search, the detail web
 * page, and collecting. find walks the view tree, and shownView picks the shown match, because
 * several views share an id. page locates a pager page by its left edge. collectOnThePage sends
 * the collect request the web page would send, using the sign from the loaded address as the
 * bearer token. It then passes the page's jscall address to the WebView client so the app updates
 * its counts. Each test ends in what the user sees: titles, counts, loaded addresses or the
 * collection list.
 */
package com.dj.health.browse;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.NewsInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.ui.activity.CollectListActivity;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.activity.NewsDetailActivity;
import com.dj.health.ui.activity.NewsListActivity;
import com.dj.health.ui.fragment.PersonalCenterFragment;
import com.dj.health.views.NewsListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News on the index page, the news screen with its tabs and search, and collecting news. */
public class NewsTest extends BrowseTestCase {

    /**
     * Depth-first with the root included; every view with the id is added in tree order,
     * duplicates too.
     */
    private static void find(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The one shown view with this id (the index page has several "more" buttons). */
    private static View shownView(View root, int id) {
        // The first shown match in tree order wins; if none is shown the test fails at once rather
        // than going on with null.
        List<View> found = new ArrayList<>();
        find(root, id, found);
        for (View view : found) {
            if (view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no shown view with this id");
    }

    /** The index page scrolled down to its news. */
    private static View indexNews(HomeActivity home) throws Exception {
        RecyclerView index = home.findViewById(R.id.recyclerview);
        // Waits until the index adapter holds 4 items, so that the scroll to the end reaches the
        // news block after them.
        TestSupport.waitUntil("the departments", () -> ((BaseQuickAdapter) index.getAdapter()).getData().size() == 4);
        scrollToEnd(index);
        // The decor view is returned because the news and its buttons are searched from the whole
        // window.
        return home.getWindow().getDecorView();
    }

    /** The list of the news screen's page at this position. */
    private static RecyclerView page(View screen, int position) {
        // Pages are matched by layout position, not child index: with a pager width of 1080, page
        // 2 is the child whose left edge is 2160. A page that is not laid out fails with "page N
        // is not shown".
        ViewGroup pager = screen.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            NewsListView view = (NewsListView) pager.getChildAt(i);
            if (view.getLeft() == position * pager.getWidth()) {
                return view.getRecyclerView();
            }
        }
        throw new AssertionError("page " + position + " is not shown");
    }

    /** Does what the news page's collect button does: PUT /api/info/{id} with the page's sign, then jscall. */
    private static void collectOnThePage(NewsDetailActivity detail, String id) throws Exception {
        WebView webView = detail.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        // The sign travels as a query parameter of the loaded page, and the page's scheme and
        // authority give the server to call.
        Uri page = Uri.parse(shadow.getLastLoadedUrl());
        HttpURLConnection put = (HttpURLConnection) new URL(page.getScheme() + "://" + page.getAuthority() + "/api/info/" + id).openConnection();
        put.setRequestMethod("PUT");
        put.setRequestProperty("Authorization", "Bearer " + page.getQueryParameter("sign"));
        // The server must accept the collect with 200 before the app is told about it.
        assertEquals(200, put.getResponseCode());
        // Calls the app's WebView client with the jscall address, as the page's script would after
        // collecting; this is what refreshes the counts in the list.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "jscall://update_collect?id=" + id);
        TestSupport.idle();
    }

    @Test
    public void newsByTypeAndKeywordThenCollectAndSeeInMyCollection() throws Exception {
        signIn();
        HomeActivity home = launch();
        click(shownView(indexNews(home), R.id.btn_find_more));
        NewsListActivity news = next(NewsListActivity.class);
        View screen = news.getWindow().getDecorView();
        // The 全部 page at position 0 holds 4 news items.
        assertEquals(4, ((BaseQuickAdapter) page(screen, 0).getAdapter()).getData().size());

        click(child(news.findViewById(R.id.layout_indicator), "医院公告"));
        // The 医院公告 tab scrolls the pager to page 2, which holds a single item.
        assertEquals(Collections.singletonList("互联网医院开通图文问诊服务"), texts(page(screen, 2), R.id.tv_title));

        click(child(news.findViewById(R.id.layout_indicator), "全部"));
        EditText keyword = news.findViewById(R.id.et_keyword);
        keyword.setText("高血压");
        // The search is triggered by the editor action, as the keyboard's search key would, and
        // the results replace page 0.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.idle();
        RecyclerView found = page(screen, 0);
        assertEquals(Collections.singletonList("高血压患者的日常饮食"), texts(found, R.id.tv_title));
        // Before collecting, the found item's collect count reads 8.
        assertEquals("8", ((TextView) row(found, 0).findViewById(R.id.tv_collect)).getText().toString());

        click(row(found, 0));
        NewsDetailActivity detail = next(NewsDetailActivity.class);
        // The detail loads the news address with the access token as sign and channel=android.
        assertEquals(server.baseUrl() + "/news/3?sign=" + LoginManager.getInstance().getAccessToken() + "&channel=android",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
        collectOnThePage(detail, "3");
        // Collecting raises the row's count on the news screen from 8 to 9 without the list being
        // reloaded.
        assertEquals("9", ((TextView) row(page(screen, 0), 0).findViewById(R.id.tv_collect)).getText().toString());
        // Both screens are finished so that the rest of the test continues on the home screen's
        // personal-center tab.
        detail.finish();
        news.finish();

        click(home, R.id.tab_personal_center);
        click(home.getFragments().get(3).getView().findViewWithTag(PersonalCenterFragment.TAG_MY_COLLECT));
        CollectListActivity collected = next(CollectListActivity.class);
        assertEquals(Collections.singletonList("高血压患者的日常饮食"), texts(page(collected.getWindow().getDecorView(), 0), R.id.tv_title));
    }

    @Test
    public void aPageOnAnotherSiteGetsNoSign() throws Exception {
        signIn();
        HomeActivity home = launch();
        NewsInfo outside = new NewsInfo();
        outside.setReferenceUrl("https://mp.example.org/s/1");
        IntentUtil.startNewsDetail(home, outside);
        NewsDetailActivity detail = next(NewsDetailActivity.class);
        // For an address on another host the sign parameter is still added but left empty, while
        // channel is kept.
        assertEquals("https://mp.example.org/s/1?sign=&channel=android", shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void indexNewsOpensTheirPages() throws Exception {
        // No sign-in here: index news shows without a user.
        HomeActivity home = launch();
        // The index's news sit in a header list; row 1 opens news 2.
        RecyclerView news = (RecyclerView) shownView(indexNews(home), R.id.recyclerview_header);
        assertEquals(Arrays.asList("春季流感高发，这些预防措施要做好", "互联网医院开通图文问诊服务", "高血压患者的日常饮食"),
                texts(news, R.id.tv_title));
        click(row(news, 1));
        NewsDetailActivity detail = next(NewsDetailActivity.class);
        assertEquals("资讯详情", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl().startsWith(server.baseUrl() + "/news/2?sign="));
    }

    @Test
    public void collectingAgainDropsTheNewsFromMyCollection() throws Exception {
        signIn();
        // Collecting toggles: news 1 gives result "1" the first time and "0" the second time, so
        // after these calls only news 2 remains collected.
        assertEquals("1", ((com.dj.health.tools.http.ResultInfo) TestSupport.await(HttpUtil.collectNews("1"))).result);
        TestSupport.await(HttpUtil.collectNews("2"));
        assertEquals("0", ((com.dj.health.tools.http.ResultInfo) TestSupport.await(HttpUtil.collectNews("1"))).result);
        HomeActivity home = launch();
        click(home, R.id.tab_personal_center);
        click(home.getFragments().get(3).getView().findViewWithTag(PersonalCenterFragment.TAG_MY_COLLECT));
        CollectListActivity collected = next(CollectListActivity.class);
        assertEquals(Collections.singletonList("互联网医院开通图文问诊服务"), texts(page(collected.getWindow().getDecorView(), 0), R.id.tv_title));
    }
}
