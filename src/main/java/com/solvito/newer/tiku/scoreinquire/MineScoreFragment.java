/*
 * Shows a list of course score rows in a RecyclerView for both score screens. initWidget builds
 * the list with a divider, a vertical layout manager and the adapter, and refreshData later hands
 * a new list to that adapter. refreshData must not run before initWidget, because mCourseAdapter
 * is still null until then.
 */
package com.solvito.newer.tiku.scoreinquire;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.group_book.base.BaseFragment;
import com.solvito.newer.tiku.scoreinquire.adapter.CourseScoreAdapter;
import com.solvito.newer.tiku.scoreinquire.adapter.LineItemDivider;

import java.util.List;

public class MineScoreFragment extends BaseFragment {

    private RecyclerView mScoreRecycler;
    private CourseScoreAdapter mCourseAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_mine_score;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        mScoreRecycler = (RecyclerView) root.findViewById(R.id.score_inquire_recycler);

        final LineItemDivider lineItemDivider = new LineItemDivider(
                getContext(), LinearLayout.VERTICAL);
        // Rows get separators between them, but none under the last row and none indented from the
        // left.
        lineItemDivider.setHasBottomLine(false);
        lineItemDivider.setLinePaddingLeft(0);

        mScoreRecycler.addItemDecoration(lineItemDivider);
        mScoreRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mCourseAdapter = new CourseScoreAdapter(getContext());
        mScoreRecycler.setItemAnimator(new DefaultItemAnimator());
        mScoreRecycler.setAdapter(mCourseAdapter);
        mScoreRecycler.setHasFixedSize(true);
        // Disabled so the list does not take part in nested scrolling with an enclosing scrolling
        // parent.
        mScoreRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    public void refreshData(List<CourseScore> courseList) {
        // The lists the activities pass in carry a header row at index 0, ahead of the scores.
        mCourseAdapter.replace(courseList);
    }
}
