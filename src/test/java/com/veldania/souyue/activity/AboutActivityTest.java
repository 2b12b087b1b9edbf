/*
 * Checks the About screen. It verifies the version and title text, and that the list holds one row
 * per entry of the about_names array. It then checks that clicking a row starts a page or nothing,
 * according to the row's type.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.net.UrlConfig;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsVersionAndEntriesAndDispatchesOnTheirType() {
		// setup() takes the activity through create, start and resume, so the views are filled
		// before they are read.
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("版本：1.0", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());
		assertEquals("关于", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.about_body);
		String[] names = activity.getResources().getStringArray(R.array.about_names);
		assertEquals(names.length, list.getAdapter().getCount());

		// Type 3: the contact page; type 1: the function page with app name, IMEI and version code;
		// type 2: nothing.
		list.performItemClick(null, 2, 2);
		// getNextStartedActivity removes the intent it returns, so each later check sees only the
		// intent of its own click.
		Intent contact = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebSrcViewActivity.class.getName(), contact.getComponent().getClassName());
		assertEquals(UrlConfig.contactUsUrl, contact.getStringExtra("source_url"));
		list.performItemClick(null, 0, 0);
		String function = shadowOf(activity).getNextStartedActivity().getStringExtra("source_url");
		// Only the two ends of the function URL are fixed here; the IMEI between them is not
		// compared.
		assertTrue(function, function.startsWith(UrlConfig.function + "?appname=Fightvison&imei="));
		assertTrue(function, function.endsWith("&vc=1"));
		list.performItemClick(null, 1, 1);
		// The middle row starts nothing, so the queue of started intents is empty after its click.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
