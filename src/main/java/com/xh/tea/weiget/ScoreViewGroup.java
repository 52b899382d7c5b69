/*
 * A group of four FinalScoreView buttons that acts as a single-choice score picker. Each button
 * carries a score code as its tag. A click selects only the matching button and reports the code
 * to the one registered observer, and getFinalScore reads the choice back from the selection
 * state. mOldScore holds a baseline score, set only through setScoreViewSelected(true, ...), that
 * decides whether a click counts as new.
 */
package com.xh.tea.weiget;

import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.xh.business_module.R;

import java.util.ArrayList;
import java.util.List;

public class ScoreViewGroup extends ConstraintLayout implements View.OnClickListener {


    private FinalScoreView mBtnZero;
    private FinalScoreView mBtnOne;
    private FinalScoreView mBtnTwo;
    private FinalScoreView mBtnThree;

    private IScoreClickObserver mScoreClickObserver;

    private List<FinalScoreView> scoreViews = new ArrayList<>();

    private int mOldScore;


    public ScoreViewGroup(Context context) {
        this(context, null);
    }

    public ScoreViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ScoreViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_final_score_view_group, this);
        mBtnZero = findViewById(R.id.btn_final_score_zero);
        mBtnOne = findViewById(R.id.btn_final_score_one);
        mBtnTwo = findViewById(R.id.btn_final_score_two);
        mBtnThree = findViewById(R.id.btn_final_score_three);
        // These tags are the codes that are reported and returned: the zero button is 1, the one
        // button is 4, the two button is 2 and the three button is 3.
        mBtnZero.setTag(1);
        mBtnOne.setTag(4);
        mBtnTwo.setTag(2);
        mBtnThree.setTag(3);
        scoreViews.add(mBtnZero);
        scoreViews.add(mBtnOne);
        scoreViews.add(mBtnTwo);
        scoreViews.add(mBtnThree);

        setClickLister();

    }


    private void setClickLister() {
        for (FinalScoreView scoreView : scoreViews) {
            scoreView.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        int currentScore = (int) v.getTag();

        // Passing false means a click never moves mOldScore. The observer learns whether the code
        // differs from that baseline: with baseline 3, a click on the two button reports (true,
        // 2).
        setScoreViewSelected(false, currentScore);
        if (null != mScoreClickObserver) {
            mScoreClickObserver.onClickScore(mOldScore != currentScore, currentScore);
        }
    }

    public void showScoreAnimator() {
        setVisibility(VISIBLE);
        // Slides up from one view height below its resting place to 0 over 500 ms.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(this, "translationY", getHeight(), 0.0f);
        translationY.setDuration(500);
        translationY.start();
    }


    public void setScoreViewSelected(boolean isInitOldScore, int currentScore) {
        if (isInitOldScore) {
            mOldScore = currentScore;
        }
        for (FinalScoreView scoreView : scoreViews) {
            boolean isSelectedSore = (int) scoreView.getTag() == currentScore;
            scoreView.setSelected(isSelectedSore);
        }

    }

    /**
     * Returns the code of the first selected button, or 0 when none is selected.
     */
    public int getFinalScore() {
        for (FinalScoreView scoreView : scoreViews) {
            if (scoreView.isSelected()) {
                return (int) scoreView.getTag();
            }
        }
        return 0;
    }

    public interface IScoreClickObserver {
        void onClickScore(boolean isNewScore, int currentScore);
    }

    /**
     * Only one observer is kept: a new call replaces it, and null turns notification off.
     */
    public void registerScoreClickObserver(IScoreClickObserver observer) {
        mScoreClickObserver = observer;
    }

}
