/*
 * Shows the songs stored by CollectionDao, nine per page, in a vertical pager that alternates two
 * CollectionPage views. The list is reread on every resume, and pageIndex is pulled back to the
 * last page that still has songs. prevPage and nextPage bind the pager's next view to the new
 * index, animate the switch and refresh the page label. Touch and D-pad input are both blocked
 * while touchLocked is set, and up or down keys change the page only when the pager itself does
 * not consume them.
 */
package com.quavilor.song.children;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quavilor.song.children.adpopup.ScaleMode;
import com.quavilor.song.children.adpopup.ScreenAdapter;
import com.quavilor.song.children.database.CollectionDao;
import com.quavilor.song.children.view.CollectionPage;
import com.quavilor.song.children.widget.PageScrollListener;
import com.quavilor.song.children.widget.VerticalPageView;

import java.util.ArrayList;
import java.util.List;

public class CollectionAct extends BaseActivity {

	// 视频页面
	VerticalPageView pageView;
	// 手势识别
	private GestureDetector gestureDetector;
	List songs = new ArrayList();
	// 页码显示
	private TextView pageIndicator;
	// 当前竖排页面，每页 9 首
	private int pageIndex = 0;
	// 手势监听
	private GestureDetector.OnGestureListener gestureListener = new CollectionFlingListener(this);
	// 是否屏蔽触摸和按键
	boolean touchLocked = false;
	// 监听页面切换
	private PageScrollListener scrollListener = new CollectionPageListener(this);
	// 监听歌曲项的点击
	private View.OnClickListener clickListener = new CollectionItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_collection);
		pageIndicator = (TextView) findViewById(R.id.id_collection_page_content);
		pageView = (VerticalPageView) findViewById(R.id.id_collection_page_view);
		View rootView = findViewById(R.id.id_collection_root);
		ScreenAdapter.adaptViewTree(rootView, null, ScaleMode.COMPUTE_BY_HEIGHT);

		pageView.setViews(new CollectionPage(this), new CollectionPage(this));
		pageView.setOnScrollListener(scrollListener);
		// 监听点击事件
		gestureDetector = new GestureDetector(this, gestureListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CollectionDao dao = new CollectionDao();
		songs = dao.getAll();
		View v = pageView.getCurrentView();
		if (v != null && v instanceof CollectionPage) {
			CollectionPage page = (CollectionPage) v;
			// Steps back until the page start falls inside the list. With 10 songs and pageIndex
			// 2, 18 >= 10 steps back, then 9 < 10 stops at page 1; an empty list drives the index
			// to -1, which is clamped to 0.
			while (pageIndex >= 0 && pageIndex * 9 >= songs.size()) {
				--pageIndex;
			}
			if (pageIndex < 0) {
				pageIndex = 0;
			}
			page.bindPage(songs, pageIndex, clickListener);
		}
		updatePageIndicator();
	}

	final boolean prevPage() {
		View v = pageView.getNextView();
		if (v != null && v instanceof CollectionPage) {
			// This is true only at page 0. The incoming view is bound before the animation starts,
			// with switch mode 1 here and 0 in nextPage.
			if (pageIndex * 9 <= 0) {
				return false;
			}
			CollectionPage page = (CollectionPage) v;
			page.bindPage(songs, --pageIndex, clickListener);
			pageView.setCurrentSwitchMode(1);
			pageView.startSwitchAnimation();
			updatePageIndicator();
			return true;
		} else {
			return false;
		}
	}

	final boolean nextPage() {
		View v = pageView.getNextView();
		if (v != null && v instanceof CollectionPage) {
			// There is no next page once the following page would start at or past the end; for
			// example, 18 songs on page 1 give 2 * 9 = 18 >= 18.
			if ((pageIndex + 1) * 9 >= songs.size()) {
				return false;
			}
			CollectionPage page = (CollectionPage) v;
			page.bindPage(songs, ++pageIndex, clickListener);
			pageView.setCurrentSwitchMode(0);
			pageView.startSwitchAnimation();
			updatePageIndicator();
			return true;
		} else {
			return false;
		}
	}

	private void updatePageIndicator() {
		int count = songs.size() / 9;
		if (songs.size() % 9 > 0) {
			++count;
		}
		// An empty list leaves the label blank instead of showing page 1 of 0.
		if (count == 0) {
			pageIndicator.setText("");
		} else {
			pageIndicator.setText(getString(R.string.string_collection_page_content, pageIndex + 1, count));
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While locked, every touch is swallowed, and a gesture the detector consumes is not
		// dispatched to the views.
		if (touchLocked || gestureDetector.onTouchEvent(ev)) {
			return true;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// While locked, up and down are swallowed. A false from prevPage or nextPage
				// leaves the key to super.onKeyDown.
				if (!touchLocked && !pageView.onKeyDown(keyCode, event)) {
					consumed = prevPage();
				} else {
					consumed = true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (!touchLocked && !pageView.onKeyDown(keyCode, event)) {
					consumed = nextPage();
				} else {
					consumed = true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (touchLocked || pageView.onKeyDown(keyCode, event)) {
					consumed = true;
				}
				break;
			default:
				break;
			}
		}

		if (!consumed) {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

}
