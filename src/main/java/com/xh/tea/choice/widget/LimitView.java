/*
 * Builds a settings row with a title, a switch and a spinner, taking the title and the spinner
 * entries from the LimitView XML attributes. The row listens to its own spinner and switch and
 * keeps the latest selected string and on/off state in fields.
 */
package com.xh.tea.choice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.xh.business_module.R;

import java.util.ArrayList;
import java.util.List;

public class LimitView extends LinearLayout
        implements AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener {

    private Switch mASwitch;
    private TextView mTitleTv;
    private Spinner mSpinner;
    private Context mContext;
    /**
     * Mirrors the switch; it stays false until the first change event.
     */
    private boolean isSwitchOn = false;
    private ArrayAdapter<String> mSpinnerAdapter;
    private List<String> mSpinnerArray = new ArrayList<>();
    private CharSequence mTitleContent;
    /**
     * Stays null until the spinner reports a selection.
     */
    private String mSelectedStr;
    private final static String MATCHER_STR = "\\d+";

    public LimitView(Context context) {
        this(context, null);
    }

    public LimitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.choice_limit_view_layout, this);
        mASwitch = (Switch) findViewById(R.id.choice_limit_switch);
        mTitleTv = (TextView) findViewById(R.id.choice_limit_title_tv);
        mSpinner = (Spinner) findViewById(R.id.choice_limit_spinner);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LimitView);
        if (ta != null) {
            mTitleContent = ta.getText(R.styleable.LimitView_title_text);
            // When the spinner_array attribute is absent, this is null and the spinner starts with
            // no entries.
            CharSequence[] array = ta.getTextArray(R.styleable.LimitView_spinner_array);
            if (array != null) {
                for (CharSequence anArray : array) {
                    mSpinnerArray.add(anArray.toString());
                }
            }
            // Recycling releases the TypedArray, so all values must be read before this line.
            ta.recycle();
        }
        initView();
    }

    private void initView() {
        mTitleTv.setText(mTitleContent);
        // The adapter is backed by mSpinnerArray, and the title and entries must already be
        // filled, which the constructor does before calling initView.
        mSpinnerAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, mSpinnerArray);
        mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(mSpinnerAdapter);
        mSpinner.setOnItemSelectedListener(this);
        mASwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the adapter set in initView, so the stored string is the entry
        // text.
        mSelectedStr = mSpinnerAdapter.getItem(position);
    }

    /**
     * Leaves mSelectedStr at its last value when the selection clears.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isSwitchOn = isChecked;
    }

}
