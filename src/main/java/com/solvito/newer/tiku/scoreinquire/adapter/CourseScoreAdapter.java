/*
 * RecyclerView adapter over its own list of CourseScore rows, where each row's type also serves as
 * its view type. Header rows of type 2 get a grey background when their view is created, and
 * binding only sets the name and the score.
 */
package com.solvito.newer.tiku.scoreinquire.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.scoreinquire.CourseScore;

import java.util.ArrayList;
import java.util.List;

/** Rows of the score table; the type-2 header row is set apart from the type-1 score rows. */
public class CourseScoreAdapter extends RecyclerView.Adapter<CourseScoreAdapter.ScoreHolder> {

    private final LayoutInflater mInflater;
    private final List<CourseScore> mScores = new ArrayList<CourseScore>();

    public CourseScoreAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Copies the given rows into the adapter's own list, so later adds or removals in the caller's
     * list do not show here; null just clears the table.
     */
    public void replace(List<CourseScore> scores) {
        mScores.clear();
        if (scores != null) {
            mScores.addAll(scores);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mScores.get(position).getType();
    }

    @Override
    public ScoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_course_score, parent, false);
        // RecyclerView reuses a holder only for the same view type, so a grey header view is never
        // bound to a score row, and the background can be set once here instead of on every bind.
        if (viewType == 2) {
            view.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }
        return new ScoreHolder(view);
    }

    @Override
    public void onBindViewHolder(ScoreHolder holder, int position) {
        CourseScore score = mScores.get(position);
        holder.name.setText(score.getCourseName());
        holder.score.setText(score.getScore());
    }

    @Override
    public int getItemCount() {
        return mScores.size();
    }

    static class ScoreHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView score;

        ScoreHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.course_name);
            score = (TextView) itemView.findViewById(R.id.course_score);
        }
    }
}
