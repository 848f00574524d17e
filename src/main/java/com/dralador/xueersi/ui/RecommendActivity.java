/*
 * Shows one top-level class's second-level categories as up to nine focusable tiles beside a
 * content pane. onCreate binds views, builds the focus tree, adds both fragment kinds hidden, and
 * only then loads the category list for the intent's id. Picking a tile calls setFragmentData,
 * which debounces through the handler. After 100 ms loadFragmentData fills the fragment for that
 * category's layout type, shows it and hides the rest. A tips image can be shown and is hidden
 * again after 6 seconds.
 */
package com.dralador.xueersi.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.Focusable;
import com.dralador.common.ui.focus.SimpleFocusGroup;
import com.dralador.xueersi.R;
import com.dralador.xueersi.data.DataLoader;
import com.dralador.xueersi.data.TrackerLoader;
import com.dralador.xueersi.data.model.RecommendCategory;
import com.dralador.xueersi.data.model.RecommendCategoryList;
import com.dralador.xueersi.focus.RecommendCategoryGroup;
import com.dralador.xueersi.fragment.AbsHomeFragment;
import com.dralador.xueersi.fragment.RecommendFragment;
import com.dralador.xueersi.fragment.RecommendListFragment;
import com.dralador.xueersi.util.LogUtil;
import com.dralador.xueersi.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity {

	/**
	 * Delay in milliseconds between choosing a category and switching the fragment.
	 */
	private static final int SEED_TIME = 100;
	private static final int RECOMMEND_TIPS = 101;
	/**
	 * Handler message code for the debounced fragment switch.
	 */
	private static final int SWITCH_FRAGMENT = 1001;

	@BindView(R.id.background_image)
	ImageView mBackgroundImage;
	@BindView(R.id.recommend_tips)
	ImageView mRecommendTips;
	@BindView(R.id.recommend_title)
	TextView recommendTitle;

	/**
	 * The nine tiles are kept in this order; initView maps each one at its array index.
	 */
	@BindViews({ R.id.recommend_one, R.id.recommend_two, R.id.recommend_three, R.id.recommend_four, R.id.recommend_five,
			R.id.recommend_six, R.id.recommend_seven, R.id.recommend_eight, R.id.recommend_nine })
	RelativeLayout[] mRecommendViews;
	private RecommendCategoryGroup mRecommendCategoryGroup;

	private RecommendCategoryList recommendCategoryList;

	/**
	 * Two focus slots: [0] is the category group and [1] is the focusable of the fragment now
	 * shown, filled by loadFragmentData.
	 */
	public Focusable[] focusRow = new Focusable[2];

	/**
	 * One entry per category, in list order, with null where a category has no layout type.
	 */
	public List<AbsHomeFragment> mFragments = null;
	/**
	 * -1 means nothing has been chosen yet, so the first real selection always differs and goes
	 * through.
	 */
	public int mNowTitleIndex = -1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		ButterKnife.bind(this);
		String url = SPUtils.getBackgroundUrl();
		setBackgroundImage(url, mBackgroundImage);
		// The order matters: the focus group must exist before the data callback uses it, and both
		// fragments are added before any switch looks them up by tag.
		initView();
		initFragment();
		initData();
		TrackerLoader.userPageAccess(this, "RECOMMEND");
	}

	private void initView() {
		mRecommendCategoryGroup = new RecommendCategoryGroup(this);
		// All the tiles are passed as a single row of views.
		mRecommendCategoryGroup.setTransposeGroup(new View[][] { mRecommendViews });
		for (int i = 0; i < mRecommendViews.length; i++) {
			mRecommendCategoryGroup.map(i, mRecommendViews[i]);
		}
		focusRow[0] = mRecommendCategoryGroup;
		// The root focus tree is one row holding the two slots: the categories, then the fragment.
		setRootFocusGroup(new SimpleFocusGroup(new Focusable[][] { focusRow }));

		// An empty list stands in until the real categories arrive.
		mRecommendCategoryGroup.setData(new RecommendCategoryList());
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.d(RecommendActivity.class.getSimpleName());
	}

	private void initFragment() {
		// Tags are the enum names, the same keys getFragmentByTag looks up.
		commitFragment(new RecommendFragment(), RecommendCategory.LayoutType.RECOMMEND.name());
		commitFragment(new RecommendListFragment(), RecommendCategory.LayoutType.LIST.name());
	}

	private void initData() {
		Intent intent = getIntent();
		// Falls back to 0 when the intent carries no id.
		int id = intent.getIntExtra("id", 0);
		String name = intent.getStringExtra("name");
		recommendTitle.setText(name);
		DataLoader loader = new DataLoader(this);
		loader.twoClassification(id, new AsyncDataLoadListener<RecommendCategoryList>() {
			@Override
			public void onDataLoaded(RecommendCategoryList result) {
				// A null result or list keeps the empty placeholder, and no fragments are
				// prepared.
				if (result == null || result.list == null) {
					return;
				}

				recommendCategoryList = result;
				mRecommendCategoryGroup.setData(recommendCategoryList);
				setFragments(recommendCategoryList);
			}
		});
	}

	public void setFragmentData(RecommendCategory category) {
		if (recommendCategoryList == null || recommendCategoryList.list == null
				|| recommendCategoryList.list.size() == 0) {
			showErrorCode(getResources().getString(R.string.error_tips_data_null));
			return;
		}
		// The position comes from indexOf, so it uses the category's equals.
		int index = recommendCategoryList.list.indexOf(category);
		if (mNowTitleIndex == index) {
			return;
		}
		mNowTitleIndex = index;
		// Debounces selection: picks at t=0 and t=60 ms leave only one pending switch, which runs
		// at t=160 for the later pick.
		mHandler.removeMessages(SWITCH_FRAGMENT);
		mHandler.sendEmptyMessageDelayed(SWITCH_FRAGMENT, SEED_TIME);
	}

	private void setFragments(RecommendCategoryList list) {
		mFragments = new ArrayList<AbsHomeFragment>();
		for (RecommendCategory category : list.list) {
			if (category.getLayoutType() == null) {
				mFragments.add(null);
				continue;
			}
			AbsHomeFragment fragment = getFragmentByTag(category.getLayoutType());
			mFragments.add(fragment);
		}
	}

	/**
	 * FragmentManager.isDestroyed needs API 17.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void loadFragmentData(int index) {
		if (recommendCategoryList == null
				|| recommendCategoryList.list == null || recommendCategoryList.list.size() <= 0) {
			return;
		}
		// The index must lie within the list.
		RecommendCategory category = recommendCategoryList.list.get(index);

		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager == null || fragmentManager.isDestroyed()) {
			return;
		}
		AbsHomeFragment fragment = getFragmentByTag(category.getLayoutType());
		// A category of no known type has no fragment: the others are hidden and nothing on the
		// right takes the focus.
		focusRow[1] = fragment == null ? null : fragment.getFocusableObject();
		// Categories of one type share one fragment, which is re-filled here; a RecommendFragment
		// is also given the list's categoryId.
		if (fragment instanceof RecommendFragment) {
			((RecommendFragment) fragment).initData(category, recommendCategoryList.categoryId);
		} else if (fragment != null) {
			fragment.initData(category);
		}
		// The fragment is filled first and then made visible.
		commitFragment(category.getLayoutType());
	}

	/**
	 * Returns the fragment already added under the type's name; otherwise a new, unattached
	 * instance, or null for a type not in the switch or none (null).
	 */
	private AbsHomeFragment getFragmentByTag(RecommendCategory.LayoutType type) {
		if (type == null) {
			return null;
		}
		String key = type.name();
		AbsHomeFragment fragment = (AbsHomeFragment) getFragmentManager().findFragmentByTag(key);
		if (fragment == null) {
			switch (type) {
			case RECOMMEND:
				fragment = new RecommendFragment();
				break;
			case LIST:
				fragment = new RecommendListFragment();
				break;
			}
		}
		return fragment;
	}

	/**
	 * Shows the fragment for the given type and hides the one for every other category's type;
	 * categories that share a type share one fragment, and one of no known type has none.
	 */
	private void commitFragment(RecommendCategory.LayoutType type) {
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		// Each category issues a show or a hide for its type's fragment. With types [RECOMMEND,
		// LIST, RECOMMEND] and LIST chosen, the RECOMMEND fragment is hidden twice and LIST is
		// shown once.
		for (int i = 0; i < recommendCategoryList.list.size(); i++) {
			if (recommendCategoryList.list.get(i).getLayoutType() == null) {
				continue;
			}
			if (type == recommendCategoryList.list.get(i).getLayoutType()) {
				fragmentTransaction.show(getFragmentByTag(type));
			} else {
				fragmentTransaction.hide(getFragmentByTag(recommendCategoryList.list.get(i).getLayoutType()));
			}
		}
		// Allows commits after state is saved without throwing; such a change is not kept if the
		// state is restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	private void commitFragment(AbsHomeFragment fragment, String tag) {
		// Each fragment is added to fragment_bar and hidden in the same transaction, so it stays
		// invisible until a switch shows it.
		getFragmentManager().beginTransaction().add(R.id.fragment_bar, fragment, tag).hide(fragment)
				.commitAllowingStateLoss();
	}

	public void showRecommendTips(boolean isShowTips) {
		if (isShowTips) {
			mRecommendTips.setVisibility(View.VISIBLE);
			// Repeated calls restart the 6000 ms timer, so the tips stay visible for 6 s after the
			// last call.
			mHandler.removeMessages(RECOMMEND_TIPS);
			mHandler.sendEmptyMessageDelayed(RECOMMEND_TIPS, 6000);
		} else {
			mRecommendTips.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending messages so no switch or hide runs on a destroyed activity.
		if (mHandler != null) {
			mHandler.removeMessages(SEED_TIME);
			mHandler.removeMessages(RECOMMEND_TIPS);
			mHandler.removeMessages(SWITCH_FRAGMENT);
		}
		super.onDestroy();
	}

	/**
	 * Built as a field during construction, so it uses the looper of the thread that creates the
	 * activity.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SWITCH_FRAGMENT: {
				// Reads the index when the message is delivered, so only the latest selection is
				// loaded.
				loadFragmentData(mNowTitleIndex);
				break;
			}
			case RECOMMEND_TIPS: {
				showRecommendTips(false);
				break;
			}
			}
		}
	};

	/**
	 * Passes a direction key to the root focus tree, moving focus between the tiles and the
	 * fragment.
	 */
	public void setFocusChang(Dir dir) {
		getRootFocusGroup().onFocusChange(dir);
	}
}
