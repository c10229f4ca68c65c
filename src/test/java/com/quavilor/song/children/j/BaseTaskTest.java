/*
 * Checks that buildQuery orders keys ignoring case (count, Page, tag), form-encodes values as
 * UTF-8 with spaces as plus, and, when the last constructor flag is set, appends a sign parameter.
 */
package com.quavilor.song.children.j;

import static org.junit.Assert.assertEquals;

import com.quavilor.song.children.request.VideoListRequest;

import org.junit.Test;

public class BaseTaskTest {

	@Test
	public void queryIsSortedIgnoringCaseEncodedAndSignedWithItsMd5() {
		VideoListRequest params = new VideoListRequest();
		params.put("tag", "a b&c=\u513f");
		params.put("Page", "2");
		params.put("count", "90");
		String query = "count=90&Page=2&tag=a+b%26c%3D%E5%84%BF";
		assertEquals(query, new BaseTask(null, params, false, false, false).buildQuery(params));
		assertEquals(query + "&sign=03aa926683ac2c1ca7b6de4b4dae62db",
				new BaseTask(null, params, false, false, true).buildQuery(params));
	}
}
