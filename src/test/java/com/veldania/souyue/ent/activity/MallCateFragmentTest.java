/*
 * Walks the mall's category tab against the stub backend. The category tab is opened from the
 * mall's footer, and each step waits on the names in the list. The list drills down level by
 * level, shows a back button below the top level, and opens a product-list wrapper screen when a
 * category with no children is chosen. A failed first load shows an error whose tap loads the
 * categories again.
 */
package com.veldania.souyue.ent.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.ent.model.Category;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class MallCateFragmentTest {

	@Before
	public void setUp() {
		// The mall test class prepares the backend and mall, and this class reuses its openMall
		// and shown helpers.
		MallMainActivityTest.start();
	}

	/** The mall's category tab, opened. */
	private static CateFragment openCategoryTab(MainActivity mall) {
		mall.findViewById(R.id.main_footbar_category).performClick();
		return (CateFragment) MallMainActivityTest.shown(mall);
	}

	/** The names the list shows. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// A list with no adapter yet counts as empty, so waits can poll it before the first load.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			names.add(((Category) adapter.getItem(i)).getCate_name());
		}
		return names;
	}

	private static void click(ListView list, String name) {
		// The position comes from the names shown right now; a name that is not in the list gives
		// -1.
		list.performItemClick(null, names(list).indexOf(name), 0);
	}

	@Test
	public void categoriesDrillDownToAProductListAndBackUp() throws Exception {
		MainActivity mall = MallMainActivityTest.openMall();
		CateFragment cate = openCategoryTab(mall);
		final ListView list = (ListView) cate.getView().findViewById(R.id.lv_cate);
		TextView title = (TextView) cate.getView().findViewById(R.id.main_head_title);
		View back = cate.getView().findViewById(R.id.btn_goback);
		// The top level holds three categories, so a size of 3 means the top level is showing.
		Backend.waitFor(() -> names(list).size() == 3);
		assertEquals(List.of("服装", "数码", "食品"), names(list));
		assertEquals("商品", title.getText().toString());
		assertEquals(View.GONE, back.getVisibility());

		click(list, "数码");
		Backend.waitFor(() -> names(list).equals(List.of("手机", "电脑")));
		assertEquals("数码", title.getText().toString());
		assertEquals(View.VISIBLE, back.getVisibility());
		click(list, "电脑");
		Backend.waitFor(() -> names(list).equals(List.of("笔记本")));
		click(list, "笔记本");
		// 笔记本 has no child categories, so clicking it starts a product list instead of drilling
		// further.
		Intent products = shadowOf(mall).getNextStartedActivity();
		assertEquals(FragmentWrapperActivity.class.getName(), products.getComponent().getClassName());
		assertEquals("cProduct", products.getStringExtra("fragment"));
		// The intent carries the id of the chosen category, 1221 for 笔记本.
		assertEquals(1221L, products.getLongExtra("cate_id", 0));
		assertEquals("笔记本", products.getStringExtra("title"));

		// Each back press goes up exactly one level; on the top level the back button is hidden
		// again.
		back.performClick();
		Backend.waitFor(() -> names(list).equals(List.of("手机", "电脑")));
		assertEquals("数码", title.getText().toString());
		back.performClick();
		Backend.waitFor(() -> names(list).size() == 3);
		assertEquals("商品", title.getText().toString());
		assertEquals(View.GONE, back.getVisibility());
		// Going back inside the tab never finishes the mall screen.
		assertEquals(false, mall.isFinishing());
	}

	@Test
	public void aFailedLoadOffersARetryThatLoadsTheCategories() throws Exception {
		MainActivity mall = MallMainActivityTest.openMall();
		// The failure is set up before the tab is opened, so the tab's first category.list request
		// is the one that fails.
		ApiStubServer.failNext("category.list", 500);
		CateFragment cate = openCategoryTab(mall);
		final ListView list = (ListView) cate.getView().findViewById(R.id.lv_cate);
		final View loading = cate.getView().findViewById(R.id.ll_data_loading);
		final TextView text = (TextView) loading.findViewById(R.id.loading_view_text);
		Backend.waitFor(() -> mall.getString(R.string.loading_view_net_error).equals(text.getText().toString()));
		assertEquals(0, names(list).size());

		// Tapping the error view requests the category list again; once it loads, the loading view
		// is hidden.
		loading.performClick();
		Backend.waitFor(() -> names(list).size() == 3);
		assertEquals(View.GONE, loading.getVisibility());
	}
}
