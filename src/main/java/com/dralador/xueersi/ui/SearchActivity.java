/*
 * Runs a search screen driven by focus navigation: an on-screen grid of letter and digit keys
 * edits a text field, and each non-empty change of that text queries paged search results shown in
 * ten result slots. onCreate binds the views, builds the key and result focus groups in initView,
 * then loads a hot list in initData that fills the result slots before anything is typed. Key
 * presses reach onClickedView, which appends, deletes or clears text, and the TextWatcher then
 * calls getSearchList, which installs a new page source for the typed key. The hot list is kept in
 * mSearchResultHot and reused when a search's first page comes back empty.
 */
package com.dralador.xueersi.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.ui.focus.Focusable;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.common.ui.focus.SimpleFocusGroup;
import com.dralador.common.ui.focus.X;
import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;
import com.dralador.xueersi.data.DataLoader;
import com.dralador.xueersi.data.TrackerLoader;
import com.dralador.xueersi.data.model.Program;
import com.dralador.xueersi.data.model.SearchResult;
import com.dralador.xueersi.focus.SearchKeyGroup;
import com.dralador.xueersi.focus.SearchResultGroup;
import com.dralador.xueersi.util.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Search screen whose text field is fed by the on-screen key grid rather than by a soft keyboard.
 */
public class SearchActivity extends BaseActivity {
    @BindView(R.id.letter_a)
    TextView letterA;
    @BindView(R.id.letter_b)
    TextView letterB;
    @BindView(R.id.letter_c)
    TextView letterC;
    @BindView(R.id.letter_d)
    TextView letterD;
    @BindView(R.id.letter_e)
    TextView letterE;
    @BindView(R.id.letter_f)
    TextView letterF;
    @BindView(R.id.letter_g)
    TextView letterG;
    @BindView(R.id.letter_h)
    TextView letterH;
    @BindView(R.id.letter_i)
    TextView letterI;
    @BindView(R.id.letter_j)
    TextView letterJ;
    @BindView(R.id.letter_k)
    TextView letterK;
    @BindView(R.id.letter_l)
    TextView letterL;
    @BindView(R.id.letter_m)
    TextView letterM;
    @BindView(R.id.letter_n)
    TextView letterN;
    @BindView(R.id.letter_o)
    TextView letterO;
    @BindView(R.id.letter_p)
    TextView letterP;
    @BindView(R.id.letter_q)
    TextView letterQ;
    @BindView(R.id.letter_r)
    TextView letterR;
    @BindView(R.id.letter_s)
    TextView letterS;
    @BindView(R.id.letter_t)
    TextView letterT;
    @BindView(R.id.letter_u)
    TextView letterU;
    @BindView(R.id.letter_v)
    TextView letterV;
    @BindView(R.id.letter_w)
    TextView letterW;
    @BindView(R.id.letter_x)
    TextView letterX;
    @BindView(R.id.letter_y)
    TextView letterY;
    @BindView(R.id.letter_z)
    TextView letterZ;
    @BindView(R.id.letter_0)
    TextView letter0;
    @BindView(R.id.letter_1)
    TextView letter1;
    @BindView(R.id.letter_2)
    TextView letter2;
    @BindView(R.id.letter_3)
    TextView letter3;
    @BindView(R.id.letter_4)
    TextView letter4;
    @BindView(R.id.letter_5)
    TextView letter5;
    @BindView(R.id.letter_6)
    TextView letter6;
    @BindView(R.id.letter_7)
    TextView letter7;
    @BindView(R.id.letter_8)
    TextView letter8;
    @BindView(R.id.letter_9)
    TextView letter9;
    @BindView(R.id.clear)
    TextView clear;
    @BindView(R.id.delete)
    TextView delete;
    /**
     * Query field; its text is shown to the user and is also read by the TextWatcher to start each
     * search.
     */
    @BindView(R.id.letter_result)
    EditText searchResult;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.mainUpView)
    MainUpView mMainUpView;
    /**
     * Ten result slots, bound in this order; the same array forms the single row of
     * mSearchResultGroup and is passed to its map call, and its size matches mPageSize of 10.
     */
    @BindViews({R.id.result_one, R.id.result_two, R.id.result_three, R.id.result_four, R.id.result_five, R.id.result_six, R.id.result_seven, R.id.result_eight, R.id.result_nine, R.id.result_ten})
    LinearLayout[] mResultViews;
    @BindView(R.id.search_result_title)
    TextView mSearchResultTitle;
    private SearchKeyGroup mSearchKeyGroup;
    private DataLoader dataLoader;
    private SearchResultGroup mSearchResultGroup;
    /**
     * Hot-search result from initData; it stays null until that load returns, and its list is the
     * fallback for an empty first page.
     */
    private SearchResult mSearchResultHot;
    /**
     * Category from the launching Intent's "categoryId" extra, passed to both the hot search and
     * the keyword search; it is null when the extra is absent.
     */
    private String mCategoryId;
    /**
     * Items requested per page from searchList.
     */
    private int mPageSize = 10;

    /**
     * Order matters: views must be bound before initView uses them, and initView must create
     * mSearchResultGroup before initData's callback writes into it. The page access is then
     * recorded under "SEARCH".
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initView();
        initData();
        TrackerLoader.userPageAccess(this,"SEARCH");
    }

    private void initData() {
        mCategoryId = getIntent().getStringExtra("categoryId");
        mSearchResultTitle.setText(getResources().getString(R.string.search_maybe_result));
        dataLoader = new DataLoader(this);
        // Loads hot results for the category so the result slots have content before any key is
        // pressed.
        dataLoader.searchHot(mCategoryId, new AsyncDataLoadListener<SearchResult>() {
            @Override
            public void onDataLoaded(SearchResult searchResult) {
                // A null list is replaced with an empty one, so setData and the later fallback in
                // getSearchList never receive null.
                if (searchResult.list == null) {
                    searchResult.list = new ArrayList<Program>();
                }
                mSearchResultHot = searchResult;
                mSearchResultGroup.setData(searchResult.list);
            }
        });
    }

    private void initView() {
        mSearchKeyGroup = new SearchKeyGroup(SearchActivity.this, mMainUpView);
        // Key layout is 8 rows of 5: A to Y, then Z and 0 to 3, then 4 to 8, and a last row
        // holding 9, clear and delete with empty cells at columns 1 and 3.
        mSearchKeyGroup.setGroup(new View[][]{
                {letterA, letterB, letterC, letterD, letterE},
                {letterF, letterG, letterH, letterI, letterJ},
                {letterK, letterL, letterM, letterN, letterO},
                {letterP, letterQ, letterR, letterS, letterT},
                {letterU, letterV, letterW, letterX, letterY},
                {letterZ, letter0, letter1, letter2, letter3},
                {letter4, letter5, letter6, letter7, letter8},
                {letter9, null, clear, null,
                        delete}
        });
        // Routing table of the same 8 by 5 shape; its only non-null entries sit at the two empty
        // cells of the last row.
        mSearchKeyGroup.route(new X[][]{
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, X.E, null, X.E, null}
        });

        // The result slots form one row of ten, and the same views are handed to map.
        mSearchResultGroup = new SearchResultGroup(new View[][]{mResultViews}, SearchActivity.this, mMainUpView);
        mSearchResultGroup.map(mResultViews);

        // With input type TYPE_NULL and the soft keyboard disabled, the field is edited from
        // onClickedView rather than from a keyboard; the cursor is kept visible so the insertion
        // point still shows while the field has focus.
        searchResult.setInputType(InputType.TYPE_NULL);
        searchResult.requestFocus();
        searchResult.setCursorVisible(true);
        disableShowSoftInput(searchResult);
        // Only afterTextChanged acts; the other two callbacks just log the text.
        searchResult.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.d("MyEditTextChangeListener beforeTextChanged---" + s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.d("MyEditTextChangeListener onTextChanged---" + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.d("MyEditTextChangeListener afterTextChanged---" + s.toString());
                // Empty text, as after clear or after deleting the last character, starts no
                // search, so the slots keep whatever they last showed.
                if (s.toString().equals(""))
                    return;
                getSearchList(s.toString());
            }
        });
        // The root focus layout places the key grid and the result group side by side in one row,
        // key grid first, so focus can move between them.
        setRootFocusGroup(new SimpleFocusGroup(new Focusable[][]{
                {mSearchKeyGroup, mSearchResultGroup}
        }));
    }

    /**
     * Replaces the result group's page source with one bound to key, starting at page 1; each text
     * change calls this again, so the latest key decides later page loads.
     */
    private void getSearchList(final String key) {
        mSearchResultGroup.setPageDataSource(new PagedFocusGroup.CachedPageDataSource<List<Program>>() {
            @Override
            public void getPageImpl(final int page, final AsyncDataLoadListener<List<Program>> listener) {
                // Each page request asks searchList for mPageSize items of that page, for this
                // category and key.
                dataLoader.searchList(mCategoryId, key,page,mPageSize, new AsyncDataLoadListener<SearchResult>() {
                    @Override
                    public void onDataLoaded(SearchResult searchResult) {
                        if (searchResult.list == null) {
                            searchResult.list = new ArrayList<>();
                        }
                        // An empty first page switches the title to the no-result text and shows
                        // the hot list instead, if it has loaded. For example, typing "QZ" with no
                        // matches leaves the hot programs in the slots. Empty later pages keep the
                        // normal result title.
                        if (page == 1 && searchResult.list.size() == 0) {
                            mSearchResultTitle.setText(getResources().getString(R.string.search_no_result));
                            if(mSearchResultHot != null){
                                searchResult.list = mSearchResultHot.list;
                            }
                        } else {
                            mSearchResultTitle.setText(getResources().getString(R.string.search_result));
                        }
                        // pageNum from the latest response is stored in mPageCount before the
                        // listener runs, so getPageCountFromBean sees it when the group asks.
                        mPageCount = searchResult.pageNum;
                        listener.onDataLoaded(searchResult.list);
                    }
                });
            }

            // Ignores data and returns the count saved by the last loaded page.
            @Override
            public int getPageCountFromBean(List<Program> data) {
                return mPageCount;
            }
        }, 1);

    }

    //禁止弹出软键盘及有光标
    public void disableShowSoftInput(EditText editText) {
        // On SDK 3 to 10 only the input type is set to TYPE_NULL. On newer versions
        // setShowSoftInputOnFocus(false) is called through reflection, and any exception from the
        // lookup or the invoke is dropped, so the screen still opens.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                editText.setInputType(InputType.TYPE_NULL);
            }
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Applies a key press to the query: clear empties it, delete removes the last character, and
     * any other TextView appends its own label. For example, "AB" plus key C gives "ABC", and
     * delete then gives "AB" again. Each change fires the TextWatcher and so starts a new search,
     * except when the text becomes empty.
     */
    public void onClickedView(View v) {
        Editable edit = searchResult.getText();
        // Moves the cursor to the end, where every edit below takes effect.
        searchResult.setSelection(edit.length());

        switch (v.getId()) {
            case R.id.clear://点击清除按钮
                edit.clear();
                break;
            case R.id.delete://点击删除按钮
                // The length check makes delete on empty text a no-op instead of an invalid range.
                if (edit.length() > 0) {
                    edit.delete(edit.length() - 1, edit.length());
                }
                break;
            default:
                // Views that are not TextViews fall through without changing the text.
                if (v instanceof TextView) {
                    edit.append(((TextView) v).getText().toString());
                }
                break;
        }
    }
}
